/*
 * Declares the binding type for one article row. It exposes popupAnchor and holds the bound
 * Article and an ArticleListener, each with its own abstract setter for the subclass. The inflate
 * overloads pass R.layout.list_item_article to DataBindingUtil and cast the result, and the bind
 * overloads wrap a view that is already inflated. The overloads without a component use the
 * default one.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.history.ArticleListener;
import cc.readlater.network.article.Article;

/**
 * Base binding for the list_item_article layout. It exposes popupAnchor, the small view the row
 * menus anchor to, and holds two bindable variables: the Article and its ArticleListener.
 */
public abstract class ListItemArticleBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and non-null.
   */
  @NonNull
  public final View popupAnchor;

  /**
   * Replaced only through setArticle; getArticle returns it as is.
   */
  @Bindable
  protected Article mArticle;

  /**
   * Replaced only through setClickListener.
   */
  @Bindable
  protected ArticleListener mClickListener;

  protected ListItemArticleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View popupAnchor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.popupAnchor = popupAnchor;
  }

  public abstract void setArticle(@Nullable Article article);

  @Nullable
  public Article getArticle() {
    return mArticle;
  }

  public abstract void setClickListener(@Nullable ArticleListener clickListener);

  @Nullable
  public ArticleListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListItemArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast assumes this layout's binding class is this type.
    return (ListItemArticleBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_article, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the row gets no parent layout parameters.
    return (ListItemArticleBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_article, null, false, component);
  }

  public static ListItemArticleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemArticleBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // view must be the root of a list_item_article layout.
    return (ListItemArticleBinding)bind(component, view, R.layout.list_item_article);
  }
}
