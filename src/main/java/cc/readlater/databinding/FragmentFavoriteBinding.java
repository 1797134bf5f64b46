/*
 * Declares the typed view fields and the favoriteViewModel slot for fragment_favorite, and offers
 * static entry points that either inflate the layout or wrap a view that is already inflated. Each
 * entry point ends in DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.fragment_favorite and casts the result. FragmentFavoriteBindingImpl supplies
 * setFavoriteViewModel and the binding pass. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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

import cc.readlater.favorite.FavoriteViewModel;
import cc.readlater.R;

/**
 * Base binding for the fragment_favorite layout. It exposes articleList, empty, header and swp,
 * and holds the favoriteViewModel variable, which the layout does not display.
 */
public abstract class FragmentFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView articleList;

  @NonNull
  public final TextView empty;

  @NonNull
  public final View header;

  @NonNull
  public final SwipeRefreshLayout swp;

  @Bindable
  protected FavoriteViewModel mFavoriteViewModel;

  /**
   * The view references are fixed at construction; _localFieldCount is the number of observed-data
   * slots the subclass needs, which is 0 here.
   */
  protected FragmentFavoriteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView articleList, TextView empty, View header, SwipeRefreshLayout swp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleList = articleList;
    this.empty = empty;
    this.header = header;
    this.swp = swp;
  }

  /**
   * The implementation stores the value in mFavoriteViewModel, sets a dirty bit and requests a
   * rebind; getFavoriteViewModel only reads that field.
   */
  public abstract void setFavoriteViewModel(@Nullable FavoriteViewModel favoriteViewModel);

  @Nullable
  public FavoriteViewModel getFavoriteViewModel() {
    return mFavoriteViewModel;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return (FragmentFavoriteBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_favorite, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container and
    // stays detached.
    return (FragmentFavoriteBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_favorite, null, false, component);
  }

  public static FragmentFavoriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentFavoriteBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view that already shows fragment_favorite; the cast holds because
    // DataBinderMapperImpl maps that layout to FragmentFavoriteBindingImpl.
    return (FragmentFavoriteBinding)bind(component, view, R.layout.fragment_favorite);
  }
}
