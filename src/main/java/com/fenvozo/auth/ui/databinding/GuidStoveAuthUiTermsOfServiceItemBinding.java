/*
 * Holds typed handles for the three views of the terms-of-service item layout (a check box, a
 * "more" image and a title text) and the bound TermsOfServiceData value, plus static entry points
 * that inflate or attach that layout. Every inflate and bind route ends in a ViewDataBinding call
 * keyed by the same layout resource. The concrete subclass supplies setData and the logic that
 * pushes mData into the views.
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

public abstract class GuidStoveAuthUiTermsOfServiceItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView termsTitle;

  /**
   * Written by the subclass's setData before it requests a rebind, and read back unchanged through
   * getData.
   */
  @Bindable
  public TermsOfServiceData mData;

  public GuidStoveAuthUiTermsOfServiceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, ImageView more, TextView termsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.more = more;
    this.termsTitle = termsTitle;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind rather than updating the
   * views at once.
   */
  public abstract void setData(@Nullable TermsOfServiceData data);

  @Nullable
  public TermsOfServiceData getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component instead of an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, LayoutInflater ignores attachToRoot, so a real parent is needed for
    // attaching to take effect.
    return ViewDataBinding.<GuidStoveAuthUiTermsOfServiceItemBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_terms_of_service_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiTermsOfServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiTermsOfServiceItemBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_terms_of_service_item, null, false, component);
  }

  public static GuidStoveAuthUiTermsOfServiceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiTermsOfServiceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding by this layout resource and narrows the result to this type, so view
    // must be the root of that layout.
    return (GuidStoveAuthUiTermsOfServiceItemBinding)bind(component, view, R.layout.guid_stove_auth_ui_terms_of_service_item);
  }
}
