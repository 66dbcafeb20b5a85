/*
 * Finds each view of R.layout.guid_stove_auth_ui_one_click_login once and keeps it in a final
 * field, so callers need no further findViewById calls. Both inflate overloads inflate the layout
 * and hand its root to bind. bind checks each required id in a fixed order, wraps the included
 * progress view in its own StoveAuthUiProgressBinding, and only then builds the instance through
 * the private constructor. If a required view is missing, the search stops at that id and a
 * NullPointerException naming it is thrown, so an incomplete layout fails at bind time instead of
 * later.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

public final class GuidStoveAuthUiOneClickLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * Nullable because bind keeps going when this view is absent, so callers must check it before
   * use.
   */
  @Nullable
  public final Guideline centerGuideline;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView customerSupport;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView listView;

  /**
   * Held as a nested binding instead of a plain View, so the views inside the included progress
   * layout can be reached through it.
   */
  @NonNull
  public final StoveAuthUiProgressBinding progress;

  @NonNull
  public final View providerStart;

  @NonNull
  public final TextView startAnotherAccount;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance has to pass through bind and its checks for required views.
   */
  private GuidStoveAuthUiOneClickLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background, @Nullable Guideline centerGuideline,
      @NonNull Button closeButton, @NonNull TextView customerSupport, @NonNull TextView description,
      @NonNull RecyclerView listView, @NonNull StoveAuthUiProgressBinding progress,
      @NonNull View providerStart, @NonNull TextView startAnotherAccount,
      @NonNull ImageView stoveLogo, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.centerGuideline = centerGuideline;
    this.closeButton = closeButton;
    this.customerSupport = customerSupport;
    this.description = description;
    this.listView = listView;
    this.progress = progress;
    this.providerStart = providerStart;
    this.startAnotherAccount = startAnotherAccount;
    this.stoveLogo = stoveLogo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiOneClickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and false means the returned root is detached and has no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiOneClickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout parameters from it; attaching is done
    // by hand just below. When attachToParent is true, parent must not be null, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_one_click_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidStoveAuthUiOneClickLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id holds the view
    // that was not found. For example, if R.id.close_button is missing, the block exits at that
    // step and the error below names close_button.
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

      // The guideline is optional and may be absent in some layout variants.
      id = R.id.center_guideline;
      Guideline centerGuideline = rootView.findViewById(id);

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customer_support;
      TextView customerSupport = rootView.findViewById(id);
      if (customerSupport == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // Wraps the found progress view so that the progress field exposes the included layout's own
      // views.
      StoveAuthUiProgressBinding binding_progress = StoveAuthUiProgressBinding.bind(progress);

      id = R.id.provider_start;
      View providerStart = rootView.findViewById(id);
      if (providerStart == null) {
        break missingId;
      }

      id = R.id.start_another_account;
      TextView startAnotherAccount = rootView.findViewById(id);
      if (startAnotherAccount == null) {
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

      // The cast expects the given root to be the layout's ConstraintLayout. Any other root type
      // throws ClassCastException here, even after every lookup has succeeded.
      return new GuidStoveAuthUiOneClickLoginBinding((ConstraintLayout) rootView, backButton,
          background, centerGuideline, closeButton, customerSupport, description, listView,
          binding_progress, providerStart, startAnotherAccount, stoveLogo, title);
    }
    // getResourceName turns the id of the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
