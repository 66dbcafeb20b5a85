/*
 * Gives the progress cover's binding type its static factories. The inflate overloads without a
 * component fill in DataBindingUtil's default component and forward to the overloads that take
 * one. Those inflate R.layout.guid_stove_auth_ui_progress through inflateInternal. bind wraps a
 * view already inflated from that layout.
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
 * Abstract binding for the guid_stove_auth_ui_progress layout, the progress cover that the screens
 * include. It has no variables: its screen shows or hides its root.
 */
public abstract class GuidStoveAuthUiProgressBinding extends ViewDataBinding {
  /**
   * Holds no view fields, so only the root and the local field count reach the base class.
   */
  public GuidStoveAuthUiProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding returned is chosen from the inflated layout; the generic type only
    // fixes the cast.
    return ViewDataBinding.<GuidStoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_progress, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<GuidStoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_progress, null, false, component);
  }

  public static GuidStoveAuthUiProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout; another layout's binding fails
    // here.
    return (GuidStoveAuthUiProgressBinding)bind(component, view, R.layout.guid_stove_auth_ui_progress);
  }
}
