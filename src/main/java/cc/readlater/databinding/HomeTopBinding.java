/*
 * Declares the top-bar binding type for layout home_top. It exposes the topActions button and the
 * tvTop text view, holds the bindable HomeViewModel, and provides static inflate and bind helpers.
 * Each helper resolves through DataBindingUtil with R.layout.home_top and casts the result to this
 * type; the forms without a component pass the default one.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.home.HomeViewModel;

public abstract class HomeTopBinding extends ViewDataBinding {
  @NonNull
  public final Button topActions;

  @NonNull
  public final TextView tvTop;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it unchanged, or null when none
   * has been set.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  protected HomeTopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button topActions, TextView tvTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActions = topActions;
    this.tvTop = tvTop;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated view is added to root or only uses it for layout
    // parameters.
    return (HomeTopBinding)DataBindingUtil.inflate(inflater, R.layout.home_top, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching.
    return (HomeTopBinding)DataBindingUtil.inflate(inflater, R.layout.home_top, null, false, component);
  }

  public static HomeTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HomeTopBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from home_top instead of inflating a new one.
    return (HomeTopBinding)bind(component, view, R.layout.home_top);
  }
}
