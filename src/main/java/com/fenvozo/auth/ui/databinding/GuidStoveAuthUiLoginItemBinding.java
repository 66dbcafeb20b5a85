/*
 * Declares the binding for the provider list item layout: four views fixed at construction and a
 * bindable ProviderItem that subclasses apply through setData. The static inflate and bind methods
 * all end in ViewDataBinding calls with R.layout.guid_stove_auth_ui_login_item, so the data
 * binding library picks the subclass returned for that layout id.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ProviderItem;
import com.fenvozo.auth.ui.R;

public abstract class GuidStoveAuthUiLoginItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView providerDelete;

  @NonNull
  public final ImageView providerIcon;

  @NonNull
  public final AppCompatTextView providerName;

  /**
   * Read back by getData; written by the subclass's setData.
   */
  @Bindable
  public ProviderItem mData;

  /**
   * _localFieldCount is the number of observable fields the subclass watches and goes straight to
   * ViewDataBinding.
   */
  public GuidStoveAuthUiLoginItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout main, ImageView providerDelete, ImageView providerIcon,
      AppCompatTextView providerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.providerDelete = providerDelete;
    this.providerIcon = providerIcon;
    this.providerName = providerName;
  }

  public abstract void setData(@Nullable ProviderItem Data);

  @Nullable
  public ProviderItem getData() {
    return mData;
  }

  /**
   * Uses the default binding component from DataBindingUtil; attachToRoot decides whether the item
   * view is added to root.
   */
  @NonNull
  public static GuidStoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiLoginItemBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_login_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static GuidStoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiLoginItemBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_login_item, null, false, component);
  }

  /**
   * Binds an already inflated view with the default component; the cast assumes the view came from
   * this layout.
   */
  public static GuidStoveAuthUiLoginItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiLoginItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (GuidStoveAuthUiLoginItemBinding)bind(component, view, R.layout.guid_stove_auth_ui_login_item);
  }
}
