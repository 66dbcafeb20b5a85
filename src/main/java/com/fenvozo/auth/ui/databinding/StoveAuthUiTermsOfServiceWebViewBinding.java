/*
 * Holds direct references to the views of the terms-of-service web view screen: back and close
 * buttons, a background image, a title with its titleBottom image, a WebView and a nested binding
 * for the progress view. inflate builds the layout and hands its root to bind. bind looks up each
 * required view by id and constructs the binding only when all of them are present; otherwise it
 * throws, naming the first missing id.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

public final class StoveAuthUiTermsOfServiceWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  /**
   * The included progress view is exposed through its own binding object rather than as a plain
   * View.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  @NonNull
  public final WebView webView;

  private StoveAuthUiTermsOfServiceWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ImageView background, @NonNull Button closeButton,
      @NonNull StoveAuthUiProgressForTitleExistBinding progress, @NonNull TextView title,
      @NonNull ImageView titleBottom, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.progress = progress;
    this.title = title;
    this.titleBottom = titleBottom;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiTermsOfServiceWebViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiTermsOfServiceWebViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it only supplies layout parameters, and
    // attaching happens separately below; attachToParent true therefore needs a non-null parent,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.stove_auth_ui_terms_of_service_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiTermsOfServiceWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view in this order.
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

      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // The progress view is wrapped in its nested binding only after its presence has been
      // checked.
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

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or the cast throws ClassCastException.
      return new StoveAuthUiTermsOfServiceWebViewBinding((ConstraintLayout) rootView, backButton,
          background, closeButton, progressBinding, title, titleBottom, webView);
    }
    // Turns the saved numeric id into its full resource name for the message, for example the name
    // of R.id.web_view when the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
