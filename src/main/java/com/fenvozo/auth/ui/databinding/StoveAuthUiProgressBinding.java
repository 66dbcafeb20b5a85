/*
 * Static factories for the progress-cover binding. Each inflate overload without a component
 * passes DataBindingUtil's default component on to the overload that takes one, and that overload
 * hands this layout's id to ViewDataBinding.inflateInternal. bind follows the same path for a view
 * that is already inflated, so callers only ever hold this abstract type.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

/**
 * Abstract binding for the stove_auth_ui_progress layout, the progress cover that the screens
 * include. It has no variables: its screen shows or hides its root.
 */
public abstract class StoveAuthUiProgressBinding extends ViewDataBinding {
  /**
   * The local field count is the number of observable fields the subclass watches; the
   * implementation passes 0.
   */
  public StoveAuthUiProgressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params and the caller adds the view.
    return ViewDataBinding.<StoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.stove_auth_ui_progress, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the layout root's layout params are not resolved against any container.
    return ViewDataBinding.<StoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.stove_auth_ui_progress, null, false, component);
  }

  public static StoveAuthUiProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveAuthUiProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a stove_auth_ui_progress layout, since the
    // binding is looked up by that layout id.
    return (StoveAuthUiProgressBinding)bind(component, view, R.layout.stove_auth_ui_progress);
  }
}
