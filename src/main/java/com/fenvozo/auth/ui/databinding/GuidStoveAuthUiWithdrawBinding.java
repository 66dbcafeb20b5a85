/*
 * Collects typed references for the withdraw screen. These are the back and close buttons, several
 * images, a check box, three description texts each paired with a bullet text, a title, the
 * withdraw button and a nested binding for the included progress view. inflate creates the layout
 * and passes its root to bind. bind finds every view by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Once built, every field is final and
 * holds a found view.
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

public final class GuidStoveAuthUiWithdrawBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the ConstraintLayout that bind casts it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  /**
   * A view of another type under this id fails with ClassCastException at the lookup's assignment,
   * not with the missing-view error.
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
   * A binding of the included progress layout, not a raw view.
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
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private GuidStoveAuthUiWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background,
      @NonNull AppCompatCheckBox checkBox, @NonNull Button closeButton,
      @NonNull TextView description1, @NonNull TextView description1BulletPoint,
      @NonNull TextView description2, @NonNull TextView description2BulletPoint,
      @NonNull TextView description3, @NonNull TextView description3BulletPoint,
      @NonNull ImageView descriptionBottom, @NonNull StoveAuthUiProgressForTitleExistBinding progress,
      @NonNull TextView title, @NonNull ImageView titleBottom, @NonNull Button withdraw) {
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
  public static GuidStoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidStoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, because attaching here would make inflate return the parent
    // instead of the layout's own root for bind.
    View root = inflater.inflate(R.layout.guid_stove_auth_ui_withdraw, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidStoveAuthUiWithdrawBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id pointing at the view that failed.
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
      // Results are checked only for null; a wrong widget type fails at this assignment instead.
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The descriptions and their bullet texts are looked up in alternating pairs; the order only
      // affects which missing id gets reported.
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
      // Looked up as a plain View because only the included root is needed here; the nested bind
      // then resolves its inner views.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      StoveAuthUiProgressForTitleExistBinding binding_progress = StoveAuthUiProgressForTitleExistBinding.bind(progress);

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

      // rootView is cast to ConstraintLayout, so a layout with a different root type throws
      // ClassCastException.
      return new GuidStoveAuthUiWithdrawBinding((ConstraintLayout) rootView, backButton, background,
          checkBox, closeButton, description1, description1BulletPoint, description2,
          description2BulletPoint, description3, description3BulletPoint, descriptionBottom,
          binding_progress, title, titleBottom, withdraw);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
