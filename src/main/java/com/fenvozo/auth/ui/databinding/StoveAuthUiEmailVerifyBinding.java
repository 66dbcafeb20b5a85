/*
 * Holds typed references to the views of the email verify layout: the email field with its icon
 * and background image, the send and navigation buttons, title and description text, a second text
 * view, and the included progress layout. inflate builds the tree from the layout resource and
 * hands it to bind, which looks up each view by id in order, stops at the first missing one, and
 * otherwise builds the instance through the private constructor. All fields are required and
 * final, and getRoot returns the top ConstraintLayout.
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

public final class StoveAuthUiEmailVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  /**
   * An ImageView looked up separately from the email field under its own id, edit_text_background,
   * so bind fails if the layout leaves it out, even when the field itself is present.
   */
  @NonNull
  public final ImageView editTextBackground;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final ImageView icEmail;

  /**
   * Holds the nested binding for the progress layout variant with a title, built from the view
   * with id progress rather than stored as a View.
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

  private StoveAuthUiEmailVerifyBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only shapes the root's layout params, and the
    // conditional addView below attaches the root once when requested.
    View root = inflater.inflate(R.layout.stove_auth_ui_email_verify, parent, false);
    // Requesting attach with a null parent fails at addView, so a parent must be supplied whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiEmailVerifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always names the view currently being checked, so a break leaves it pointing at the first
    // absent view; the views are checked in field order from back_button to verify_description.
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
      // The progress view is passed on as a plain View to the title variant's binding, which
      // resolves the children of the included layout itself.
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

      // Reached only when every required lookup succeeded; the cast still requires the root to be
      // a ConstraintLayout or it throws ClassCastException.
      return new StoveAuthUiEmailVerifyBinding((ConstraintLayout) rootView, backButton, background,
          closeButton, editTextBackground, emailEditText, icEmail, binding_progress,
          sendEmailButton, title, titleBottom, verifyAnother, verifyDescription);
    }
    // The numeric id of the missing view is turned into its resource name so the exception message
    // names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
