/*
 * Holds typed references to the views of the email register layout: the email field, password and
 * password-confirm fields with their icons and underline images, the confirm and navigation
 * buttons, and the included progress layout. inflate builds the tree from the layout resource and
 * calls bind, which looks up every view by id, fails on the first required one it cannot find, and
 * passes the results to the private constructor. Instances are immutable after construction, and
 * getRoot returns the ConstraintLayout at the top.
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

public final class StoveAuthUiEmailRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * Nullable because bind accepts a missing guideline instead of breaking out, so code using it
   * must handle null while every other field is guaranteed non-null.
   */
  @Nullable
  public final Guideline centerGuideline;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView emailBottom;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final ImageView icEmail;

  @NonNull
  public final ImageView icPassword;

  @NonNull
  public final ImageView icPasswordConfirm;

  @NonNull
  public final ImageView passwordBottom;

  @NonNull
  public final ImageView passwordConfirmBottom;

  @NonNull
  public final EditText passwordConfirmEditText;

  @NonNull
  public final EditText passwordEditText;

  /**
   * An object of the nested progress binding class, built in bind from the view whose id is
   * progress, so the included layout's children are reached through it.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final Button registerConfirm;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final ImageView stoveLogo;

  private StoveAuthUiEmailRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background,
      @Nullable Guideline centerGuideline, @NonNull Button closeButton,
      @NonNull ImageView emailBottom, @NonNull EditText emailEditText, @NonNull ImageView icEmail,
      @NonNull ImageView icPassword, @NonNull ImageView icPasswordConfirm,
      @NonNull ImageView passwordBottom, @NonNull ImageView passwordConfirmBottom,
      @NonNull EditText passwordConfirmEditText, @NonNull EditText passwordEditText,
      @NonNull StoveAuthUiProgressBinding progress, @NonNull Button registerConfirm,
      @NonNull TextView registerTitle, @NonNull ImageView stoveLogo) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.centerGuideline = centerGuideline;
    this.closeButton = closeButton;
    this.emailBottom = emailBottom;
    this.emailEditText = emailEditText;
    this.icEmail = icEmail;
    this.icPassword = icPassword;
    this.icPasswordConfirm = icPasswordConfirm;
    this.passwordBottom = passwordBottom;
    this.passwordConfirmBottom = passwordConfirmBottom;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.passwordEditText = passwordEditText;
    this.progress = progress;
    this.registerConfirm = registerConfirm;
    this.registerTitle = registerTitle;
    this.stoveLogo = stoveLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the new root is detached and has no container
    // layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here even when the caller asked to attach; passing parent
    // still lets the inflater derive matching layout params, and the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.stove_auth_ui_email_register, parent, false);
    // With attachToParent set, parent must not be null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiEmailRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block skips the constructor and lands on the error code below, with id
    // still holding the id that failed. Lookups run top to bottom, so with both password_bottom
    // and register_title missing, only password_bottom is reported.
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

      // Optional view: may be absent in some layout variants.
      Guideline centerGuideline = rootView.findViewById(R.id.center_guideline);

      // id is reassigned here because the guideline lookup above never writes it and has no break.
      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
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

      id = R.id.ic_password_confirm;
      ImageView icPasswordConfirm = rootView.findViewById(id);
      if (icPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.password_bottom;
      ImageView passwordBottom = rootView.findViewById(id);
      if (passwordBottom == null) {
        break missingId;
      }

      id = R.id.password_confirm_bottom;
      ImageView passwordConfirmBottom = rootView.findViewById(id);
      if (passwordConfirmBottom == null) {
        break missingId;
      }

      id = R.id.password_confirm_edit_text;
      EditText passwordConfirmEditText = rootView.findViewById(id);
      if (passwordConfirmEditText == null) {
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
      // The progress view is found as a generic View and then bound by the nested binding's own
      // bind, so this file holds no reference to the included layout's inner views.
      StoveAuthUiProgressBinding binding_progress = StoveAuthUiProgressBinding.bind(progress);

      id = R.id.register_confirm;
      Button registerConfirm = rootView.findViewById(id);
      if (registerConfirm == null) {
        break missingId;
      }

      id = R.id.register_title;
      TextView registerTitle = rootView.findViewById(id);
      if (registerTitle == null) {
        break missingId;
      }

      id = R.id.stove_logo;
      ImageView stoveLogo = rootView.findViewById(id);
      if (stoveLogo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; a different root type would
      // throw ClassCastException only after all id lookups have passed.
      return new StoveAuthUiEmailRegisterBinding((ConstraintLayout) rootView, backButton, background,
          centerGuideline, closeButton, emailBottom, emailEditText, icEmail, icPassword,
          icPasswordConfirm, passwordBottom, passwordConfirmBottom, passwordConfirmEditText,
          passwordEditText, binding_progress, registerConfirm, registerTitle, stoveLogo);
    }
    // Only reached when a required view is absent; the numeric id is converted to its resource
    // name so the NullPointerException message identifies the view by name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
