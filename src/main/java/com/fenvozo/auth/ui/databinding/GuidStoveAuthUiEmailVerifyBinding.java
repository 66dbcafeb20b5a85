/*
 * Gives typed access to every view of the email verification layout, so callers reach them as
 * fields. inflate builds that layout and hands the root to bind. bind looks up each view by id,
 * stops at the first missing one, wraps the progress view with
 * StoveAuthUiProgressForTitleExistBinding, and calls the private constructor. Unlike the other
 * email screens, this binding has no optional view, so every field is non-null on a built
 * instance.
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
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

/**
 * All twelve view fields and the root are set once and checked by bind first, so no field needs a
 * null check.
 */
public final class GuidStoveAuthUiEmailVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView editTextBackground;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final ImageView icEmail;

  /**
   * Nested binding produced by StoveAuthUiProgressForTitleExistBinding.bind from the progress
   * view. Its type differs from the progress binding used by the login, register and find-password
   * screens.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final Button sendEmailButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  @NonNull
  public final TextView verifyAnother;

  @NonNull
  public final TextView verifyDescription;

  /**
   * Private, so callers obtain instances only through bind or inflate.
   */
  private GuidStoveAuthUiEmailVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background, @NonNull Button closeButton,
      @NonNull ImageView editTextBackground, @NonNull EditText emailEditText,
      @NonNull ImageView icEmail, @NonNull StoveAuthUiProgressForTitleExistBinding progress,
      @NonNull Button sendEmailButton, @NonNull TextView title, @NonNull ImageView titleBottom,
      @NonNull TextView verifyAnother, @NonNull TextView verifyDescription) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.editTextBackground = editTextBackground;
    this.emailEditText = emailEditText;
    this.icEmail = icEmail;
    this.progress = progress;
    this.sendEmailButton = sendEmailButton;
    this.title = title;
    this.titleBottom = titleBottom;
    this.verifyAnother = verifyAnother;
    this.verifyDescription = verifyDescription;
  }

  /**
   * Returns the root given to bind, which after inflate is the layout's own top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when requested, and the view is added below instead. Letting
    // inflate attach would return the parent, which bind would then receive as the root.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_email_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id makes this throw NullPointerException.
    return bind(root);
  }

  /**
   * Looks up views in rootView's subtree in field order and reports only the first absent one. For
   * example, with both title and verify_another missing, the message names title.
   */
  @NonNull
  public static GuidStoveAuthUiEmailVerifyBinding bind(@NonNull View rootView) {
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

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The generic lookup casts on assignment, so a non-ImageView at this id fails with
      // ClassCastException rather than through the null check.
      id = R.id.edit_text_background;
      ImageView editTextBackground = rootView.findViewById(id);
      if (editTextBackground == null) {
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

      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives a missing progress
      // view.
      StoveAuthUiProgressForTitleExistBinding binding_progress = StoveAuthUiProgressForTitleExistBinding.bind(progress);

      id = R.id.send_email_button;
      Button sendEmailButton = rootView.findViewById(id);
      if (sendEmailButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bottom;
      ImageView titleBottom = rootView.findViewById(id);
      if (titleBottom == null) {
        break missingId;
      }

      id = R.id.verify_another;
      TextView verifyAnother = rootView.findViewById(id);
      if (verifyAnother == null) {
        break missingId;
      }

      id = R.id.verify_description;
      TextView verifyDescription = rootView.findViewById(id);
      if (verifyDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException after
      // every lookup has passed.
      return new GuidStoveAuthUiEmailVerifyBinding((ConstraintLayout) rootView, backButton,
          background, closeButton, editTextBackground, emailEditText, icEmail, binding_progress,
          sendEmailButton, title, titleBottom, verifyAnother, verifyDescription);
    }
    // Converts the failing numeric id to its resource name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
