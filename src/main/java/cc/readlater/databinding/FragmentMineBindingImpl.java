/*
 * Keeps the mine page's user line and its login and logout entries in step with four LiveData
 * values of the UserViewModel. Setting the user model, or a change in one of its observed
 * LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes the bits,
 * recomputes only the outputs whose inputs changed, re-registers observers on whatever LiveData
 * the current model returns, and writes the visibility and text to the views. mDirtyFlags is read
 * and reset under the object's lock, so a bit set during a pass waits for the next pass.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.R;

/**
 * Binds the mine page to the user model: the user line shows the email, or the phone when the
 * email is empty; login is shown while there is no real login (no token, or a temporary user) and
 * logout otherwise. Dirty bits: 0x1 token, 0x2 email, 0x4 phone, 0x8 isTemp, 0x10
 * layoutUserViewModel replaced, 0x20 full rebind.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding {

    /**
     * Null means the layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Entries without a binding expression are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each number is a slot in the 9-slot array that mapBindings fills. Slots 0 to 3 go to the
        // tagged views that carry expressions, so these id-found entries start at 4.
        sViewsWithIds.put(R.id.gotoFavorite, 4);
        sViewsWithIds.put(R.id.gotoHistory, 5);
        sViewsWithIds.put(R.id.checkAppUpdate, 6);
        sViewsWithIds.put(R.id.feedback, 7);
        sViewsWithIds.put(R.id.contactUs, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This view is not exposed publicly; slot 1 holds it, and executeBindings writes the email or
     * phone text into it.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and places tagged views by their tag index and the other views by
        // the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed LiveData slots: 0 token, 1 email, 2 phone, 3 isTemp.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags that mapBindings matched on means they are not matched again, and
        // setRootTag then ties root to this binding.
        this.login.setTag(null);
        this.logout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting with the full-rebind bit makes the first executeBindings compute every output.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, because 0x20 alone already falls in
                // both masks that executeBindings tests.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, so a caller can tell the variable is not part of this layout.
        boolean variableSet = true;
        // 4 is viewModel, 7 is layoutUserViewModel
        if (4 == variableId) {
            setViewModel((cc.readlater.mine.MineViewModel) variable);
        }
        else if (7 == variableId) {
            setLayoutUserViewModel((cc.readlater.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cc.readlater.mine.MineViewModel ViewModel) {
        // No expression reads viewModel, so setting it binds nothing.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLayoutUserViewModel(@Nullable cc.readlater.UserViewModel LayoutUserViewModel) {
        this.mLayoutUserViewModel = LayoutUserViewModel;
        synchronized(this) {
            // Bit 0x10 falls in both masks, so a new model causes all four LiveData to be re-read
            // and every observer to move to the new model's objects.
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged informs listeners on this binding that the variable changed, and
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // these cases must match those slot numbers. An unknown slot returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutUserViewModelToken((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLayoutUserViewModelEmail((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLayoutUserViewModelPhone((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLayoutUserViewModelIsTemp((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutUserViewModelToken(androidx.lifecycle.LiveData<java.lang.String> LayoutUserViewModelToken, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the data binding library request a rebind for this change.
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutUserViewModelEmail(androidx.lifecycle.LiveData<java.lang.String> LayoutUserViewModelEmail, int fieldId) {
        // Bit 0x2 falls only in the user-line mask, so an email change leaves the login and logout
        // entries untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutUserViewModelPhone(androidx.lifecycle.LiveData<java.lang.String> LayoutUserViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutUserViewModelIsTemp(androidx.lifecycle.LiveData<java.lang.Boolean> LayoutUserViewModelIsTemp, int fieldId) {
        // Bit 0x8 falls only in the login and logout mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a LiveData change that arrives during
        // this pass sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so that both blocks see the same model even if it is
        // replaced meanwhile.
        cc.readlater.UserViewModel layoutUserViewModel = mLayoutUserViewModel;
        // These defaults are what the views get when the model is null: the text is null, and
        // because a null token counts as empty, login shows and logout is hidden.
        androidx.lifecycle.LiveData<java.lang.String> layoutUserViewModelToken = null;
        java.lang.String layoutUserViewModelTokenGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> layoutUserViewModelIsTemp = null;
        boolean layoutUserViewModelIsTempGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> layoutUserViewModelEmail = null;
        java.lang.String layoutUserViewModelEmailGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> layoutUserViewModelPhone = null;
        java.lang.String layoutUserViewModelPhoneGetValue = null;
        boolean layoutUserViewModelEmailIsEmpty = false;
        java.lang.String layoutUserViewModelEmailIsEmptyPhoneEmail = null;
        boolean noRealLogin = false;
        int noRealLoginViewVISIBLEViewGONE = 0;
        int noRealLoginViewGONEViewVISIBLE = 0;

            // 0x39 is token | isTemp | model | full: the login / logout visibility.
            if ((dirtyFlags & 0x39L) != 0) {

                    if (layoutUserViewModel != null) {
                        // read layoutUserViewModel.token
                        layoutUserViewModelToken = layoutUserViewModel.getToken();
                        // read layoutUserViewModel.isTemp
                        layoutUserViewModelIsTemp = layoutUserViewModel.isTemp();
                    }
                    // The observer is registered in the same pass that reads the value. A new
                    // object replaces the old observer in that slot and null drops it, so a later
                    // token or isTemp change sets bit 0x1 or 0x8.
                    updateLiveDataRegistration(0, layoutUserViewModelToken);
                    updateLiveDataRegistration(3, layoutUserViewModelIsTemp);

                    if (layoutUserViewModelToken != null) {
                        // read layoutUserViewModel.token.getValue()
                        layoutUserViewModelTokenGetValue = layoutUserViewModelToken.getValue();
                    }
                    // read layoutUserViewModel.isTemp.getValue(), null (no token) is false
                    layoutUserViewModelIsTempGetValue = androidx.databinding.ViewDataBinding.safeUnbox(layoutUserViewModelIsTemp != null ? layoutUserViewModelIsTemp.getValue() : null);

                    // read TextUtils.isEmpty(layoutUserViewModel.token.getValue()) || layoutUserViewModel.isTemp.getValue()
                    noRealLogin = android.text.TextUtils.isEmpty(layoutUserViewModelTokenGetValue) || layoutUserViewModelIsTempGetValue;

                    // Example: token "abc" with isTemp true gives true, so login is VISIBLE and
                    // logout is GONE. Token "abc" with isTemp false gives false. A null or empty
                    // token gives true whatever isTemp holds.
                    noRealLoginViewVISIBLEViewGONE = (noRealLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // Both entries come from the same flag with opposite values, so exactly one of
                    // them is visible.
                    noRealLoginViewGONEViewVISIBLE = (noRealLogin) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // 0x36 is email | phone | model | full: the user line.
            if ((dirtyFlags & 0x36L) != 0) {

                    if (layoutUserViewModel != null) {
                        // read layoutUserViewModel.email
                        layoutUserViewModelEmail = layoutUserViewModel.getEmail();
                        // read layoutUserViewModel.phone
                        layoutUserViewModelPhone = layoutUserViewModel.getPhone();
                    }
                    // Slots 1 and 2 follow the same replace-or-drop rule as slots 0 and 3 above.
                    updateLiveDataRegistration(1, layoutUserViewModelEmail);
                    updateLiveDataRegistration(2, layoutUserViewModelPhone);

                    if (layoutUserViewModelEmail != null) {
                        // read layoutUserViewModel.email.getValue()
                        layoutUserViewModelEmailGetValue = layoutUserViewModelEmail.getValue();
                    }
                    if (layoutUserViewModelPhone != null) {
                        // read layoutUserViewModel.phone.getValue()
                        layoutUserViewModelPhoneGetValue = layoutUserViewModelPhone.getValue();
                    }

                    // A null email leaves the empty flag false, so the choice below picks the null
                    // email rather than the phone.
                    if (layoutUserViewModelEmailGetValue != null) {
                        // read layoutUserViewModel.email.getValue().isEmpty()
                        layoutUserViewModelEmailIsEmpty = layoutUserViewModelEmailGetValue.isEmpty();
                    }

                    // read layoutUserViewModel.email.getValue().isEmpty() ? layoutUserViewModel.phone.getValue() : layoutUserViewModel.email.getValue()
                    layoutUserViewModelEmailIsEmptyPhoneEmail = ((layoutUserViewModelEmailIsEmpty) ? (layoutUserViewModelPhoneGetValue) : (layoutUserViewModelEmailGetValue));
            }
        // The mask test is repeated so that each view is written only when its inputs changed, and
        // only with values computed in this pass.
        if ((dirtyFlags & 0x39L) != 0) {

            this.login.setVisibility(noRealLoginViewVISIBLEViewGONE);
            this.logout.setVisibility(noRealLoginViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text has not changed, which
            // avoids a needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, layoutUserViewModelEmailIsEmptyPhoneEmail);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
