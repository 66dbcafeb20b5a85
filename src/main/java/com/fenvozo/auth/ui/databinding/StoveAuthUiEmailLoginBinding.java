/*
 * Holds typed references to the views of the email login layout that bind looks up, so callers
 * reach them as fields instead of searching the tree by id. Both inflate overloads build the view
 * tree from the layout resource and then call bind, which finds each child by id, wraps the
 * included progress view in its own binding object and passes everything to the private
 * constructor. bind is the only path that creates an instance, so every field is set once and
 * never changes. getRoot returns the top ConstraintLayout, which the caller places on screen.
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

public final class StoveAuthUiEmailLoginBinding implements ViewBinding {
  /**
   * The root stays private and is reachable only through getRoot, which is the single method the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final TextView captchaTitle;

  /**
   * The only nullable field, because bind looks up the guideline without a null check; it stays
   * null when the inflated layout has no view with that id, so callers must test it before use.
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
   * Holds the binding of the included progress layout rather than a View; bind builds it from the
   * view with id progress, and the children of that layout are reached through this object.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final TextView register;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView title;

  private StoveAuthUiEmailLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton,
      @NonNull ImageView background, @NonNull EditText captchaConfirmEditText,
      @NonNull ConstraintLayout captchaLayout, @NonNull Button captchaRefresh,
      @NonNull TextView captchaTitle, @Nullable Guideline centerGuideline,
      @NonNull Button closeButton, @NonNull TextView dot, @NonNull ImageView emailBottom,
      @NonNull EditText emailEditText, @NonNull TextView findPassword, @NonNull ImageView icEmail,
      @NonNull ImageView icPassword, @NonNull ImageView image, @NonNull Button loginButton,
      @NonNull ImageView passwordBottom, @NonNull EditText passwordEditText,
      @NonNull StoveAuthUiProgressBinding progress, @NonNull TextView register,
      @NonNull ImageView stoveLogo, @NonNull TextView title) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached,
    // so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can create layout params that fit that
    // container; attaching is always switched off here and done by the next step instead, so the
    // root is never added twice.
    View root = inflater.inflate(R.layout.stove_auth_ui_email_login, parent, false);
    // A true attachToParent needs a non-null parent, because the parent is used directly to add
    // the root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a required view is missing the exception is
    // thrown while the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiEmailLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id in id before searching, and a failed search breaks out of this
    // labeled block to the code after it, which reads id to name the absent view. Checks run in
    // field order and stop at the first miss, so only one view is reported: if back_button is
    // found but background is not, id holds R.id.background when the message is built.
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

      // The guideline lookup left id unchanged, which is harmless because that lookup can never
      // break; id is set again here before the next required check.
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
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // The included layout's root is found as a plain View and handed to the nested binding's
      // bind, which resolves that layout's own children; the constructor receives the nested
      // object, not the raw view.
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

      // The cast requires the inflated root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, after every lookup has already passed.
      return new StoveAuthUiEmailLoginBinding((ConstraintLayout) rootView, backButton, background,
          captchaConfirmEditText, captchaLayout, captchaRefresh, captchaTitle, centerGuideline,
          closeButton, dot, emailBottom, emailEditText, findPassword, icEmail, icPassword, image,
          loginButton, passwordBottom, passwordEditText, binding_progress, register, stoveLogo,
          title);
    }
    // Reached only through a break, so id is the first missing view; getResourceName turns that
    // number into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
