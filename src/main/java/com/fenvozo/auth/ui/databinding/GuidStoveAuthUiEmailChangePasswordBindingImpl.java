/*
 * Concrete change-password binding for the layout variant without a center guideline. The
 * constructor maps the view tree into a 13-slot array, passes the slots to the base class,
 * registers the included progress binding and calls invalidateAll. That call makes the first
 * executeBindings set every drawable. Setters store a flag, mark a dirty bit under the instance
 * lock and request a rebind. executeBindings later takes and clears those bits, picks the
 * right-hand drawable of the three password fields from the two flags, and then runs the included
 * binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiEmailChangePasswordBindingImpl extends GuidStoveAuthUiEmailChangePasswordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, and the include at slot 4 is inflated from its own layout and stored
        // there as a nested binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0
            , new String[]{"stove_auth_ui_progress_for_title_exist"}
            , new int[]{4}
            , new int[]{R.layout.stove_auth_ui_progress_for_title_exist});
        // Views located by id go into slots 5 to 12. The root and the three password fields in
        // slots 1 to 3 are found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.title_bottom, 7);
        sViewsWithIds.put(R.id.back_button, 8);
        sViewsWithIds.put(R.id.close_button, 9);
        sViewsWithIds.put(R.id.confirm_button, 10);
        sViewsWithIds.put(R.id.reset_password_description, 11);
        sViewsWithIds.put(R.id.find_password, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiEmailChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills the array by slot number, so the indices used
        // in the private constructor must match the tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiEmailChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field (the progress include), and null for the guideline, which this layout
        // lacks.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , null
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[2]
            , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // These views were mapped through their binding tags, so the tags are cleared once the
        // views are in the array.
        this.confirmPasswordEditText.setTag(null);
        this.currentPasswordEditText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordEditText.setTag(null);
        // Registers the include so that its changes arrive in onFieldChange as local field 0.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Swaps the all-ones field initializer for the single full-refresh bit 0x8, which both
        // branch masks in executeBindings contain, so the first pass sets all three drawables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone triggers every branch, because both masks
                // below (0xa and 0xc) include it.
                mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated too, so a full refresh also redraws the progress
        // views.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any own bit is set or the include still has work, because executeBindings
            // runs both.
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
        // Ids 4 and 2 match the ids the two setters pass to notifyPropertyChanged. Any other id
        // returns false to show the variable is not part of this layout. A null variable throws
        // when unboxed to boolean.
        if (4 == variableId) {
            setIncorrectCurrentPassword((boolean) variable);
        }
        else if (2 == variableId) {
            setEqualNewPassword((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEqualNewPassword(boolean EqualNewPassword) {
        this.mEqualNewPassword = EqualNewPassword;
        synchronized(this) {
            // Bit 0x4 makes the next pass recompute only the two new-password drawables, leaving
            // the current-password field alone.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of property 2, then schedules executeBindings instead of touching the
        // views immediately.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIncorrectCurrentPassword(boolean IncorrectCurrentPassword) {
        this.mIncorrectCurrentPassword = IncorrectCurrentPassword;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        switch (fieldId) {
            // any change of the included progress binding
            case 0: {
                synchronized(this) {
                        // Bit 0x1 is in neither branch mask, so a progress change recomputes no
                        // password drawable. It only keeps this binding pending so that the next
                        // pass runs the include.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean incorrectCurrentPassword = mIncorrectCurrentPassword;
        boolean equalNewPassword = mEqualNewPassword;
        android.graphics.drawable.Drawable currentPasswordEditTextIcPasswordAndroidDrawableEnd = null;
        android.graphics.drawable.Drawable confirmPasswordEditTextIcPasswordCheckAndroidDrawableEnd = null;
        android.graphics.drawable.Drawable passwordEditTextIcPasswordConfirmAndroidDrawableEnd = null;

        // 0xa is incorrectCurrentPassword (0x2) or full refresh (0x8). After
        // setIncorrectCurrentPassword(true) alone, the flags are 0x2: 0x2 & 0xa is nonzero while
        // 0x2 & 0xc is zero, so only the current-password field is updated.
        if ((dirtyFlags & 0xaL) != 0) {



                if (incorrectCurrentPassword) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            // When the flag is false the drawable stays null, which clears any right-hand drawable
            // set by an earlier pass.
            currentPasswordEditTextIcPasswordAndroidDrawableEnd = incorrectCurrentPassword ? androidx.appcompat.content.res.AppCompatResources.getDrawable(currentPasswordEditText.getContext(), R.drawable.stove_auth_ui_password_email_check) : null;
        }
        // 0xc is equalNewPassword (0x4) or full refresh (0x8). Both new-password fields get the
        // same drawable: the confirm one when the flag is true and the check one otherwise.
        if ((dirtyFlags & 0xcL) != 0) {



                if (equalNewPassword) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }


            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(confirmPasswordEditText.getContext(), equalNewPassword ? R.drawable.stove_auth_ui_password_confirm : R.drawable.stove_auth_ui_password_check)
            confirmPasswordEditTextIcPasswordCheckAndroidDrawableEnd = androidx.appcompat.content.res.AppCompatResources.getDrawable(confirmPasswordEditText.getContext(), equalNewPassword ? R.drawable.stove_auth_ui_password_confirm : R.drawable.stove_auth_ui_password_check);
            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEditText.getContext(), equalNewPassword ? R.drawable.stove_auth_ui_password_confirm : R.drawable.stove_auth_ui_password_check)
            passwordEditTextIcPasswordConfirmAndroidDrawableEnd = androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEditText.getContext(), equalNewPassword ? R.drawable.stove_auth_ui_password_confirm : R.drawable.stove_auth_ui_password_check);
        }
        // Views are changed only after all drawables are computed, using the same masks, so each
        // field is touched only when its drawable was recomputed in this pass.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.confirmPasswordEditText, confirmPasswordEditTextIcPasswordCheckAndroidDrawableEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.passwordEditText, passwordEditTextIcPasswordConfirmAndroidDrawableEnd);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.currentPasswordEditText, currentPasswordEditTextIcPasswordAndroidDrawableEnd);
        }
        // Runs the include's pending bindings on every pass, whichever bits were set here.
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): incorrectCurrentPassword
        flag 2 (0x4L): equalNewPassword
        flag 3 (0x8L): null
    flag mapping end*/
}
