/*
 * Implements FragmentWaitingBinding for a layout in which no view reads a variable. The
 * constructor finds the three child views by id and the FrameLayout root by its tag.
 * setWaitingArticleViewModel stores the model, sets a dirty bit, notifies listeners and requests a
 * rebind. executeBindings only takes and clears the flags, so no pass changes a view.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.BR;
import cc.readlater.R;

/**
 * Binds nothing: the views are found by id and waitingArticleViewModel is only stored. Dirty bits: 0x1
 * waitingArticleViewModel replaced, 0x2 full rebind.
 */
public class FragmentWaitingBindingImpl extends FragmentWaitingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions are found by id. swp goes to slot 1,
        // article_list to 2 and empty to 3; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swp, 1);
        sViewsWithIds.put(R.id.article_list, 2);
        sViewsWithIds.put(R.id.empty, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentWaitingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentWaitingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData is observed, so there are 0 local field slots.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        // The FrameLayout root is kept only so its lookup tag can be cleared.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit; it replaces the all-ones value set at construction.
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
        // Matched against the BR constant, so the id comes from the same table the layout uses.
        if (BR.waitingArticleViewModel == variableId) {
            setWaitingArticleViewModel((cc.readlater.waiting.WaitingArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWaitingArticleViewModel(@Nullable cc.readlater.waiting.WaitingArticleViewModel WaitingArticleViewModel) {
        this.mWaitingArticleViewModel = WaitingArticleViewModel;
        synchronized(this) {
            // Setting the model only marks a pending pass; no view reads it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.waitingArticleViewModel);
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
            dirtyFlags = mDirtyFlags;
            // The pass does nothing beyond clearing the flags.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
