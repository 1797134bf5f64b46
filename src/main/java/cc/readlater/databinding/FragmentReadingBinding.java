/*
 * Declares the binding type for fragment_reading: a non-null container view and a bindable
 * ReadingViewModel, with a concrete subclass supplying setViewModel. Every inflate and bind
 * factory passes R.layout.fragment_reading to DataBindingUtil and casts the result to this type.
 * The overloads without a component fall back to DataBindingUtil.getDefaultComponent().
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.reading.ReadingViewModel;

/**
 * Base binding for the fragment_reading layout. It exposes the container that the web view is
 * added to and holds the view model, which no view displays.
 */
public abstract class FragmentReadingBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never replaced.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Written only by the subclass setViewModel; getViewModel returns it as is, null included.
   */
  @Bindable
  protected ReadingViewModel mViewModel;

  protected FragmentReadingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public abstract void setViewModel(@Nullable ReadingViewModel viewModel);

  @Nullable
  public ReadingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentReadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentReadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return (FragmentReadingBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_reading, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentReadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // No parent is given, so the root's layout parameters are not resolved against one.
    return (FragmentReadingBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_reading, null, false, component);
  }

  public static FragmentReadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated fragment_reading layout, or the cast has no matching
   * binding to work on.
   */
  public static FragmentReadingBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentReadingBinding)bind(component, view, R.layout.fragment_reading);
  }
}
