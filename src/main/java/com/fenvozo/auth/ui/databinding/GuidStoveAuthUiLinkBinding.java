/*
 * Holds the link screen's view references and its current LinkUiData, and offers static factories
 * that inflate or bind the guid_stove_auth_ui_link layout. A concrete subclass fills every view
 * field once, through the constructor, from its slot array. The fields are final and are assigned
 * only there. The overloads without a component pass DataBindingUtil.getDefaultComponent() on to
 * the overloads that take one, and those call the ViewDataBinding helpers with this layout's id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.LinkUiData;

/**
 * Abstract binding for the guid_stove_auth_ui_link layout. The Impl subclasses supply setData and all
 * rebinding; this class only holds the view references and the factory methods.
 */
public abstract class GuidStoveAuthUiLinkBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView linkDescription;

  @NonNull
  public final TextView linkTitle;

  @NonNull
  public final RecyclerView listView;

  /**
   * The included progress layout's own binding, not a plain view.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  @Bindable
  public LinkUiData mData;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. Both subclasses shown
   * pass 1.
   */
  public GuidStoveAuthUiLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ImageView background, Button closeButton, TextView linkDescription,
      TextView linkTitle, RecyclerView listView, StoveAuthUiProgressForTitleExistBinding progress,
      TextView title, ImageView titleBottom) {
    // The super call must come first. The fields are then assigned from the arguments by position,
    // so each subclass's casts must follow this parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.linkDescription = linkDescription;
    this.linkTitle = linkTitle;
    this.listView = listView;
    this.progress = progress;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  public abstract void setData(@Nullable LinkUiData data);

  @Nullable
  public LinkUiData getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must add the returned root view to
    // a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns its binding. root supplies layout
    // params, and attachToRoot decides whether the view is added to it.
    return ViewDataBinding.<GuidStoveAuthUiLinkBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is left detached.
    return ViewDataBinding.<GuidStoveAuthUiLinkBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link, null, false, component);
  }

  public static GuidStoveAuthUiLinkBinding bind(@NonNull View view) {
    // Uses the default component, then the cast in the two-argument overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated guid_stove_auth_ui_link layout. The cast assumes the
    // library returns this binding type for that layout id.
    return (GuidStoveAuthUiLinkBinding)bind(component, view, R.layout.guid_stove_auth_ui_link);
  }
}
