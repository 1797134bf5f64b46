/*
 * Holds the views of the fragment_note layout and the noteViewModel variable, and offers static
 * factories that inflate or bind that layout. Each factory without a component argument uses
 * DataBindingUtil's default component, and each casts the result to this type, so the layout must
 * be fragment_note. The concrete subclass implements the setter.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.readlater.note.NoteViewModel;
import cc.readlater.R;

/**
 * Base binding for the fragment_note layout. It exposes articleList, empty and swp, and holds the
 * noteViewModel variable, which the layout does not display.
 */
public abstract class FragmentNoteBinding extends ViewDataBinding {
  /**
   * articleList, empty and swp are assigned once in the constructor from views the subclass finds
   * by id.
   */
  @NonNull
  public final RecyclerView articleList;

  @NonNull
  public final TextView empty;

  @NonNull
  public final SwipeRefreshLayout swp;

  /**
   * Returned by getNoteViewModel. The subclass setter stores it, and no view reads it.
   */
  @Bindable
  protected NoteViewModel mNoteViewModel;

  /**
   * _localFieldCount sizes the table of observed LiveData slots kept by the base class.
   */
  protected FragmentNoteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView articleList, TextView empty, SwipeRefreshLayout swp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleList = articleList;
    this.empty = empty;
    this.swp = swp;
  }

  public abstract void setNoteViewModel(@Nullable NoteViewModel noteViewModel);

  @Nullable
  public NoteViewModel getNoteViewModel() {
    return mNoteViewModel;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null root makes LayoutInflater ignore attachToRoot, so the view comes back unattached.
   */
  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentNoteBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_note, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root's XML layout params are not resolved against a
    // container.
    return (FragmentNoteBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_note, null, false, component);
  }

  public static FragmentNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view instead of inflating; the view must be from fragment_note, because the
   * result is cast to this type.
   */
  public static FragmentNoteBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentNoteBinding)bind(component, view, R.layout.fragment_note);
  }
}
