/*
 * Declares the binding type for the home_bottom layout. It exposes four LinearLayout tabs and the
 * ImageView inside the reading tab, and holds a bindable HomeViewModel that a concrete subclass
 * sets. The inflate and bind factories pass R.layout.home_bottom to DataBindingUtil and cast the
 * result. The overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.home.HomeViewModel;

/**
 * Base binding for the home_bottom layout. It exposes the four tabs and the reading icon, and
 * holds the view model.
 */
public abstract class HomeBottomBinding extends ViewDataBinding {
  /**
   * Each tab view is assigned once in the constructor and is non-null.
   */
  @NonNull
  public final LinearLayout mine;

  @NonNull
  public final LinearLayout note;

  @NonNull
  public final LinearLayout reading;

  /**
   * Separate from the reading tab so its image can be changed on its own.
   */
  @NonNull
  public final ImageView readingImage;

  @NonNull
  public final LinearLayout waiting;

  /**
   * Written only by the subclass setViewModel; getViewModel returns it, possibly null.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  protected HomeBottomBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mine, LinearLayout note, LinearLayout reading, ImageView readingImage,
      LinearLayout waiting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mine = mine;
    this.note = note;
    this.reading = reading;
    this.readingImage = readingImage;
    this.waiting = waiting;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters.
    return (HomeBottomBinding)DataBindingUtil.inflate(inflater, R.layout.home_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // No parent, so the root's layout parameters are not resolved against one.
    return (HomeBottomBinding)DataBindingUtil.inflate(inflater, R.layout.home_bottom, null, false, component);
  }

  public static HomeBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HomeBottomBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // view must be the root of a home_bottom layout.
    return (HomeBottomBinding)bind(component, view, R.layout.home_bottom);
  }
}
