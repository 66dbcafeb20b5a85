/*
 * Holds the nine views of the withdrawal-completed screen as final public fields, set once by the
 * constructor that the layout's binding subclasses call. The date text lives in mData: setData is
 * left to each subclass, and getData only reads the field. Static inflate overloads without a
 * component fill in DataBindingUtil's default component and forward. The overloads that take one
 * inflate R.layout.guid_stove_auth_ui_withdraw_completed, and bind wraps an already inflated view
 * of that layout.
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

/**
 * Abstract binding for the guid_stove_auth_ui_withdraw_completed layout, shown after a withdrawal
 * request. The subclasses bind the date text.
 */
public abstract class GuidStoveAuthUiWithdrawCompletedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView cancelDescription;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView confirmDescription;

  /**
   * The view the date text is meant for, per the class comment.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView descriptionBottom;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  /**
   * The date the withdrawal takes effect, as text; null until setData is called.
   */
  @Bindable
  public String mData;

  /**
   * Subclasses pass their mapped views in exactly this parameter order, so reordering the
   * parameters changes which view lands in which field.
   */
  public GuidStoveAuthUiWithdrawCompletedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView background, TextView cancelDescription, TextView confirm,
      Button confirmButton, TextView confirmDescription, TextView date, ImageView descriptionBottom,
      TextView title, ImageView titleBottom) {
    // The base class is set up before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.cancelDescription = cancelDescription;
    this.confirm = confirm;
    this.confirmButton = confirmButton;
    this.confirmDescription = confirmDescription;
    this.date = date;
    this.descriptionBottom = descriptionBottom;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  /**
   * Left abstract so each layout variant can store the value and mark its own dirty bit.
   */
  public abstract void setData(@Nullable String data);

  @Nullable
  public String getData() {
    // Only reads the field: no rebind and no copy. The result is null before the first setData.
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding built; attachToRoot decides whether root gets the new view.
    return ViewDataBinding.<GuidStoveAuthUiWithdrawCompletedBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_withdraw_completed, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached; the caller adds the returned root.
    return ViewDataBinding.<GuidStoveAuthUiWithdrawCompletedBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_withdraw_completed, null, false, component);
  }

  public static GuidStoveAuthUiWithdrawCompletedBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiWithdrawCompletedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails for a view from another layout.
    return (GuidStoveAuthUiWithdrawCompletedBinding)bind(component, view, R.layout.guid_stove_auth_ui_withdraw_completed);
  }
}
