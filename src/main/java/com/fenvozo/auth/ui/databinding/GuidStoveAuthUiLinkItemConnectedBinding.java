/*
 * Abstract data-binding base for the connected-provider row: it holds the row's four views and its
 * ProviderItem, and its static factories turn the guid_stove_auth_ui_link_item_connected layout
 * into a binding. The overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated ones, which call inflateInternal or bind with that layout id. The binding they
 * return is the concrete subclass, which hands the mapped views to the constructor here.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ProviderItem;

/**
 * Abstract binding for one row of the link list whose provider is already connected. The Impl
 * binds the provider's background, icon, name, text background and text colour.
 */
public abstract class GuidStoveAuthUiLinkItemConnectedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView providerBackground;

  @NonNull
  public final ImageView providerIc;

  @NonNull
  public final TextView providerName;

  /**
   * The provider of this row; null until setData is called.
   */
  @Bindable
  public ProviderItem mData;

  /**
   * Views are assigned once, in this parameter order; a subclass that swaps the two ImageView
   * arguments still compiles but binds each to the other's field.
   */
  public GuidStoveAuthUiLinkItemConnectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout main, ImageView providerBackground,
      ImageView providerIc, TextView providerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.providerBackground = providerBackground;
    this.providerIc = providerIc;
    this.providerName = providerName;
  }

  /**
   * Whether setData marks the binding dirty is left to the subclass; getData only returns the
   * field as last written.
   */
  public abstract void setData(@Nullable ProviderItem data);

  @Nullable
  public ProviderItem getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiLinkItemConnectedBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_connected, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false, so the row comes
    // back unattached.
    return ViewDataBinding.<GuidStoveAuthUiLinkItemConnectedBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_connected, null, false, component);
  }

  public static GuidStoveAuthUiLinkItemConnectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemConnectedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated guid_stove_auth_ui_link_item_connected layout for
    // the cast to this type to hold.
    return (GuidStoveAuthUiLinkItemConnectedBinding)bind(component, view, R.layout.guid_stove_auth_ui_link_item_connected);
  }
}
