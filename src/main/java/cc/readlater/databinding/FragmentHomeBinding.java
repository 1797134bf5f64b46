/*
 * Declares the home screen binding: the content FrameLayout, the bindings of the included home_top
 * and home_bottom layouts, and the HomeViewModel variable. The static inflate and bind methods all
 * resolve to R.layout.fragment_home through DataBindingUtil or ViewDataBinding.bind and cast to
 * this type. FragmentHomeBindingImpl supplies setViewModel and passes the model on to the
 * includes.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.home.HomeViewModel;

/**
 * Base binding for the fragment_home layout: the included top bar and bottom tabs, and the
 * container that the pages go into. The view model is passed down to both includes.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  /**
   * Included layouts are exposed as their own binding objects rather than views, so callers reach
   * their views through these fields.
   */
  @NonNull
  public final HomeBottomBinding homeBottom;

  @NonNull
  public final HomeTopBinding homeTop;

  @Bindable
  protected HomeViewModel mViewModel;

  protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent, HomeBottomBinding homeBottom, HomeTopBinding homeTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.homeBottom = homeBottom;
    this.homeTop = homeTop;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root supplies layout parameters, and the view is added to it only when attachToRoot is true.
    return (FragmentHomeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so there are no container layout parameters and the view stays
    // detached.
    return (FragmentHomeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast relies on DataBinderMapperImpl mapping fragment_home to FragmentHomeBindingImpl.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
