/*
 * Holds the views of the fragment_psw_reset layout and its PswResetViewModel variable, and offers
 * static factories that inflate or bind that layout. Each factory without a component argument
 * forwards DataBindingUtil's default component to its sibling, and each casts DataBindingUtil's
 * result to this type, so the layout must be fragment_psw_reset. The concrete subclass supplies
 * setViewModel and decides what it rebinds.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.pswReset.PswResetViewModel;

/**
 * Base binding for the fragment_psw_reset layout: the email step and the code + new password step,
 * with the reset view model.
 */
public abstract class FragmentPswResetBinding extends ViewDataBinding {
  /**
   * The input fields and the two buttons are assigned once in the constructor from views the
   * subclass locates.
   */
  @NonNull
  public final EditText confirmedNewPsw;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText newPsw;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final Button sendCode;

  @NonNull
  public final EditText verCode;

  /**
   * Returned by getViewModel and written by the subclass setter.
   */
  @Bindable
  protected PswResetViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed LiveData slots.
   */
  protected FragmentPswResetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText confirmedNewPsw, EditText email, EditText newPsw, Button resetBtn, Button sendCode,
      EditText verCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmedNewPsw = confirmedNewPsw;
    this.email = email;
    this.newPsw = newPsw;
    this.resetBtn = resetBtn;
    this.sendCode = sendCode;
    this.verCode = verCode;
  }

  /**
   * This setter is abstract so that the subclass can mark its own dirty bits before requesting a
   * rebind.
   */
  public abstract void setViewModel(@Nullable PswResetViewModel viewModel);

  @Nullable
  public PswResetViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPswResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Android's LayoutInflater ignores attachToRoot when root is null, so the view then comes back
   * unattached.
   */
  @NonNull
  public static FragmentPswResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentPswResetBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_psw_reset, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPswResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPswResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root's XML layout params are not resolved against a
    // container.
    return (FragmentPswResetBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_psw_reset, null, false, component);
  }

  public static FragmentPswResetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view instead of inflating one. The view must come from fragment_psw_reset,
   * because the result is cast to this type.
   */
  public static FragmentPswResetBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentPswResetBinding)bind(component, view, R.layout.fragment_psw_reset);
  }
}
