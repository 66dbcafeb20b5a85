/*
 * Holds the app-update layout's views as final fields, filled in constructor argument order by a
 * subclass that knows the layout's slots. The static inflate and bind overloads all resolve the
 * same layout id: the ones without a component forward to the deprecated component-taking ones
 * using DataBindingUtil's default component. mData is read through getData and written only by the
 * subclass's setData.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.AppUpdate;

/**
 * Abstract binding for the guid_stove_auth_ui_app_update layout. The subclasses bind the versions, the
 * app name and the cancel button, which a required update hides.
 */
public abstract class GuidStoveAuthUiAppUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView latestVersion;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  @NonNull
  public final Button updateButton;

  /**
   * The update offered; null until setData is called.
   */
  @Bindable
  public AppUpdate mData;

  /**
   * The parameter order is what a subclass passes from its bindings array, so adding or reordering
   * a view means changing both sides; _localFieldCount goes to ViewDataBinding unchanged.
   */
  public GuidStoveAuthUiAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ImageView background, Button cancelButton, Button closeButton,
      TextView currentVersion, TextView description, TextView latestVersion, TextView title,
      ImageView titleBottom, Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.currentVersion = currentVersion;
    this.description = description;
    this.latestVersion = latestVersion;
    this.title = title;
    this.titleBottom = titleBottom;
    this.updateButton = updateButton;
  }

  /**
   * Implementations store the value in mData and schedule a rebind rather than updating views
   * here.
   */
  public abstract void setData(@Nullable AppUpdate data);

  @Nullable
  public AppUpdate getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<GuidStoveAuthUiAppUpdateBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_app_update, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<GuidStoveAuthUiAppUpdateBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_app_update, null, false, component);
  }

  public static GuidStoveAuthUiAppUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiAppUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout.
    return (GuidStoveAuthUiAppUpdateBinding)bind(component, view, R.layout.guid_stove_auth_ui_app_update);
  }
}
