/*
 * Holds typed references to the views of the email reset-password layout: two password fields, a
 * check box, confirm and navigation buttons, title and description text, and the included progress
 * layout. inflate builds the tree from the layout resource and calls bind, which looks each view
 * up by id in a fixed order and throws on the first one missing. Every field is required here, so
 * a successfully built instance has no null fields. getRoot returns the ConstraintLayout at the
 * top of the tree.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

public final class StoveAuthUiEmailResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final EditText passwordEditText;

  /**
   * Unlike the login and register bindings, this field uses the progress binding class for the
   * variant with a title, and bind builds it from the view with id progress.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final TextView resetPasswordDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  private StoveAuthUiEmailResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background, @NonNull CheckBox checkBox,
      @NonNull Button closeButton, @NonNull Button confirmButton,
      @NonNull EditText confirmPasswordEditText, @NonNull EditText passwordEditText,
      @NonNull StoveAuthUiProgressForTitleExistBinding progress,
      @NonNull TextView resetPasswordDescription, @NonNull TextView title,
      @NonNull ImageView titleBottom) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.passwordEditText = passwordEditText;
    this.progress = progress;
    this.resetPasswordDescription = resetPasswordDescription;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiEmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root has no parent layout params and is not attached to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiEmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call, even when the caller requested it; the parent is
    // still passed so the root's layout params match that container, and the attach happens just
    // below.
    View root = inflater.inflate(R.layout.stove_auth_ui_email_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiEmailResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id set to the missing view's id, and the code after the
    // block reports it. For example, if check_box is absent, the search stops there and the views
    // after it in this order are never looked up.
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

      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_password_edit_text;
      EditText confirmPasswordEditText = rootView.findViewById(id);
      if (confirmPasswordEditText == null) {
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
      // The included progress layout is found as a plain View and wrapped by the title variant's
      // bind, which then owns the lookup of its inner views.
      StoveAuthUiProgressForTitleExistBinding binding_progress = StoveAuthUiProgressForTitleExistBinding.bind(progress);

      id = R.id.reset_password_description;
      TextView resetPasswordDescription = rootView.findViewById(id);
      if (resetPasswordDescription == null) {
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

      // The cast requires the inflated root to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new StoveAuthUiEmailResetPasswordBinding((ConstraintLayout) rootView, backButton,
          background, checkBox, closeButton, confirmButton, confirmPasswordEditText, passwordEditText,
          binding_progress, resetPasswordDescription, title, titleBottom);
    }
    // id holds the first missing required view, and its resource name is placed in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
