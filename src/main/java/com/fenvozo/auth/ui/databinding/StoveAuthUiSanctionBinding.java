/*
 * Holds the views of the sanction screen, its one bound Sanction item and static factories for it.
 * Each inflate and bind goes through ViewDataBinding with R.layout.stove_auth_ui_sanction, using
 * the default component unless one is passed. A subclass implements setData, and getData returns
 * mData.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.Sanction;

/**
 * Abstract data-binding holder for the sanction layout. StoveAuthUiSanctionBindingImpl and
 * StoveAuthUiSanctionBindingLandImpl fill these fields from different slot maps.
 */
public abstract class StoveAuthUiSanctionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final ImageView contentBottom;

  @NonNull
  public final ImageView contentTop;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitleDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  /**
   * Read back by getData, and null until an item is set.
   */
  @Bindable
  public Sanction mData;

  public StoveAuthUiSanctionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, TextView bottomText, Button confirmButton, ImageView contentBackground,
      ImageView contentBottom, ImageView contentTop, TextView message, TextView subTitle,
      TextView subTitleDescription, TextView title, ImageView titleBottom) {
    // _localFieldCount is handed to ViewDataBinding unchanged, and the eleven views are stored
    // exactly as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.bottomText = bottomText;
    this.confirmButton = confirmButton;
    this.contentBackground = contentBackground;
    this.contentBottom = contentBottom;
    this.contentTop = contentTop;
    this.message = message;
    this.subTitle = subTitle;
    this.subTitleDescription = subTitleDescription;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  /**
   * Abstract, so the subclass decides how the new item is stored and reaches the views.
   */
  public abstract void setData(@Nullable Sanction data);

  @Nullable
  public Sanction getData() {
    return mData;
  }

  @NonNull
  public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the view is added to root. The binding is returned either way.
    return ViewDataBinding.<StoveAuthUiSanctionBinding>inflateInternal(inflater, R.layout.stove_auth_ui_sanction, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the view is inflated on its own and not attached.
    return ViewDataBinding.<StoveAuthUiSanctionBinding>inflateInternal(inflater, R.layout.stove_auth_ui_sanction, null, false, component);
  }

  public static StoveAuthUiSanctionBinding bind(@NonNull View view) {
    // The view must come from the sanction layout, because the two-argument form casts what bind
    // returns for that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveAuthUiSanctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (StoveAuthUiSanctionBinding)bind(component, view, R.layout.stove_auth_ui_sanction);
  }
}
