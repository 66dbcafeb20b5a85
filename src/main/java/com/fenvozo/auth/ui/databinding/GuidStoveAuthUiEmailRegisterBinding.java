/*
 * Gives typed access to every view of the email registration layout: email, password and
 * password-confirm fields with their icons and underlines, plus buttons and a progress area.
 * inflate builds the layout and delegates to bind. bind looks up each view by id in a fixed order,
 * wraps the progress view in a nested binding, and calls the private constructor. Every field is
 * final, so one instance stays tied to the tree it was bound to.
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
 * Construction happens only after bind has found every required view, so only centerGuideline can
 * be null on an instance.
 */
public final class GuidStoveAuthUiEmailRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * Null when the active layout has no center_guideline. bind never treats that as an error.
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

  /**
   * A separate EditText from passwordEditText, with its own lookup and null check. Both must exist
   * for bind to succeed.
   */
  @NonNull
  public final EditText passwordConfirmEditText;

  @NonNull
  public final EditText passwordEditText;

  /**
   * The binding that StoveAuthUiProgressBinding.bind returned for the progress view, rather than
   * the view itself.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final Button registerConfirm;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final ImageView stoveLogo;

  /**
   * Private, so every instance has passed bind's checks first.
   */
  private GuidStoveAuthUiEmailRegisterBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Returns the root that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the inflated root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached regardless of the flag, then adds the view itself when asked. That way
    // bind receives the layout root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_email_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException here when the inflated layout lacks a required id.
    return bind(root);
  }

  /**
   * Views are looked up in rootView's subtree in the same order as the fields. The first required
   * null ends the search, so the error names just that view. For example, with ic_password and
   * stove_logo both missing, only ic_password is reported.
   */
  @NonNull
  public static GuidStoveAuthUiEmailRegisterBinding bind(@NonNull View rootView) {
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

      // Optional view: may be absent in some layout variants.
      Guideline centerGuideline = rootView.findViewById(R.id.center_guideline);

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
      // The assignment casts the generic result, so a view of another type at this id throws
      // ClassCastException instead of reaching the null check.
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
      // Checked as a plain View before wrapping, so the nested bind only receives a view that was
      // found.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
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

      // Throws ClassCastException if the layout root is not a ConstraintLayout. That can happen
      // even after every lookup has succeeded.
      return new GuidStoveAuthUiEmailRegisterBinding((ConstraintLayout) rootView, backButton,
          background, centerGuideline, closeButton, emailBottom, emailEditText, icEmail, icPassword,
          icPasswordConfirm, passwordBottom, passwordConfirmBottom, passwordConfirmEditText,
          passwordEditText, binding_progress, registerConfirm, registerTitle, stoveLogo);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
