/*
 * Keeps the view references and the bound ProviderItem for one row of the
 * guid_stove_auth_ui_link_item layout, and offers factories that inflate or bind that layout. A
 * concrete subclass passes the four views into the constructor, which stores them in final fields.
 * The overloads without a component fall through to the component-taking ones with
 * DataBindingUtil.getDefaultComponent().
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
 * Abstract binding for one guid_stove_auth_ui_link_item row. It shows the name, icon and background of
 * a ProviderItem.
 */
public abstract class GuidStoveAuthUiLinkItemBinding extends ViewDataBinding {
  /**
   * The row's ConstraintLayout, assigned from the constructor's main argument.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView providerBackground;

  @NonNull
  public final ImageView providerIc;

  @NonNull
  public final TextView providerName;

  @Bindable
  public ProviderItem mData;

  /**
   * The arguments land in the four final fields in this order, so a subclass must pass the views
   * positionally to match.
   */
  public GuidStoveAuthUiLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout main, ImageView providerBackground, ImageView providerIc,
      TextView providerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.providerBackground = providerBackground;
    this.providerIc = providerIc;
    this.providerName = providerName;
  }

  public abstract void setData(@Nullable ProviderItem data);

  @Nullable
  public ProviderItem getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and detached, so the caller must attach the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id, optionally attaches it to root, and returns its
    // binding.
    return ViewDataBinding.<GuidStoveAuthUiLinkItemBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new row view unattached.
    return ViewDataBinding.<GuidStoveAuthUiLinkItemBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item, null, false, component);
  }

  public static GuidStoveAuthUiLinkItemBinding bind(@NonNull View view) {
    // Uses the default component with the two-argument overload, which casts the result.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated guid_stove_auth_ui_link_item layout.
    return (GuidStoveAuthUiLinkItemBinding)bind(component, view, R.layout.guid_stove_auth_ui_link_item);
  }
}
