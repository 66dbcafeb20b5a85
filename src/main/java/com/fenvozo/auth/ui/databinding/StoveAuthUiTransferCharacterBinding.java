/*
 * Declares the abstract view holder for the character-transfer layout. It exposes each laid-out
 * view as a final field and keeps the bound CharacterTransferData in mData. It also offers static
 * inflate and bind entry points that return a concrete subclass. Overloads without a component
 * argument fetch DataBindingUtil's default component and forward to the overloads that take one;
 * those call into ViewDataBinding with R.layout.stove_auth_ui_transfer_character. Subclasses
 * supply setData, which stores the value and schedules a rebind instead of touching views
 * directly.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.CharacterTransferData;

/**
 * Every view field is final and filled once by the constructor, so a binding instance always
 * refers to the same view tree it was created for.
 */
public abstract class StoveAuthUiTransferCharacterBinding extends ViewDataBinding {

  @NonNull
  public final Button backButton;
  @NonNull
  public final ImageView background;
  @NonNull
  public final Button cancelButton;
  @NonNull
  public final Button closeButton;
  @NonNull
  public final Button continueButton;
  @NonNull
  public final TextView description;
  @NonNull
  public final Group emailLogin;
  /**
   * progress holds a nested binding for an included layout rather than a plain view, so the
   * concrete subclasses must invalidate, check and execute it together with this binding.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;
  @NonNull
  public final ImageView sourceCharacterBackground;
  @NonNull
  public final TextView sourceCharacterContent;
  @NonNull
  public final ImageView sourceCharacterSelected;
  @NonNull
  public final TextView sourceCharacterTitle;
  @NonNull
  public final ImageView sourceCharacterTitleBottom;
  @NonNull
  public final ImageView targetCharacterBackground;
  @NonNull
  public final TextView targetCharacterContent;
  @NonNull
  public final TextView targetCharacterTitle;
  @NonNull
  public final ImageView targetCharacterTitleBottom;
  @NonNull
  public final TextView title;
  @NonNull
  public final ImageView titleBottom;
  @NonNull
  public final TextView warning;

  /**
   * Holds the value last passed to setData and may be null; it is marked Bindable so a property
   * change can be reported for it.
   */
  @Bindable
  public CharacterTransferData mData;

  /**
   * _localFieldCount tells the base class how many observed local fields exist; the concrete
   * subclasses pass 1, for the progress binding. Each view argument is stored in the field of the
   * same name.
   */
  public StoveAuthUiTransferCharacterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton, ImageView background, Button cancelButton,
      Button closeButton, Button continueButton, TextView description, Group emailLogin,
      StoveAuthUiProgressForTitleExistBinding progress, ImageView sourceCharacterBackground,
      TextView sourceCharacterContent, ImageView sourceCharacterSelected,
      TextView sourceCharacterTitle, ImageView sourceCharacterTitleBottom,
      ImageView targetCharacterBackground, TextView targetCharacterContent,
      TextView targetCharacterTitle, ImageView targetCharacterTitleBottom, TextView title,
      ImageView titleBottom, TextView warning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
    this.description = description;
    this.emailLogin = emailLogin;
    this.progress = progress;
    this.sourceCharacterBackground = sourceCharacterBackground;
    this.sourceCharacterContent = sourceCharacterContent;
    this.sourceCharacterSelected = sourceCharacterSelected;
    this.sourceCharacterTitle = sourceCharacterTitle;
    this.sourceCharacterTitleBottom = sourceCharacterTitleBottom;
    this.targetCharacterBackground = targetCharacterBackground;
    this.targetCharacterContent = targetCharacterContent;
    this.targetCharacterTitle = targetCharacterTitle;
    this.targetCharacterTitleBottom = targetCharacterTitleBottom;
    this.title = title;
    this.titleBottom = titleBottom;
    this.warning = warning;
  }

  /**
   * Implementations store the value in mData, set a dirty bit and request a rebind, so the views
   * change in a later executeBindings pass rather than during this call.
   */
  public abstract void setData(@Nullable CharacterTransferData data);

  /**
   * Returns the stored reference only; it does not read anything back from the views.
   */
  @Nullable
  public CharacterTransferData getData() {
    return mData;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; root may be null, in which case
   * nothing is attached.
   */
  @NonNull
  public static StoveAuthUiTransferCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Goes through the component overload that passes a null root and false for attaching, so the
   * inflated tree is returned detached.
   */
  @NonNull
  public static StoveAuthUiTransferCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StoveAuthUiTransferCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout id fixes which layout is inflated, and the cast assumes the binding created for
    // that id belongs to this class hierarchy.
    return ViewDataBinding.<StoveAuthUiTransferCharacterBinding>inflateInternal(inflater, R.layout.stove_auth_ui_transfer_character, null, false, component);
  }

  @Deprecated
  @NonNull
  public static StoveAuthUiTransferCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StoveAuthUiTransferCharacterBinding>inflateInternal(inflater, R.layout.stove_auth_ui_transfer_character, root, attachToRoot, component);
  }

  /**
   * For a view tree that is already inflated; the view must come from the same layout, or the cast
   * in the overload fails.
   */
  public static StoveAuthUiTransferCharacterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveAuthUiTransferCharacterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the concrete binding registered for the layout id, using the given component, and
    // casts it to this type.
    return (StoveAuthUiTransferCharacterBinding)bind(component, view, R.layout.stove_auth_ui_transfer_character);
  }
}
