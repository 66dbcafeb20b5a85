/*
 * Gives typed access to every view of the email login layout, including the captcha group and the
 * link texts, through one object. inflate builds the layout and passes its root to bind. bind
 * looks up each view by id, stops at the first required one that is absent, wraps the progress
 * view in a nested binding, and calls the private constructor. Fields are final and set only in
 * that constructor, so a binding reflects the tree it was built from and must be rebuilt if the
 * tree changes.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

/**
 * Every field except centerGuideline is guaranteed non-null once construction succeeds, because
 * bind refuses to build the object otherwise.
 */
public final class GuidStoveAuthUiEmailLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final EditText captchaConfirmEditText;

  /**
   * A nested ConstraintLayout grouping the captcha views. It is required, so a login layout
   * without it cannot be bound at all.
   */
  @NonNull
  public final ConstraintLayout captchaLayout;

  @NonNull
  public final Button captchaRefresh;

  @NonNull
  public final TextView captchaTitle;

  /**
   * May be null; bind reads center_guideline without the missing-view check that every other field
   * gets.
   */
  @Nullable
  public final Guideline centerGuideline;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView dot;

  @NonNull
  public final ImageView emailBottom;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView findPassword;

  @NonNull
  public final ImageView icEmail;

  @NonNull
  public final ImageView icPassword;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView passwordBottom;

  @NonNull
  public final EditText passwordEditText;

  /**
   * Nested binding that StoveAuthUiProgressBinding.bind produced from the progress view.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final TextView register;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and it passes the root already cast to ConstraintLayout.
   */
  private GuidStoveAuthUiEmailLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background,
      @NonNull EditText captchaConfirmEditText, @NonNull ConstraintLayout captchaLayout,
      @NonNull Button captchaRefresh, @NonNull TextView captchaTitle,
      @Nullable Guideline centerGuideline, @NonNull Button closeButton, @NonNull TextView dot,
      @NonNull ImageView emailBottom, @NonNull EditText emailEditText,
      @NonNull TextView findPassword, @NonNull ImageView icEmail, @NonNull ImageView icPassword,
      @NonNull ImageView image, @NonNull Button loginButton, @NonNull ImageView passwordBottom,
      @NonNull EditText passwordEditText, @NonNull StoveAuthUiProgressBinding progress,
      @NonNull TextView register, @NonNull ImageView stoveLogo, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.captchaConfirmEditText = captchaConfirmEditText;
    this.captchaLayout = captchaLayout;
    this.captchaRefresh = captchaRefresh;
    this.captchaTitle = captchaTitle;
    this.centerGuideline = centerGuideline;
    this.closeButton = closeButton;
    this.dot = dot;
    this.emailBottom = emailBottom;
    this.emailEditText = emailEditText;
    this.findPassword = findPassword;
    this.icEmail = icEmail;
    this.icPassword = icPassword;
    this.image = image;
    this.loginButton = loginButton;
    this.passwordBottom = passwordBottom;
    this.passwordEditText = passwordEditText;
    this.progress = progress;
    this.register = register;
    this.stoveLogo = stoveLogo;
    this.title = title;
  }

  /**
   * Hands back the root that bind was given, so after inflate it is the inflated layout itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent. The returned root has no parent layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches manually below. This makes root the layout's own top
    // view even when attaching, because inflate with attach enabled would return the parent
    // instead.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required id surfaces here as NullPointerException from bind.
    return bind(root);
  }

  /**
   * Checks views in the same order as the fields. The error path reads the id variable, so the
   * reported view is the first absent one in this order. For example, if both dot and title are
   * missing, only dot is named.
   */
  @NonNull
  public static GuidStoveAuthUiEmailLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.captcha_confirm_edit_text;
      EditText captchaConfirmEditText = rootView.findViewById(id);
      if (captchaConfirmEditText == null) {
        break missingId;
      }

      id = R.id.captcha_layout;
      // findViewById is generic, so a view of another type at captcha_layout fails with
      // ClassCastException on this assignment rather than through the null check.
      ConstraintLayout captchaLayout = rootView.findViewById(id);
      if (captchaLayout == null) {
        break missingId;
      }

      id = R.id.captcha_refresh;
      Button captchaRefresh = rootView.findViewById(id);
      if (captchaRefresh == null) {
        break missingId;
      }

      id = R.id.captcha_title;
      TextView captchaTitle = rootView.findViewById(id);
      if (captchaTitle == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Guideline centerGuideline = rootView.findViewById(R.id.center_guideline);

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dot;
      TextView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.email_bottom;
      ImageView emailBottom = rootView.findViewById(id);
      if (emailBottom == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.find_password;
      TextView findPassword = rootView.findViewById(id);
      if (findPassword == null) {
        break missingId;
      }

      id = R.id.ic_email;
      ImageView icEmail = rootView.findViewById(id);
      if (icEmail == null) {
        break missingId;
      }

      id = R.id.ic_password;
      ImageView icPassword = rootView.findViewById(id);
      if (icPassword == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_bottom;
      ImageView passwordBottom = rootView.findViewById(id);
      if (passwordBottom == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.progress;
      // Kept as a plain View until it is known to be present. Only then is it passed to the nested
      // bind.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // Reached only with a non-null progress view, because the check above breaks out first.
      StoveAuthUiProgressBinding binding_progress = StoveAuthUiProgressBinding.bind(progress);

      id = R.id.register;
      TextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.stove_logo;
      ImageView stoveLogo = rootView.findViewById(id);
      if (stoveLogo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the layout root is
      // another type. That happens only after all twenty lookups have passed.
      return new GuidStoveAuthUiEmailLoginBinding((ConstraintLayout) rootView, backButton,
          background, captchaConfirmEditText, captchaLayout, captchaRefresh, captchaTitle,
          centerGuideline, closeButton, dot, emailBottom, emailEditText, findPassword, icEmail,
          icPassword, image, loginButton, passwordBottom, passwordEditText, binding_progress,
          register, stoveLogo, title);
    }
    // Resolves the numeric id to its full resource name, so the message names the view instead of
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
