/*
 * Holds the WebView of the fragment_privacy layout and offers static factories that inflate or
 * bind that layout. The factories without a component argument pass DataBindingUtil's default
 * component to the others, and each result is cast to this type, so the layout must be
 * fragment_privacy.
 */
package cc.readlater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.readlater.R;

/** Base binding for the fragment_privacy layout: the web view that shows the privacy page. */
public abstract class FragmentPrivacyBinding extends ViewDataBinding {
  /**
   * The layout's only view, assigned once in the constructor.
   */
  @NonNull
  public final WebView webview;

  /**
   * _localFieldCount sizes the base class's table of observed LiveData slots.
   */
  protected FragmentPrivacyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If root is null, LayoutInflater ignores attachToRoot and returns the view unattached.
    return (FragmentPrivacyBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root's XML layout params are not resolved against a
    // container.
    return (FragmentPrivacyBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, null, false, component);
  }

  public static FragmentPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPrivacyBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an existing view; the view must be from fragment_privacy, because the result is cast
    // to this type.
    return (FragmentPrivacyBinding)bind(component, view, R.layout.fragment_privacy);
  }
}
