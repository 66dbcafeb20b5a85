/*
 * Declares the view fields and two bindable flags of the change-password screen, together with the
 * static ways to create it. Each inflate overload ends in inflateInternal with
 * R.layout.stove_auth_ui_email_change_password, and bind attaches to a view already inflated from
 * that layout. The overloads without a component use DataBindingUtil.getDefaultComponent(). A
 * subclass passes the views to the constructor and implements the two setters, and the getters
 * here read the m-prefixed fields.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

@SuppressWarnings("deprecation")
public abstract class StoveAuthUiEmailChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @Nullable
  public final Guideline centerGuideline;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final EditText currentPasswordEditText;

  @NonNull
  public final TextView findPassword;

  @NonNull
  public final EditText passwordEditText;

  /**
   * This is a binding of its own for the included progress layout, not a View.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final TextView resetPasswordDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  @Bindable
  public boolean mEqualNewPassword;

  @Bindable
  public boolean mIncorrectCurrentPassword;

  public StoveAuthUiEmailChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton, ImageView background, Guideline centerGuideline,
      Button closeButton, Button confirmButton, EditText confirmPasswordEditText,
      EditText currentPasswordEditText, TextView findPassword, EditText passwordEditText,
      StoveAuthUiProgressForTitleExistBinding progress, TextView resetPasswordDescription,
      TextView title, ImageView titleBottom) {
    // _localFieldCount is passed to ViewDataBinding unchanged, and each view is stored exactly as
    // given.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.centerGuideline = centerGuideline;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.currentPasswordEditText = currentPasswordEditText;
    this.findPassword = findPassword;
    this.passwordEditText = passwordEditText;
    this.progress = progress;
    this.resetPasswordDescription = resetPasswordDescription;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  public abstract void setEqualNewPassword(boolean equalNewPassword);

  public boolean getEqualNewPassword() {
    return mEqualNewPassword;
  }

  public abstract void setIncorrectCurrentPassword(boolean incorrectCurrentPassword);

  public boolean getIncorrectCurrentPassword() {
    return mIncorrectCurrentPassword;
  }

  @NonNull
  public static StoveAuthUiEmailChangePasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives the same result as the two-argument form called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StoveAuthUiEmailChangePasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // The parent is null and attachToRoot is false, so the view is inflated without a parent and
    // returned unattached.
    return ViewDataBinding.<StoveAuthUiEmailChangePasswordBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_change_password, null, false, bindingComponent);
  }

  @NonNull
  public static StoveAuthUiEmailChangePasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StoveAuthUiEmailChangePasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // When attachToRoot is true, the new view is added to root. The binding is returned in both
    // cases.
    return ViewDataBinding.<StoveAuthUiEmailChangePasswordBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_change_password, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static StoveAuthUiEmailChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StoveAuthUiEmailChangePasswordBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Casts the binding that ViewDataBinding.bind builds for this layout id, so view must have
    // been inflated from this layout.
    return (StoveAuthUiEmailChangePasswordBinding)bind(bindingComponent, view, R.layout.stove_auth_ui_email_change_password);
  }
}
