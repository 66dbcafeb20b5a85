/*
 * Gives typed access to every view of the find-password email layout, so callers can use fields
 * instead of repeated lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind finds each view by id, wraps the progress view in its own nested binding, and then
 * calls the private constructor. A caller can also use bind alone on a view inflated elsewhere.
 * All fields are final and set once, so one instance describes one view tree and a new tree needs
 * a new binding.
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
 * Holds references into one inflated tree. bind checks every field except centerGuideline for null
 * before construction, so only that field needs a null check where it is used.
 */
public final class GuidStoveAuthUiEmailFindPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * Null when the current layout has no center_guideline view, because bind accepts its absence.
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
   * A nested binding built by StoveAuthUiProgressBinding.bind from the view with id progress, not
   * the raw view itself.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final Button sendEmailButton;

  @NonNull
  public final ImageView stoveLogo;

  /**
   * Private, so instances come only from bind, after its null checks have passed.
   */
  private GuidStoveAuthUiEmailFindPasswordBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Returns the same ConstraintLayout that bind received, which is the view produced by inflate
   * and the one a caller attaches or shows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach. LayoutInflater
    // returns the parent when it attaches by itself, so this keeps the layout's own root as the
    // value passed to bind. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_email_find_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Applies the same checks as a direct bind call, so a layout that lacks a required id fails
    // here with NullPointerException.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants in a fixed order. The first required view that comes
   * back null jumps to the error path, so only that id is reported. For example, if close_button
   * and stove_logo are both absent, the message names close_button.
   */
  @NonNull
  public static GuidStoveAuthUiEmailFindPasswordBinding bind(@NonNull View rootView) {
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

      // Fetched as a plain View and checked before being wrapped, so the nested bind is only
      // called with a found view.
      id = R.id.progress;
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

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new GuidStoveAuthUiEmailFindPasswordBinding((ConstraintLayout) rootView, backButton,
          background, centerGuideline, closeButton, emailBottom, emailEditText,
          findPasswordBottomDescription, findPasswordDescription, findPasswordTitle, icEmail,
          binding_progress, sendEmailButton, stoveLogo);
    }
    // Turns the numeric id into its full resource name, in the package:id/entry form, so the
    // exception shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
