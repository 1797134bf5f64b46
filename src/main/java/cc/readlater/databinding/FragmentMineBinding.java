/*
 * Holds the views of the fragment_mine layout and its two bindable variables, and offers static
 * factories that inflate or bind that layout. Each factory without a component argument passes
 * DataBindingUtil's default component to its sibling, and each casts DataBindingUtil's result to
 * this type, so the layout must be fragment_mine. The concrete subclass supplies the two setters
 * and decides whether setting a variable leads to a rebind.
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

import cc.readlater.R;
import cc.readlater.UserViewModel;
import cc.readlater.mine.MineViewModel;

/**
 * Base binding for the fragment_mine layout. It exposes the menu entries and holds the mine view
 * model and the activity-wide user model.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * The menu entries are assigned once in the constructor from views the concrete binding locates,
   * and are final afterwards.
   */
  @NonNull
  public final TextView checkAppUpdate;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView gotoFavorite;

  @NonNull
  public final TextView gotoHistory;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView logout;

  /**
   * Returned by getViewModel; the subclass setter writes it.
   */
  @Bindable
  protected MineViewModel mViewModel;

  /**
   * The subclass setter writes this and reads it when it computes the user line and the login and
   * logout entries.
   */
  @Bindable
  protected UserViewModel mLayoutUserViewModel;

  /**
   * _localFieldCount is the number of observed LiveData slots the subclass tracks, and the super
   * call sizes its listener table from it.
   */
  protected FragmentMineBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView checkAppUpdate, TextView contactUs, TextView feedback, TextView gotoFavorite,
      TextView gotoHistory, TextView login, TextView logout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkAppUpdate = checkAppUpdate;
    this.contactUs = contactUs;
    this.feedback = feedback;
    this.gotoFavorite = gotoFavorite;
    this.gotoHistory = gotoHistory;
    this.login = login;
    this.logout = logout;
  }

  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * This setter is abstract so the subclass can mark its own dirty bits before the rebind.
   */
  public abstract void setLayoutUserViewModel(@Nullable UserViewModel layoutUserViewModel);

  @Nullable
  public UserViewModel getLayoutUserViewModel() {
    return mLayoutUserViewModel;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Android's LayoutInflater ignores attachToRoot when root is null, so the view then comes back
   * unattached.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentMineBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the root's XML layout params are not resolved against any container.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (FragmentMineBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This wraps an existing view instead of inflating one. The view must come from fragment_mine,
   * because the result is cast to this type.
   */
  public static FragmentMineBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
