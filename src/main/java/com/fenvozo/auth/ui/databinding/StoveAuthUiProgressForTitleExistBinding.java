/*
 * Static factories for the title-bar progress cover. Each overload without an explicit component
 * reads DataBindingUtil.getDefaultComponent and passes it to the deprecated overload that takes
 * one. The inflate variants end in ViewDataBinding.inflateInternal with this layout's id, and bind
 * resolves a view that is already inflated against the same id. A caller can then show or hide the
 * returned binding's root.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

/**
 * Abstract binding for the stove_auth_ui_progress_for_title_exist layout, the progress cover
 * of the screens with a title bar, which it leaves uncovered. It has no variables: its screen shows
 * or hides its root.
 */
public abstract class StoveAuthUiProgressForTitleExistBinding extends ViewDataBinding {
  /**
   * The implementation passes 0 as the local field count, so no observable fields are tracked.
   */
  public StoveAuthUiProgressForTitleExistBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static StoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched on each call, so a component set later through
    // DataBindingUtil is picked up.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is still given to the inflater so that the layout's params
    // are built for that parent.
    return ViewDataBinding.<StoveAuthUiProgressForTitleExistBinding>inflateInternal(inflater, R.layout.stove_auth_ui_progress_for_title_exist, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the returned root has no layout params from its container until the caller
    // adds it.
    return ViewDataBinding.<StoveAuthUiProgressForTitleExistBinding>inflateInternal(inflater, R.layout.stove_auth_ui_progress_for_title_exist, null, false, component);
  }

  public static StoveAuthUiProgressForTitleExistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveAuthUiProgressForTitleExistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of this layout, because the lookup goes by
    // R.layout.stove_auth_ui_progress_for_title_exist.
    return (StoveAuthUiProgressForTitleExistBinding)bind(component, view, R.layout.stove_auth_ui_progress_for_title_exist);
  }
}
