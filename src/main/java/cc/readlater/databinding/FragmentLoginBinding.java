/*
 * Declares the login screen binding: the typed references to the two inputs, the privacy checkbox,
 * the login button and the two link texts, plus the LoginViewModel variable. The static inflate
 * and bind methods all resolve to R.layout.fragment_login and cast the result.
 * FragmentLoginBindingImpl supplies setViewModel and connects the views to the model. Overloads
 * without a component pass the default component from DataBindingUtil.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;
import cc.readlater.login.LoginViewModel;

/**
 * Base binding for the fragment_login layout: the email and password inputs, the privacy box, the
 * login button and the two links, with the login view model.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText email;

  @NonNull
  public final TextView gotoPrivacy;

  @NonNull
  public final TextView gotoResetPsw;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final CheckBox privacyCheck;

  @NonNull
  public final EditText psw;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * The subclass passes its slots in this parameter order. email and psw share a type, and so do
   * the two links, so a swapped argument would still compile and put the wrong view in a field.
   */
  protected FragmentLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText email, TextView gotoPrivacy, TextView gotoResetPsw, Button loginBtn,
      CheckBox privacyCheck, EditText psw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.gotoPrivacy = gotoPrivacy;
    this.gotoResetPsw = gotoResetPsw;
    this.loginBtn = loginBtn;
    this.privacyCheck = privacyCheck;
    this.psw = psw;
  }

  /**
   * The implementation marks the model as replaced, which makes the next pass re-read both
   * LiveData values and re-register their observers.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated view is added to root; otherwise root only
    // supplies layout parameters.
    return (FragmentLoginBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Detached inflation with no container layout parameters.
    return (FragmentLoginBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an already inflated fragment_login view; DataBinderMapperImpl maps that layout to
    // FragmentLoginBindingImpl, so the cast holds.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
