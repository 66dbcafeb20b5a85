/*
 * Declares the binding for one provider row: four view references, a bindable ProviderItem and
 * static helpers that inflate the row layout or bind an existing view. Subclasses supply setData
 * and the update logic.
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

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ProviderItem;

public abstract class StoveAuthUiLoginItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView providerDelete;

  @NonNull
  public final ImageView providerIcon;

  @NonNull
  public final AppCompatTextView providerName;

  /**
   * Last ProviderItem passed to setData; getData returns it as stored.
   */
  @Bindable
  public ProviderItem mData;

  public StoveAuthUiLoginItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Uses the default binding component; attachToRoot decides whether the inflated row is added to
   * root.
   */
  @NonNull
  public static StoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the row is not attached anywhere.
   */
  @NonNull
  public static StoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the stove_auth_ui_login_item layout with the given component and returns it typed as
   * this binding.
   */
  @NonNull
  @Deprecated
  public static StoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StoveAuthUiLoginItemBinding>inflateInternal(inflater, R.layout.stove_auth_ui_login_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StoveAuthUiLoginItemBinding>inflateInternal(inflater, R.layout.stove_auth_ui_login_item, null, false, component);
  }

  /**
   * Binds an already inflated row view using the default component.
   */
  public static StoveAuthUiLoginItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast, so a view not inflated from the row layout fails here.
   */
  @Deprecated
  public static StoveAuthUiLoginItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoveAuthUiLoginItemBinding)bind(component, view, R.layout.stove_auth_ui_login_item);
  }
}
