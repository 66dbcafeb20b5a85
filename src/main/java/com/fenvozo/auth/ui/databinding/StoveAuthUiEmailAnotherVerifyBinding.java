/*
 * Holds direct references to the views of the email verification layout, found by id without data
 * binding. inflate creates the layout and hands its root to bind. bind looks up every view in a
 * fixed order and fails on the first one it cannot find. The included progress layout is wrapped
 * in its own binding through StoveAuthUiProgressForTitleExistBinding.bind. After construction the
 * object only exposes the views and the root.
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
 * Instances come only from bind, so each one holds views that were all found.
 */
public final class StoveAuthUiEmailAnotherVerifyBinding implements ViewBinding {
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
   * This is the binding of the included progress layout, not the included view itself.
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
  public final TextView verifyDescription;

  private StoveAuthUiEmailAnotherVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background, @NonNull Button closeButton,
      @NonNull ImageView editTextBackground, @NonNull EditText emailEditText,
      @NonNull ImageView icEmail, @NonNull StoveAuthUiProgressForTitleExistBinding progress,
      @NonNull Button sendEmailButton, @NonNull TextView title, @NonNull ImageView titleBottom,
      @NonNull TextView verifyDescription) {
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
    this.verifyDescription = verifyDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's root, which bind requires to be a ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static StoveAuthUiEmailAnotherVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiEmailAnotherVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so layout parameters are resolved, but never attaches there, so
    // bind receives the layout's own root. Attaching happens through addView below; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.stove_auth_ui_email_another_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiEmailAnotherVerifyBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call, with id still holding
    // the view that was missing.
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

      // The progress view is fetched as a plain View and then wrapped, because it is an included
      // layout with its own binding class.
      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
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

      id = R.id.verify_description;
      TextView verifyDescription = rootView.findViewById(id);
      if (verifyDescription == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new StoveAuthUiEmailAnotherVerifyBinding((ConstraintLayout) rootView, backButton,
          background, closeButton, editTextBackground, emailEditText, icEmail, binding_progress,
          sendEmailButton, title, titleBottom, verifyDescription);
    }
    // This line is reached only through a break, so id names exactly the first missing view.
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
