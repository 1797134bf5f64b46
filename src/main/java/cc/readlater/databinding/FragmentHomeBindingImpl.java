/*
 * Builds the home screen binding from an inflated fragment_home tree and drives the two included
 * bindings from it. The private constructor gets the include bindings from mapBindings, registers
 * them as contained bindings and queues a first pass. Each pass hands the current HomeViewModel to
 * both includes when the model was replaced or on a full rebind, then runs their pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner are forwarded to the includes as well.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.R;

/**
 * Binds the home screen: home_top and home_bottom are included bindings that get the view model
 * and are run from this one. Dirty bits: 0x1 viewModel replaced, 0x2 full rebind.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both includes sit directly in the root (index 0).
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // The include bindings take slots 1 and 2 and the FrameLayout takes slot 3, which is why
        // the array has four slots.
        sIncludes.setIncludes(0,
            new String[] {"home_top", "home_bottom"},
            new int[] {1, 2},
            new int[] {R.layout.home_top,
                R.layout.home_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_content, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (cc.readlater.databinding.HomeBottomBinding) bindings[2]
            , (cc.readlater.databinding.HomeTopBinding) bindings[1]
            );
        // Registering the includes as contained routes their own rebind requests through this
        // binding.
        setContainedBinding(this.homeBottom);
        setContainedBinding(this.homeTop);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The includes are invalidated too, so a full rebind here also refreshes everything they
        // bind.
        homeTop.invalidateAll();
        homeBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here, because this binding's pass is
        // what runs them.
        if (homeTop.hasPendingBindings()) {
            return true;
        }
        if (homeBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (cc.readlater.BR.viewModel == variableId) {
            setViewModel((cc.readlater.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cc.readlater.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(cc.readlater.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the includes observe their LiveData with the same owner; without an owner
        // their LiveData changes would not be observed.
        homeTop.setLifecycleOwner(lifecycleOwner);
        homeBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is observed here: the includes observe their own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cc.readlater.home.HomeViewModel viewModel = mViewModel;

        // 0x3 covers a replaced model (0x1) and a full rebind (0x2). For example, after
        // setViewModel the flags are 0x1, so both includes receive the new model, even when it is
        // null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.homeBottom.setViewModel(viewModel);
            this.homeTop.setViewModel(viewModel);
        }
        // These run on every pass, not only when this binding's flags are set, so changes inside
        // the includes are applied along with this binding's pass.
        executeBindingsOn(homeTop);
        executeBindingsOn(homeBottom);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
