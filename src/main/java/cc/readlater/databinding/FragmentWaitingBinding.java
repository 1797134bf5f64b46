/*
 * Declares the binding type for fragment_waiting. It exposes three non-null views: a RecyclerView,
 * a TextView and a SwipeRefreshLayout. It also holds a bindable WaitingArticleViewModel that a
 * concrete subclass sets. The static inflate overloads pass R.layout.fragment_waiting to
 * DataBindingUtil and cast the result. Those without a component use the default one, and the bind
 * overloads wrap a view that is already inflated.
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

import cc.readlater.waiting.WaitingArticleViewModel;
import cc.readlater.R;

/**
 * Base binding for the fragment_waiting layout. It exposes articleList, empty and swp, and holds
 * the waitingArticleViewModel variable, which the layout does not display.
 */
public abstract class FragmentWaitingBinding extends ViewDataBinding {
  /**
   * Set once by the constructor; the fragment fills and scrolls it directly.
   */
  @NonNull
  public final RecyclerView articleList;

  /**
   * A plain TextView, held so code can show or hide it directly.
   */
  @NonNull
  public final TextView empty;

  /**
   * Held so callers can drive its refresh state directly.
   */
  @NonNull
  public final SwipeRefreshLayout swp;

  /**
   * Changed only through setWaitingArticleViewModel in the subclass.
   */
  @Bindable
  protected WaitingArticleViewModel mWaitingArticleViewModel;

  protected FragmentWaitingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView articleList, TextView empty, SwipeRefreshLayout swp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleList = articleList;
    this.empty = empty;
    this.swp = swp;
  }

  public abstract void setWaitingArticleViewModel(@Nullable WaitingArticleViewModel waitingArticleViewModel);

  @Nullable
  public WaitingArticleViewModel getWaitingArticleViewModel() {
    return mWaitingArticleViewModel;
  }

  @NonNull
  public static FragmentWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast assumes the fragment_waiting binding class is this type.
    return (FragmentWaitingBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_waiting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root gets no parent layout parameters.
    return (FragmentWaitingBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_waiting, null, false, component);
  }

  public static FragmentWaitingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentWaitingBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // view must be the root of a fragment_waiting layout.
    return (FragmentWaitingBinding)bind(component, view, R.layout.fragment_waiting);
  }
}
