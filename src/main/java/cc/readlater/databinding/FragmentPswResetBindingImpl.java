/*
 * Connects the password reset screen's views to a PswResetViewModel. The constructor maps nine
 * tagged views and wraps this object in four text-change and two click callbacks, each with a
 * source id. It then calls invalidateAll so the first pass attaches them. Replacing the model, or
 * a change in the step LiveData it observes, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings reads the step and shows one of two groups. The callbacks dispatch by source id
 * to whatever mViewModel holds at that moment, and each returns without effect while it is null.
 * mDirtyFlags is guarded by synchronized(this) on every read and write.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the password reset page to PswResetViewModel: step 0 shows the email group, step 1 the
 * code and new password group; text changes and the two buttons go to the model. Dirty bits: 0x1
 * step, 0x2 viewModel replaced, 0x4 full rebind.
 */
public class FragmentPswResetBindingImpl extends FragmentPswResetBinding implements cc.readlater.generated.callback.OnTextChanged.Listener, cc.readlater.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view used here carries a binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Group shown only while the step is 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Group shown only while the step is 1.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;
    /**
     * Click wrapper with source id 2, attached to sendCode.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Text wrappers 3, 4 and 5 belong to verCode, newPsw and confirmedNewPsw, and wrapper 1 to
     * email.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback3;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback4;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback5;
    /**
     * Click wrapper with source id 6, attached to resetBtn.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    /**
     * mapBindings walks the view tree from root and fills an array of 9 slots, one per tagged
     * view; the indices in the casts below depend on that tagging.
     */
    public FragmentPswResetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPswResetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed LiveData slot: 0 step.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[5]
            );
        // Clears the binding tag that was used to find each view, so the view's tag slot is free
        // again.
        this.confirmedNewPsw.setTag(null);
        this.email.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.newPsw.setTag(null);
        this.resetBtn.setTag(null);
        this.sendCode.setTag(null);
        this.verCode.setTag(null);
        // Stores this binding on the root view so that a later bind call on the same view can find
        // it.
        setRootTag(root);
        // listeners
        mCallback1 = new cc.readlater.generated.callback.OnTextChanged(this, 1);
        // The ids given here must match the case labels in the two _internalCallback methods, or
        // input is silently dropped.
        mCallback2 = new cc.readlater.generated.callback.OnClickListener(this, 2);
        mCallback3 = new cc.readlater.generated.callback.OnTextChanged(this, 3);
        mCallback4 = new cc.readlater.generated.callback.OnTextChanged(this, 4);
        mCallback5 = new cc.readlater.generated.callback.OnTextChanged(this, 5);
        mCallback6 = new cc.readlater.generated.callback.OnClickListener(this, 6);
        // Runs after the callbacks exist, because the full rebind it requests is what attaches
        // them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes both checks in executeBindings, so the
                // other bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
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
            // A value of the wrong type throws ClassCastException here; null is accepted and
            // clears the model.
            setViewModel((cc.readlater.pswReset.PswResetViewModel) variable);
        }
        else {
            // Lets the caller see that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cc.readlater.pswReset.PswResetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        // Example: the model is replaced, so flags become 0x2. 0x2 & 0x7 is nonzero, so the step
        // LiveData is re-read from the new model. 0x2 & 0x4 is 0, so the listeners are left as
        // they are, since they read mViewModel at call time.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one filled by updateLiveDataRegistration(0, ...) in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStep((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStep(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelStep, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class request a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under the lock. Bits set while the views are being
            // updated start a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cc.readlater.pswReset.PswResetViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelStep = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelStepGetValue = 0;
        int viewModelStepInt0ViewVISIBLEViewGONE = 0;
        int viewModelStepInt1ViewVISIBLEViewGONE = 0;

            // 0x7 is step | model | full
            if ((dirtyFlags & 0x7L) != 0) {

                    // With no model, viewModelStep stays null, and the registration below drops
                    // any LiveData that belonged to an earlier model.
                    if (viewModel != null) {
                        // read viewModel.step
                        viewModelStep = viewModel.getStep();
                    }
                    // Replaces what slot 0 observes. LiveData is only observed once a lifecycle
                    // owner has been set on this binding.
                    updateLiveDataRegistration(0, viewModelStep);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.step.getValue()), null is step 0
                    androidxDatabindingViewDataBindingSafeUnboxViewModelStepGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStep != null ? viewModelStep.getValue() : null);

                    // read viewModel.step.getValue() == 0 ? View.VISIBLE : View.GONE
                    viewModelStepInt0ViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelStepGetValue == 0)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read viewModel.step.getValue() == 1 ? View.VISIBLE : View.GONE
                    viewModelStepInt1ViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelStepGetValue == 1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        // Listeners are set only on a full rebind; they read mViewModel when called.
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the on-change handler is passed. Typed text reaches the model, but nothing here
            // writes model values back into the fields.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmedNewPsw, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback5, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPsw, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback4, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.resetBtn.setOnClickListener(mCallback6);
            this.sendCode.setOnClickListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.verCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback3, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // Example: a step of 1 hides mboundView1 and shows mboundView4. A step of 2 matches
        // neither comparison, so both groups are GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setVisibility(viewModelStepInt0ViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(viewModelStepInt1ViewVISIBLEViewGONE);
        }
    }

    /**
     * Only callbackArg_0, the current text, is forwarded; the start and count arguments are
     * ignored. Ids 2 and 6 never arrive here.
     */
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // viewModel
        cc.readlater.pswReset.PswResetViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        // Input that arrives before a model is set is dropped.
        if (!viewModelJavaLangObjectNull) {
            return;
        }
        switch(sourceId) {
            case 1: {
                viewModel.emailChanged(callbackArg_0);
                break;
            }
            case 3: {
                viewModel.verCodeChanged(callbackArg_0);
                break;
            }
            case 4: {
                viewModel.newPswChanged(callbackArg_0);
                break;
            }
            case 5: {
                viewModel.confirmedNewPswChanged(callbackArg_0);
                break;
            }
        }
    }
    /**
     * The clicked view is ignored; the source id alone picks the model method.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cc.readlater.pswReset.PswResetViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (!viewModelJavaLangObjectNull) {
            return;
        }
        switch(sourceId) {
            case 2: {
                viewModel.sendVerCodeByEmail();
                break;
            }
            case 6: {
                viewModel.resetPswByEmail();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
