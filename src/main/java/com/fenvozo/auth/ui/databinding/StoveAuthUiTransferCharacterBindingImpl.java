/*
 * Concrete binding for the default variant of the character-transfer layout. Construction maps the
 * view tree into a slot array, passes those views to the base constructor, registers the included
 * progress binding and marks everything dirty. setData, setVariable and change callbacks from
 * progress each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under a lock and writes the source and target titles into two text views. It
 * also shows or hides the emailLogin group and always runs the nested progress binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class StoveAuthUiTransferCharacterBindingImpl extends StoveAuthUiTransferCharacterBinding {

  /**
   * Slot 0, the root, includes one layout whose binding lands in slot 4; the table is sized for 21
   * slots, numbered 0 to 20.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(0, 
        new String[] {"stove_auth_ui_progress_for_title_exist"},
        new int[] {4},
        new int[] {com.fenvozo.auth.ui.R.layout.stove_auth_ui_progress_for_title_exist});
    // Views found by id occupy slots 5 to 20. Slots 1 to 3 hold the two content text views and
    // emailLogin, which are absent from this map; the constructor clears their tags after mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.background, 5);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.back_button, 6);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.title, 7);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.close_button, 8);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.title_bottom, 9);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.continue_button, 10);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.cancel_button, 11);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.description, 12);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.warning, 13);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.target_character_background, 14);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.source_character_background, 15);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.source_character_title, 16);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.source_character_title_bottom, 17);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.source_character_selected, 18);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.target_character_title, 19);
    sViewsWithIds.put(com.fenvozo.auth.ui.R.id.target_character_title_bottom, 20);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * mapBindings walks root and fills a 21-element array using sIncludes and sViewsWithIds; the
   * private constructor then unpacks that array.
   */
  public StoveAuthUiTransferCharacterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private StoveAuthUiTransferCharacterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 matches the single observed local field, progress, which has id 0. Each argument picks
    // its view by slot, for example backButton from slot 6 and sourceCharacterContent from slot 2.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.Button) bindings[11]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[10]
        , (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) bindings[4]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[19]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[13]
        );
    // Tags on the mapped views are cleared once the views have been located; setRootTag below then
    // ties root to this binding.
    this.emailLogin.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers progress as a child of this binding, so changes it reports reach onFieldChange as
    // local field 0.
    setContainedBinding(this.progress);
    this.sourceCharacterContent.setTag(null);
    this.targetCharacterContent.setTag(null);
    setRootTag(root);
    // Ending with invalidateAll makes the first executeBindings write every bound view, even if
    // setData is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment, not OR, replaces any earlier bits with 0x4, the bit the flag table lists as
        // null. It alone forces a full write in executeBindings because 0x4 & 0x6 = 0x4.
        mDirtyFlags = 0x4L;
    }
    progress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including 0x1 from progress, counts as pending; otherwise the answer
        // depends on the included binding.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (progress.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 1 is accepted; any other id returns false and changes nothing. A value that
    // is not a CharacterTransferData makes the cast throw ClassCastException.
    if (1 == variableId) {
      setData((com.fenvozo.auth.ui.CharacterTransferData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable com.fenvozo.auth.ui.CharacterTransferData Data) {
    // mData is assigned before the bit is set, so a rebind that sees the bit also reads the new
    // value; notifyPropertyChanged uses the same id, 1, that setVariable accepts.
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included binding runs under the same lifecycle owner as this one.
    progress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, progress, is observed; any other id returns false, meaning no rebind is
    // needed.
    switch (localFieldId) {
      case 0 :
        return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
    // Field id 0 sets 0x1, which lies outside the 0x6 mask. For example, 0x1 & 0x6 = 0, so the
    // pass it triggers leaves the titles alone and just runs progress.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the same lock the setters use means a setData that races this
    // pass sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataTargetTitle = null;
    java.lang.String dataSourceTitle = null;
    int dataTargetTitleEmailLoginAndroidxDatabindingViewDataBindingIfElseGone = 0;
    com.fenvozo.auth.ui.CharacterTransferData data = mData;

    // The 0x6 mask covers data (0x2) and full invalidation (0x4). After setData alone, dirtyFlags
    // is 0x2 and 0x2 & 0x6 = 0x2, so both titles are read again.
    if ((dirtyFlags & 0x6L) != 0) {



        // A null data leaves both titles null, which clears both text views and hides the email
        // group.
        if (data != null) {
          // read data.targetTitle
          dataTargetTitle = data.targetTitle;
          // read data.sourceTitle
          dataSourceTitle = data.sourceTitle;
        }

        if ((dirtyFlags & 0x6L) != 0) {
          if (dataTargetTitle == null) {
            dirtyFlags |= 0x10L;
          } else {
            dirtyFlags |= 0x8L;
          }
        }

        // the email login group is hidden when there is no target title
        dataTargetTitleEmailLoginAndroidxDatabindingViewDataBindingIfElseGone = dataTargetTitle == null ? 8 : 0;
    }
    // Writes 8, View.GONE, when the target title is null and 0, View.VISIBLE, otherwise; null
    // titles are handed to the adapter unchanged.
    if ((dirtyFlags & 0x6L) != 0) {

      this.emailLogin.setVisibility(dataTargetTitleEmailLoginAndroidxDatabindingViewDataBindingIfElseGone);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sourceCharacterContent, dataSourceTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetCharacterContent, dataTargetTitle);
    }
    // Runs on every pass whatever this binding's own bits are, so the included layout applies its
    // own pending changes too.
    executeBindingsOn(progress);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): progress
      flag 1 (0x2L): data
      flag 2 (0x4L): null
    flag mapping end*/
}
