/*
 * Finds the views of R.layout.guid_stove_auth_ui_terms_of_service once and stores them in final
 * fields for direct use. The inflate overloads inflate the layout and then call bind on its root.
 * bind looks up each required id in turn, wraps the included progress view in a
 * StoveAuthUiProgressForTitleExistBinding, and builds the instance only when every lookup has
 * succeeded. The first missing id ends the search and is reported by name in a
 * NullPointerException.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

/**
 * Every view field is required; unlike a binding with optional views, none of them can be null
 * after bind returns.
 */
public final class GuidStoveAuthUiTermsOfServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RecyclerView listView;

  /**
   * Held as a nested binding, so the views of the included progress layout can be reached through
   * it.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView termsBottom;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  /**
   * Private, so every instance comes from bind after all of its lookups have succeeded.
   */
  private GuidStoveAuthUiTermsOfServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background, @NonNull Button closeButton,
      @NonNull RecyclerView listView, @NonNull StoveAuthUiProgressForTitleExistBinding progress,
      @NonNull CheckBox selectAllCheckBox, @NonNull Button startButton,
      @NonNull ImageView termsBottom, @NonNull TextView title, @NonNull ImageView titleBottom) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.listView = listView;
    this.progress = progress;
    this.selectAllCheckBox = selectAllCheckBox;
    this.startButton = startButton;
    this.termsBottom = termsBottom;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidStoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached root without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this point. Attaching happens in the next
    // step, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_terms_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidStoveAuthUiTermsOfServiceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any missing view into a single exit. Because id is set before each
    // lookup, it always names the view that failed; for example, a missing select_all_check_box
    // leaves id equal to R.id.select_all_check_box.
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
      // Wraps the raw progress view so the field exposes the included layout's views.
      StoveAuthUiProgressForTitleExistBinding binding_progress = StoveAuthUiProgressForTitleExistBinding.bind(progress);

      id = R.id.select_all_check_box;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.terms_bottom;
      ImageView termsBottom = rootView.findViewById(id);
      if (termsBottom == null) {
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

      // Casting the root to ConstraintLayout throws ClassCastException if bind was given a root of
      // another type.
      return new GuidStoveAuthUiTermsOfServiceBinding((ConstraintLayout) rootView, backButton,
          background, closeButton, listView, binding_progress, selectAllCheckBox, startButton,
          termsBottom, title, titleBottom);
    }
    // Converts the failed id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
