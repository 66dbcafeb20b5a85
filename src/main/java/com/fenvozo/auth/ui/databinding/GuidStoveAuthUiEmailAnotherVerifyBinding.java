/*
 * Binds the email verification layout's views into final fields, so callers reach each view
 * without repeated lookups. An instance comes from inflate, which inflates the layout and hands
 * the root to bind, or from calling bind directly on an already inflated root. bind looks up
 * eleven child views by id and wraps the included progress layout in its own binding. If any view
 * is absent, bind throws a NullPointerException naming the first id it could not find. The root
 * must be a ConstraintLayout, because both the constructor and getRoot use that type.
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

@SuppressWarnings("deprecation")
public final class GuidStoveAuthUiEmailAnotherVerifyBinding implements ViewBinding {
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
   * Wraps the included progress layout. It is built by that layout's own bind from the view found
   * under the progress id, so its children are reached through this field rather than directly.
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

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the view tree.
   */
  private GuidStoveAuthUiEmailAnotherVerifyBinding(@NonNull ConstraintLayout rootView,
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
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiEmailAnotherVerifyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiEmailAnotherVerifyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. This keeps
    // the returned view as the layout root rather than the parent. A null parent with
    // attachToParent true reaches parent.addView and throws.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_email_another_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidStoveAuthUiEmailAnotherVerifyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is assigned before each findViewById,
    // after a break it names exactly the view that was missing.
    int id;
    // Labeled block: every failed lookup breaks out to the error path after it, and only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.back_button;
      Button backButton = (Button) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = (ImageView) rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = (Button) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.edit_text_background;
      ImageView editTextBackground = (ImageView) rootView.findViewById(id);
      if (editTextBackground == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = (EditText) rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.ic_email;
      ImageView icEmail = (ImageView) rootView.findViewById(id);
      if (icEmail == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up as a plain View because its type comes from the included layout; the nested
      // binding's bind then finds that layout's own children.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      StoveAuthUiProgressForTitleExistBinding binding_progress = StoveAuthUiProgressForTitleExistBinding.bind(progress);

      id = R.id.send_email_button;
      Button sendEmailButton = (Button) rootView.findViewById(id);
      if (sendEmailButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bottom;
      ImageView titleBottom = (ImageView) rootView.findViewById(id);
      if (titleBottom == null) {
        break missingId;
      }

      id = R.id.verify_description;
      TextView verifyDescription = (TextView) rootView.findViewById(id);
      if (verifyDescription == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type would throw
      // ClassCastException here.
      return new GuidStoveAuthUiEmailAnotherVerifyBinding((ConstraintLayout) rootView, backButton,
          background, closeButton, editTextBackground, emailEditText, icEmail, binding_progress,
          sendEmailButton, title, titleBottom, verifyDescription);
    }
    // getResourceName turns the numeric id into its resource name, so a missing title view is
    // reported with a name ending in id/title instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
