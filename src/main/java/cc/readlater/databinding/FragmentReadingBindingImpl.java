/*
 * Implements FragmentReadingBinding for a layout whose only tagged view is its root, a
 * ConstraintLayout exposed as container. setViewModel stores the model, sets a dirty bit and
 * requests a rebind. executeBindings only takes and clears mDirtyFlags, so a pass changes no view.
 * hasPendingBindings still reports true from the time a bit is set until that pass runs.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_reading. The root is the container and nothing in the layout reads the view
 * model, so executeBindings has no work. Dirty bits: 0x1 viewModel replaced, 0x2 full rebind.
 */
public class FragmentReadingBindingImpl extends FragmentReadingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views: the one view is found by its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentReadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, holding the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentReadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed LiveData slots. The root (slot 0) is the container.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Drops the lookup tag now that the view is held in a field.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a full rebind, which also clears the initial all-ones value.
                mDirtyFlags = 0x2L;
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
            setViewModel((cc.readlater.reading.ReadingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cc.readlater.reading.ReadingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets a bit that no view reads. Its only effect is a pending pass and a true
            // hasPendingBindings until that pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change report is declined.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the whole pass, since no view depends on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
