/*
 * Connects one notes row's views to its two variables. Each setter stores its value, sets a dirty
 * bit and asks for a rebind. Later, executeBindings takes and clears those bits under the lock and
 * pushes the title into the text view. A tap on the row goes through mCallback1 into
 * _internalCallbackOnClick. After construction, the dirty-bit word is read and changed only inside
 * synchronized(this); the variables themselves are read without the lock.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.BR;
import cc.readlater.R;

/**
 * Binds one article-notes row: the article's title, and a click on the row that calls
 * clickListener.onClick(articleNotes). The notes container is filled by NotesRender, not here.
 * Dirty bits: 0x1 articleNotes, 0x2 clickListener, 0x4 full rebind.
 */
public class ListItemArticleNotesBindingImpl extends ListItemArticleNotesBinding implements cc.readlater.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The notes container has no binding expression, so it is registered by id here; that is
        // what makes mapBindings put it into bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.notes, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemArticleNotesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root layout, slot 1 the title text
        // view and slot 2 the notes container, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemArticleNotesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, which agrees with the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.articleTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cc.readlater.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x4, so the first pass is a full bind that also
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, because a full rebind already covers every
                // other bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than the two variables return false, so a caller can tell the variable is not
        // in this layout; a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.articleNotes == variableId) {
            setArticleNotes((cc.readlater.network.note.ArticleNotes) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((cc.readlater.note.ArticleNotesListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticleNotes(@Nullable cc.readlater.network.note.ArticleNotes ArticleNotes) {
        this.mArticleNotes = ArticleNotes;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.articleNotes);
        // requestRebind schedules a pass rather than running it, so several setters in a row end
        // up in one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable cc.readlater.note.ArticleNotesListener ClickListener) {
        // The listener is read at click time, so a new one needs no view update.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every id returns false and no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter racing this pass
            // sets a bit that survives into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cc.readlater.network.note.ArticleNotes articleNotes = mArticleNotes;
        java.lang.String articleNotesArticleTitle = null;

        // 0x5 is articleNotes | full rebind.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null articleNotes leaves the title null; for example, setArticleNotes(null)
                // sets 0x1, 0x1 & 0x5 is non-zero, and null is pushed to the title view.
                if (articleNotes != null) {
                    // read articleNotes.articleTitle
                    articleNotesArticleTitle = articleNotes.getArticleTitle();
                }
        }
        // The listener is set once, on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // With only clickListener changed, the flags are 0x2, which matches neither 0x5 nor 0x4,
        // so the pass changes no view.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.articleTitle, articleNotesArticleTitle);
        }
    }

    /**
     * With no listener, a tap does nothing; articleNotes is passed on even when it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // articleNotes
        cc.readlater.network.note.ArticleNotes articleNotes = mArticleNotes;
        // clickListener
        cc.readlater.note.ArticleNotesListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



            clickListener.onClick(articleNotes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
