/*
 * Declares the binding type for one list_item_article_notes row. It exposes the articleTitle text
 * view and the notes layout, and holds two bindable values: an ArticleNotes item and an
 * ArticleNotesListener. Subclasses implement the two abstract setters, while the getters simply
 * return the stored fields. Every static helper goes through DataBindingUtil with
 * R.layout.list_item_article_notes, using the default binding component unless one is passed in.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.network.note.ArticleNotes;
import cc.readlater.note.ArticleNotesListener;

public abstract class ListItemArticleNotesBinding extends ViewDataBinding {
  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final LinearLayout notes;

  /**
   * Row data written by setArticleNotes; getArticleNotes returns null until a value is set.
   */
  @Bindable
  protected ArticleNotes mArticleNotes;

  /**
   * Click handler kept in its own bindable field with its own setter, so it can be replaced
   * without touching the row data.
   */
  @Bindable
  protected ArticleNotesListener mClickListener;

  protected ListItemArticleNotesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView articleTitle, LinearLayout notes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleTitle = articleTitle;
    this.notes = notes;
  }

  public abstract void setArticleNotes(@Nullable ArticleNotes articleNotes);

  @Nullable
  public ArticleNotes getArticleNotes() {
    return mArticleNotes;
  }

  public abstract void setClickListener(@Nullable ArticleNotesListener clickListener);

  @Nullable
  public ArticleNotesListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListItemArticleNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemArticleNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the row view is added to root or only takes layout parameters
    // from it.
    return (ListItemArticleNotesBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_article_notes, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemArticleNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemArticleNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates a detached row with no parent.
    return (ListItemArticleNotesBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_article_notes, null, false, component);
  }

  public static ListItemArticleNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemArticleNotesBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a row view that is already inflated from this layout instead of inflating a new one.
    return (ListItemArticleNotesBinding)bind(component, view, R.layout.list_item_article_notes);
  }
}
