/*
 * Binds one row of an article list. The constructor finds the root LinearLayout and two TextViews
 * by tag and popupAnchor by id. It builds one click wrapper with source id 1 and calls
 * invalidateAll. setArticle and setClickListener store their value, set a dirty bit and request a
 * rebind. executeBindings copies the title and url into the TextViews when the article bit or the
 * full bit is set. It attaches the row click only on a full rebind. A click reads both fields at
 * that moment and hands the article to the listener.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.BR;
import cc.readlater.R;

/**
 * Binds one article row: the title and the url of the article, and a click on the row that calls
 * clickListener.onClick(article). Dirty bits: 0x1 article, 0x2 clickListener, 0x4 full rebind.
 */
public class ListItemArticleBindingImpl extends ListItemArticleBinding implements cc.readlater.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // popupAnchor has an id but no binding, so it is found by id at slot 3; slots 0 to 2 are
        // found by tag.
        sViewsWithIds.put(R.id.popup_anchor, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the article title.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Shows the article url.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: the Article is not watched. Changing its title or url later
        // updates nothing until setArticle is called again.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cc.readlater.generated.callback.OnClickListener(this, 1);
        // The full rebind it requests is what attaches mCallback1 to the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks in executeBindings, so the first pass sets the texts and
                // the click.
                mDirtyFlags = 0x4L;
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
        if (BR.article == variableId) {
            // A value of the wrong type throws ClassCastException; null is accepted.
            setArticle((cc.readlater.network.article.Article) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((cc.readlater.history.ArticleListener) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable cc.readlater.network.article.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            // Makes the next pass re-read the title and url.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable cc.readlater.history.ArticleListener ClickListener) {
        // The listener is read at click time, so a new one needs no view update.
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Example: flags 0x2 give 0x2 & 0x5 == 0 and 0x2 & 0x4 == 0, so the pass this requests
            // changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears under the lock, so a setArticle that runs during the pass sets a fresh bit
            // and starts another pass.
            mDirtyFlags = 0;
        }
        cc.readlater.network.article.Article article = mArticle;
        java.lang.String articleTitle = null;
        java.lang.String articleUrl = null;

        // 0x5 is article | full rebind.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null article, both strings stay null and the two TextViews are set to
                // empty text.
                if (article != null) {
                    // read article.title
                    articleTitle = article.getTitle();
                    // read article.url
                    articleUrl = article.getUrl();
                }
        }
        // The listener is set once, on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached once. The wrapper reads mArticle and mClickListener on each click, so later
            // setter calls need no new listener.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, articleTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, articleUrl);
        }
    }

    /**
     * The source id is not checked, since mCallback1 is the only click wrapper. The article is
     * passed as it is, null included.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // article
        cc.readlater.network.article.Article article = mArticle;
        // clickListener
        cc.readlater.history.ArticleListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // With no listener set, the click does nothing.
        if (clickListenerJavaLangObjectNull) {



            clickListener.onClick(article);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
