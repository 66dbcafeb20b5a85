/*
 * Holds direct references to the views of the withdraw screen: back, close and withdraw buttons, a
 * checkbox, three description texts each paired with a bullet-point text, images named background,
 * titleBottom and descriptionBottom, a title and a nested progress binding. inflate creates the
 * layout and delegates to bind. bind checks fifteen ids in a fixed order and either builds the
 * binding or throws NullPointerException naming the first id it could not find. The object keeps
 * no state beyond these final references.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

public final class StoveAuthUiWithdrawBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot, as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * Typed as AppCompatCheckBox, so the layout's check_box view must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description1BulletPoint;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description2BulletPoint;

  @NonNull
  public final TextView description3;

  @NonNull
  public final TextView description3BulletPoint;

  @NonNull
  public final ImageView descriptionBottom;

  /**
   * A nested binding for the included progress layout, built in bind from the view found under
   * R.id.progress.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  @NonNull
  public final Button withdraw;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private StoveAuthUiWithdrawBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton,
      @NonNull ImageView background, @NonNull AppCompatCheckBox checkBox,
      @NonNull Button closeButton, @NonNull TextView description1,
      @NonNull TextView description1BulletPoint, @NonNull TextView description2,
      @NonNull TextView description2BulletPoint, @NonNull TextView description3,
      @NonNull TextView description3BulletPoint, @NonNull ImageView descriptionBottom,
      @NonNull StoveAuthUiProgressForTitleExistBinding progress, @NonNull TextView title,
      @NonNull ImageView titleBottom, @NonNull Button withdraw) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.description1 = description1;
    this.description1BulletPoint = description1BulletPoint;
    this.description2 = description2;
    this.description2BulletPoint = description2BulletPoint;
    this.description3 = description3;
    this.description3BulletPoint = description3BulletPoint;
    this.descriptionBottom = descriptionBottom;
    this.progress = progress;
    this.title = title;
    this.titleBottom = titleBottom;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; the view is added afterwards, so
    // attachToParent true with a null parent fails in addView with NullPointerException.
    View root = inflater.inflate(R.layout.stove_auth_ui_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiWithdrawBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block gives a single failure exit, and each missing view breaks out with id still
    // holding its own id. Example: if both description_2 and title are absent, description_2 is
    // checked first, so the message names description_2.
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
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description_1;
      TextView description1 = rootView.findViewById(id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description_1_bullet_point;
      TextView description1BulletPoint = rootView.findViewById(id);
      if (description1BulletPoint == null) {
        break missingId;
      }

      id = R.id.description_2;
      TextView description2 = rootView.findViewById(id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description_2_bullet_point;
      TextView description2BulletPoint = rootView.findViewById(id);
      if (description2BulletPoint == null) {
        break missingId;
      }

      id = R.id.description_3;
      TextView description3 = rootView.findViewById(id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description_3_bullet_point;
      TextView description3BulletPoint = rootView.findViewById(id);
      if (description3BulletPoint == null) {
        break missingId;
      }

      id = R.id.description_bottom;
      ImageView descriptionBottom = rootView.findViewById(id);
      if (descriptionBottom == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // The nested progress binding is created as soon as its view is found; if a later id is
      // missing, the exception discards it.
      StoveAuthUiProgressForTitleExistBinding progressBinding = StoveAuthUiProgressForTitleExistBinding.bind(progress);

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

      id = R.id.withdraw;
      Button withdraw = rootView.findViewById(id);
      if (withdraw == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root must also be a ConstraintLayout
      // for the cast to pass.
      return new StoveAuthUiWithdrawBinding((ConstraintLayout) rootView, backButton, background,
          checkBox, closeButton, description1, description1BulletPoint, description2,
          description2BulletPoint, description3, description3BulletPoint, descriptionBottom,
          progressBinding, title, titleBottom, withdraw);
    }
    // Resolves the saved id to its resource name so the message points at the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
