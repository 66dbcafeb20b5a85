/*
 * Declares the bound views of one terms-of-service row (a CheckBox, an ImageView named more and a
 * TextView for the title) plus a bindable TermsOfServiceData variable, and leaves setData to a
 * subclass. Every static inflate and bind method builds an instance for the layout
 * stove_auth_ui_terms_of_service_item. The overloads without a component argument pass
 * DataBindingUtil's default component on to the deprecated overloads that take one.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.R;

public abstract class StoveAuthUiTermsOfServiceItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView termsTitle;

  /**
   * Starts null and is written only by the subclass's setData; getData returns it unchanged.
   */
  @Bindable
  public TermsOfServiceData mData;

  public StoveAuthUiTermsOfServiceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, ImageView more, TextView termsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.more = more;
    this.termsTitle = termsTitle;
  }

  /**
   * Implemented by a subclass, which must store the value in mData for getData to see it.
   */
  public abstract void setData(@Nullable TermsOfServiceData data);

  @Nullable
  public TermsOfServiceData getData() {
    return mData;
  }

  @NonNull
  public static StoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StoveAuthUiTermsOfServiceItemBinding>inflateInternal(inflater, R.layout.stove_auth_ui_terms_of_service_item, root, attachToRoot, component);
  }

  @NonNull
  public static StoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the row comes back detached and the caller must
    // add it to a container.
    return ViewDataBinding.<StoveAuthUiTermsOfServiceItemBinding>inflateInternal(inflater, R.layout.stove_auth_ui_terms_of_service_item, null, false, component);
  }

  public static StoveAuthUiTermsOfServiceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveAuthUiTermsOfServiceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from the row layout; the library's result is cast to this type.
    return (StoveAuthUiTermsOfServiceItemBinding)bind(component, view, R.layout.stove_auth_ui_terms_of_service_item);
  }
}
