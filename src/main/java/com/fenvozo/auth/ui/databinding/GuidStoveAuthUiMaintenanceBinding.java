/*
 * Abstract data-binding base for the maintenance notice layout: it holds thirteen views and the
 * Maintenance shown, and its static factories produce a binding from
 * guid_stove_auth_ui_maintenance. The non-deprecated inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which pass the layout
 * id to inflateInternal or bind and cast the result. A concrete subclass supplies the views to the
 * constructor and implements setData.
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
import com.fenvozo.auth.ui.operation.Maintenance;

/**
 * Abstract binding for the guid_stove_auth_ui_maintenance layout: the maintenance notice. The Impl
 * and LandImpl subclasses fill the views from their slot maps and bind the notice's title, time,
 * description and link button.
 */
public abstract class GuidStoveAuthUiMaintenanceBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final ImageView contentBottom;

  @NonNull
  public final ImageView contentTop;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  /**
   * The notice shown; null until setData is called.
   */
  @Bindable
  public Maintenance mData;

  /**
   * Thirteen views arrive in alphabetical order of field name; six are ImageView, four TextView
   * and three Button, so an argument moved within one type still compiles but wires the wrong
   * view.
   */
  public GuidStoveAuthUiMaintenanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton, ImageView background, Button closeButton,
      ImageView contentBackground, ImageView contentBottom, ImageView contentTop,
      TextView description, Button linkButton, TextView message, ImageView stoveLogo, TextView time,
      TextView title, ImageView titleBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.contentBackground = contentBackground;
    this.contentBottom = contentBottom;
    this.contentTop = contentTop;
    this.description = description;
    this.linkButton = linkButton;
    this.message = message;
    this.stoveLogo = stoveLogo;
    this.time = time;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  /**
   * Abstract so each subclass decides how a new notice reaches the views; getData returns only the
   * stored field.
   */
  public abstract void setData(@Nullable Maintenance data);

  @Nullable
  public Maintenance getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component keeps the deprecated four-argument overload as the single
    // place that inflates with a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiMaintenanceBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_maintenance, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the notice's root view
    // itself.
    return ViewDataBinding.<GuidStoveAuthUiMaintenanceBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_maintenance, null, false, component);
  }

  public static GuidStoveAuthUiMaintenanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiMaintenanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated guid_stove_auth_ui_maintenance layout for the cast
    // to this type to hold.
    return (GuidStoveAuthUiMaintenanceBinding)bind(component, view, R.layout.guid_stove_auth_ui_maintenance);
  }
}
