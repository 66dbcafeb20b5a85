/*
 * Looks up the views of the email find-password layout by id and holds them as final fields.
 * inflate creates the layout and passes the root to bind. bind finds each view, requires all but
 * the center guideline, and either builds the holder or throws naming the first missing id. The
 * progress view is wrapped in its own binding through that binding's bind.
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
 * Holds the root and thirteen views of the find-password screen; only centerGuideline may be null.
 */
public final class StoveAuthUiEmailFindPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * Null when the inflated layout has no center_guideline; callers must check before using it.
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
  public final TextView findPasswordBottomDescription;

  @NonNull
  public final TextView findPasswordDescription;

  @NonNull
  public final TextView findPasswordTitle;

  @NonNull
  public final ImageView icEmail;

  /**
   * A nested binding for the included progress layout.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final Button sendEmailButton;

  @NonNull
  public final ImageView stoveLogo;

  /**
   * Private, so instances come only from bind once every required view is found.
   */
  private StoveAuthUiEmailFindPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background,
      @Nullable Guideline centerGuideline, @NonNull Button closeButton,
      @NonNull ImageView emailBottom, @NonNull EditText emailEditText,
      @NonNull TextView findPasswordBottomDescription, @NonNull TextView findPasswordDescription,
      @NonNull TextView findPasswordTitle, @NonNull ImageView icEmail,
      @NonNull StoveAuthUiProgressBinding progress, @NonNull Button sendEmailButton,
      @NonNull ImageView stoveLogo) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.centerGuideline = centerGuideline;
    this.closeButton = closeButton;
    this.emailBottom = emailBottom;
    this.emailEditText = emailEditText;
    this.findPasswordBottomDescription = findPasswordBottomDescription;
    this.findPasswordDescription = findPasswordDescription;
    this.findPasswordTitle = findPasswordTitle;
    this.icEmail = icEmail;
    this.progress = progress;
    this.sendEmailButton = sendEmailButton;
    this.stoveLogo = stoveLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stove_auth_ui_email_find_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiEmailFindPasswordBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be reported by name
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

      // optional: not every layout variant has the guideline
      Guideline centerGuideline = rootView.findViewById(R.id.center_guideline);

      // The id assignment resumes here, so a missing close button is reported by its own id rather
      // than by the guideline's.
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

      id = R.id.find_password_bottom_description;
      TextView findPasswordBottomDescription = rootView.findViewById(id);
      if (findPasswordBottomDescription == null) {
        break missingId;
      }

      id = R.id.find_password_description;
      TextView findPasswordDescription = rootView.findViewById(id);
      if (findPasswordDescription == null) {
        break missingId;
      }

      id = R.id.find_password_title;
      TextView findPasswordTitle = rootView.findViewById(id);
      if (findPasswordTitle == null) {
        break missingId;
      }

      id = R.id.ic_email;
      ImageView icEmail = rootView.findViewById(id);
      if (icEmail == null) {
        break missingId;
      }

      id = R.id.progress;
      // The include is located by id and then bound on its own; that bind may throw for a view
      // missing inside it.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      StoveAuthUiProgressBinding binding_progress = StoveAuthUiProgressBinding.bind(progress);

      id = R.id.send_email_button;
      Button sendEmailButton = rootView.findViewById(id);
      if (sendEmailButton == null) {
        break missingId;
      }

      id = R.id.stove_logo;
      ImageView stoveLogo = rootView.findViewById(id);
      if (stoveLogo == null) {
        break missingId;
      }

      // centerGuideline is passed as found, possibly null, while every other argument has already
      // been checked.
      return new StoveAuthUiEmailFindPasswordBinding((ConstraintLayout) rootView, backButton,
          background, centerGuideline, closeButton, emailBottom, emailEditText,
          findPasswordBottomDescription, findPasswordDescription, findPasswordTitle, icEmail,
          binding_progress, sendEmailButton, stoveLogo);
    }
    // Reached only through a break; id still holds the required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
