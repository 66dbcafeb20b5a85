/*
 * Gives typed access to the views of the stove_auth_ui_login layout and holds two bindable values,
 * a LoginState and a captcha flag, each with an abstract setter a subclass implements. The views
 * include three EditText fields, a RecyclerView, several buttons and text views, three
 * ConstraintLayout groups and an included progress layout reached through its own binding. The
 * static inflate and bind methods pass the login layout id to ViewDataBinding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.LoginState;

public abstract class StoveAuthUiLoginBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing
   * appLogin, emailLogin or enableRegister shows or hides their members together.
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

  @Nullable
  public final Guideline centerGuideline;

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
   * Binding of the included progress layout; its views are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @Nullable
  public final View providerStart;

  @NonNull
  public final TextView register;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView title;

  /**
   * The getter returns whatever the subclass's setData last stored here.
   */
  @Bindable
  public LoginState mData;

  /**
   * A primitive boolean, so it reads false until a setter writes it.
   */
  @Bindable
  public boolean mIsCaptchaUI;

  public StoveAuthUiLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group appLogin, Button appLoginButton, TextView appLoginTitle, Button backButton,
      ImageView background, EditText captchaConfirmEditText, ConstraintLayout captchaLayout,
      Button captchaRefresh, Guideline centerGuideline, Button closeButton,
      TextView customerSupport, TextView dot, ImageView emailBottom, EditText emailEditText,
      Group emailLogin, Group enableRegister, TextView findPassword, TextView guest,
      ImageView icEmail, ImageView icPassword, ImageView image, RecyclerView listView,
      Button loginButton, ImageView passwordBottom, EditText passwordEditText,
      StoveAuthUiProgressBinding progress, View providerStart, TextView register,
      ImageView stoveLogo, TextView title) {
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
   * Abstract, while getData just returns mData, so an implementation must store into mData for the
   * getter to reflect the call.
   */
  public abstract void setData(@Nullable LoginState data);

  @Nullable
  public LoginState getData() {
    return mData;
  }

  /**
   * getIsCaptchaUI only returns the field, so an implementation must write mIsCaptchaUI for the
   * getter to follow the call.
   */
  public abstract void setIsCaptchaUI(boolean IsCaptchaUI);

  public boolean getIsCaptchaUI() {
    return mIsCaptchaUI;
  }

  @NonNull
  public static StoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.stove_auth_ui_login, optionally attaches it to root, and
    // returns the binding cast to this type.
    return ViewDataBinding.<StoveAuthUiLoginBinding>inflateInternal(inflater, R.layout.stove_auth_ui_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation with a null parent and attachToRoot false.
    return ViewDataBinding.<StoveAuthUiLoginBinding>inflateInternal(inflater, R.layout.stove_auth_ui_login, null, false, component);
  }

  public static StoveAuthUiLoginBinding bind(@NonNull View view) {
    // For a view already inflated from the login layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveAuthUiLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view belongs to stove_auth_ui_login.
    return (StoveAuthUiLoginBinding)bind(component, view, R.layout.stove_auth_ui_login);
  }
}
