/*
 * Declares every view reference of the login screen layout guid_stove_auth_ui_login, together with
 * its included progress binding and two bindable variables, a LoginUiState and a captcha flag. It
 * also provides the static inflate and bind entry points. Subclasses supply setData and
 * setIsCaptchaUI, which store the value and schedule a rebind; the getters return the stored
 * fields. All inflate and bind overloads end in ViewDataBinding with that one layout id and,
 * unless one is given, the default DataBindingComponent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.LoginUiState;

public abstract class GuidStoveAuthUiLoginBinding extends ViewDataBinding {
  /**
   * appLogin, emailLogin and enableRegister are ConstraintLayout Groups, so setting a group's
   * visibility shows or hides every view it references together.
   */
  @NonNull
  public final Group appLogin;

  @NonNull
  public final Button appLoginButton;

  @NonNull
  public final TextView appLoginTitle;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final EditText captchaConfirmEditText;

  @NonNull
  public final ConstraintLayout captchaLayout;

  @NonNull
  public final Button captchaRefresh;

  /**
   * Nullable because GuidStoveAuthUiLoginBindingImpl passes null for it, so callers must check
   * before use.
   */
  @Nullable
  public final androidx.constraintlayout.widget.Guideline centerGuideline;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView customerSupport;

  @NonNull
  public final TextView dot;

  @NonNull
  public final ImageView emailBottom;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final Group emailLogin;

  @NonNull
  public final Group enableRegister;

  @NonNull
  public final TextView findPassword;

  @NonNull
  public final TextView guest;

  @NonNull
  public final ImageView icEmail;

  @NonNull
  public final ImageView icPassword;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView passwordBottom;

  @NonNull
  public final EditText passwordEditText;

  /**
   * A nested binding for the included progress layout rather than a plain view; the subclass
   * forwards its lifecycle owner, invalidation and pending-binding checks to it.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  /**
   * Nullable and typed only as View; the subclass fills it from binding slot 26.
   */
  @Nullable
  public final View providerStart;

  @NonNull
  public final TextView register;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView title;

  /**
   * Decides which login groups are shown and what customer support text appears; null is allowed
   * and is treated by the subclass as every flag false.
   */
  @Bindable
  public LoginUiState mData;

  /**
   * Defaults to false, which the subclass maps to a captcha layout set to GONE.
   */
  @Bindable
  public boolean mIsCaptchaUI;

  public GuidStoveAuthUiLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group appLogin, Button appLoginButton, TextView appLoginTitle, Button backButton,
      ImageView background, EditText captchaConfirmEditText, ConstraintLayout captchaLayout,
      Button captchaRefresh, androidx.constraintlayout.widget.Guideline centerGuideline, Button closeButton,
      TextView customerSupport, TextView dot, ImageView emailBottom, EditText emailEditText,
      Group emailLogin, Group enableRegister, TextView findPassword, TextView guest, ImageView icEmail,
      ImageView icPassword, ImageView image, RecyclerView listView, Button loginButton,
      ImageView passwordBottom, EditText passwordEditText, StoveAuthUiProgressBinding progress,
      View providerStart, TextView register, ImageView stoveLogo, TextView title) {
    // Only the count of observable local fields goes to the parent; every view and the progress
    // binding are kept as final references.
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogin = appLogin;
    this.appLoginButton = appLoginButton;
    this.appLoginTitle = appLoginTitle;
    this.backButton = backButton;
    this.background = background;
    this.captchaConfirmEditText = captchaConfirmEditText;
    this.captchaLayout = captchaLayout;
    this.captchaRefresh = captchaRefresh;
    this.centerGuideline = centerGuideline;
    this.closeButton = closeButton;
    this.customerSupport = customerSupport;
    this.dot = dot;
    this.emailBottom = emailBottom;
    this.emailEditText = emailEditText;
    this.emailLogin = emailLogin;
    this.enableRegister = enableRegister;
    this.findPassword = findPassword;
    this.guest = guest;
    this.icEmail = icEmail;
    this.icPassword = icPassword;
    this.image = image;
    this.listView = listView;
    this.loginButton = loginButton;
    this.passwordBottom = passwordBottom;
    this.passwordEditText = passwordEditText;
    this.progress = progress;
    this.providerStart = providerStart;
    this.register = register;
    this.stoveLogo = stoveLogo;
    this.title = title;
  }

  /**
   * Implementations record the change and queue a rebind, so the views update on the next
   * executeBindings rather than during this call.
   */
  public abstract void setData(@Nullable LoginUiState data);

  @Nullable
  public LoginUiState getData() {
    return mData;
  }

  /**
   * Like setData, this only stores the flag and queues a rebind.
   */
  public abstract void setIsCaptchaUI(boolean isCaptchaUI);

  public boolean getIsCaptchaUI() {
    return mIsCaptchaUI;
  }

  @NonNull
  public static GuidStoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently holds as its default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated screen is added to root; root may be null.
    return ViewDataBinding.<GuidStoveAuthUiLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_login, null, false, component);
  }

  public static GuidStoveAuthUiLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout, since the lookup is done with that layout
    // id.
    return (GuidStoveAuthUiLoginBinding)bind(component, view, R.layout.guid_stove_auth_ui_login);
  }
}
