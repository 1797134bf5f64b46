/*
 * Connects the login page's views to LoginViewModel in both directions. Two LiveData values flow
 * in: when a value's own bit, the model bit or the full-rebind bit is set, the pass re-reads
 * privacyChecked and loginBtnDisabled, registers them in observer slots 0 and 1, and sets the
 * checkbox and the button's enabled state. User input flows out through four callbacks that are
 * created once in the constructor and attached on the full rebind. Each callback reads mViewModel
 * when it fires and does nothing while that field is null.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.R;

/**
 * Binds the login page to LoginViewModel: text changes of the email and password go to
 * emailChanged / pswChanged, the privacy box shows privacyChecked and reports to
 * privacyCheckedChanged, the login button calls login() and is disabled by loginBtnDisabled.
 * Dirty bits: 0x1 privacyChecked, 0x2 loginBtnDisabled, 0x4 viewModel replaced, 0x8 full rebind.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding implements cc.readlater.generated.callback.OnTextChanged.Listener, cc.readlater.generated.callback.OnCheckedChangeListener.Listener, cc.readlater.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two links have no binding expression: the fragment sets their listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        // The links get slots 5 and 6 only so the base class can expose them; slots 1 to 4 hold
        // the views that have binding expressions.
        sViewsWithIds.put(R.id.gotoPrivacy, 5);
        sViewsWithIds.put(R.id.gotoResetPsw, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback2;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, email, psw, the checkbox, the button and the two links.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData slots: 0 privacyChecked, 1 loginBtnDisabled.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.EditText) bindings[2]
            );
        // The bound views carried binding tags for mapBindings, and these are cleared once mapping
        // is done; setRootTag then stores this binding on the root.
        this.email.setTag(null);
        this.loginBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.privacyCheck.setTag(null);
        this.psw.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cc.readlater.generated.callback.OnTextChanged(this, 1);
        mCallback2 = new cc.readlater.generated.callback.OnTextChanged(this, 2);
        mCallback3 = new cc.readlater.generated.callback.OnCheckedChangeListener(this, 3);
        mCallback4 = new cc.readlater.generated.callback.OnClickListener(this, 4);
        // Queues the first pass with the full-rebind bit 0x8, which attaches the listeners and
        // reads both LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((cc.readlater.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cc.readlater.login.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes both LiveData groups in executeBindings run again, so the observers
            // move to the new model's LiveData objects. The listeners are not reattached, because
            // they read mViewModel at call time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls in executeBindings: 0 is
        // privacyChecked and 1 is loginBtnDisabled. Returning true makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPrivacyChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLoginBtnDisabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPrivacyChecked(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelPrivacyChecked, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only the checkbox group is marked, so the next pass leaves the button
                    // untouched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoginBtnDisabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoginBtnDisabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Only the button group is marked; a pass with just 0x2 skips the checkbox.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags and the model are copied to locals once, so the whole pass works from one
        // snapshot.
        cc.readlater.login.LoginViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPrivacyChecked = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPrivacyCheckedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoginBtnDisabled = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoginBtnDisabledGetValue = false;
        boolean viewModelLoginBtnDisabledNot = false;

            // 0xd is privacyChecked | model | full
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.privacyChecked
                        viewModelPrivacyChecked = viewModel.getPrivacyChecked();
                    }
                    // When there is no model, null is registered here, which drops any earlier
                    // observer in slot 0.
                    updateLiveDataRegistration(0, viewModelPrivacyChecked);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.privacyChecked.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPrivacyCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPrivacyChecked != null ? viewModelPrivacyChecked.getValue() : null);
            }
            // 0xe is loginBtnDisabled | model | full
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loginBtnDisabled
                        viewModelLoginBtnDisabled = viewModel.getLoginBtnDisabled();
                    }
                    // This registers the slot 1 observer. The value read below goes through
                    // safeUnbox, which turns null into false, so a missing model or a LiveData
                    // without a value leaves the button enabled.
                    updateLiveDataRegistration(1, viewModelLoginBtnDisabled);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loginBtnDisabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoginBtnDisabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoginBtnDisabled != null ? viewModelLoginBtnDisabled.getValue() : null);

                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loginBtnDisabled.getValue())
                    viewModelLoginBtnDisabledNot = !androidxDatabindingViewDataBindingSafeUnboxViewModelLoginBtnDisabledGetValue;
            }
        // Listeners are set only on a full rebind; they read mViewModel when called.
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the on-text-changed hook is set, so each edit hands the current text of the
            // field to the model; the before, after and inverse hooks stay null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.loginBtn.setOnClickListener(mCallback4);
            // mCallback3 becomes the checked-change listener with no inverse binding, so the box
            // state reaches the model only through privacyCheckedChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.privacyCheck, mCallback3, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.psw, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback2, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // Each setter runs under the same mask as the read that fills its local, so a view is
        // never set from a default that was not read in this pass.
        if ((dirtyFlags & 0xeL) != 0) {

            // For example, loginBtnDisabled holding true gives setEnabled(false), while false or
            // null gives setEnabled(true).
            this.loginBtn.setEnabled(viewModelLoginBtnDisabledNot);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The adapter skips the call when the box already has this state. An actual change
            // made here still fires mCallback3, because the listener is attached earlier in the
            // same pass, and that reports the state back to privacyCheckedChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.privacyCheck, androidxDatabindingViewDataBindingSafeUnboxViewModelPrivacyCheckedGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // viewModel
        cc.readlater.login.LoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Only the text is forwarded; the start, before and count arguments are dropped.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.emailChanged(callbackArg_0);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.pswChanged(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        cc.readlater.login.LoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // This receives the new checked state whether the user changed it or setChecked in
            // executeBindings did.
            viewModel.privacyCheckedChanged(callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cc.readlater.login.LoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // No view values are passed here; the inputs reach the model only through
            // emailChanged, pswChanged and privacyCheckedChanged.
            viewModel.login();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
