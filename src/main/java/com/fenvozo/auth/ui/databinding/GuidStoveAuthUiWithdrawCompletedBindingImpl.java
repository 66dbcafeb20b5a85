/*
 * Binds one string into the withdraw-completed layout. setData stores the value and schedules a
 * rebind. executeBindings then formats the string through a string resource and writes the result
 * into the date text. Dirty bits guarded by synchronized(this) are the shared state: 0x1 marks new
 * data and 0x2 a full invalidation. The other views are only located and passed to the base
 * constructor.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiWithdrawCompletedBindingImpl extends GuidStoveAuthUiWithdrawCompletedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array. Slot 0 is the root, and slot 1, absent from
    // this map, is located without an id.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.background, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.title_bottom, 4);
    sViewsWithIds.put(R.id.description_bottom, 5);
    sViewsWithIds.put(R.id.confirm, 6);
    sViewsWithIds.put(R.id.confirm_description, 7);
    sViewsWithIds.put(R.id.confirm_button, 8);
    sViewsWithIds.put(R.id.cancel_description, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // dirty flag
  private long mDirtyFlags = -1L;

  @Override
  public void setData(@Nullable String Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 1 that setVariable routes to this setter.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setData((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public GuidStoveAuthUiWithdrawCompletedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root, one view found without an id, and the eight ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private GuidStoveAuthUiWithdrawCompletedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (TextView) bindings[9]
        , (TextView) bindings[6]
        , (Button) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        );
    this.date.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first bind, so the date text is set even while data is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces all bits with 0x2, which the 0x3 mask in executeBindings handles the same way as
      // new data.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so this never asks for a rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and cleared together under the lock, so a concurrent setData leaves its bit for a
      // later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String data = mData;
    java.lang.String dataDateAndroidStringStoveAuthUiWithdrawConfirmDateData = null;

    // Formats the resource with data as its only argument, resolved from the date view's own
    // resources, on any pass where 0x1 or 0x2 is set.
    if ((dirtyFlags & 0x3L) != 0) {


        // read @string/stove_auth_ui_withdraw_confirm_date with data
        dataDateAndroidStringStoveAuthUiWithdrawConfirmDateData = date.getResources().getString(R.string.stove_auth_ui_withdraw_confirm_date, data);
    }
    // Writes the formatted text under the same 0x3 condition, so data and text never drift apart.
    if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, dataDateAndroidStringStoveAuthUiWithdrawConfirmDateData);
    }
  }
}
