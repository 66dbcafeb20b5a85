/*
 * Declares the view fields and data variable for a provider row, along with the static entry
 * points that inflate or bind its layout, guid_stove_auth_ui_link_item_login. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with that layout id, using the
 * default DataBindingComponent when none is given. setData is left to the concrete subclass.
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

public abstract class GuidStoveAuthUiLinkItemLoginBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView providerBackground;

  @NonNull
  public final ImageView providerIc;

  @NonNull
  public final TextView providerName;

  /**
   * Holds the row's current item; subclasses assign it in setData before requesting a rebind, and
   * getData returns it as-is, so it stays null until set.
   */
  @Bindable
  public ProviderItem mData;

  public GuidStoveAuthUiLinkItemLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout main, ImageView providerBackground, ImageView providerIc,
      TextView providerName) {
    // Only the local field count goes to the parent; the four views are kept as final references
    // and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.providerBackground = providerBackground;
    this.providerIc = providerIc;
    this.providerName = providerName;
  }

  /**
   * Implementations store the item and schedule a rebind rather than updating the views
   * immediately.
   */
  public abstract void setData(@Nullable ProviderItem data);

  @Nullable
  public ProviderItem getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever component DataBindingUtil currently holds as its default, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; root may be null, in which case no
    // parent supplies layout params.
    return ViewDataBinding.<GuidStoveAuthUiLinkItemLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiLinkItemLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_login, null, false, component);
  }

  public static GuidStoveAuthUiLinkItemLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout, since the lookup is done with that layout
    // id.
    return (GuidStoveAuthUiLinkItemLoginBinding)bind(component, view, R.layout.guid_stove_auth_ui_link_item_login);
  }
}
