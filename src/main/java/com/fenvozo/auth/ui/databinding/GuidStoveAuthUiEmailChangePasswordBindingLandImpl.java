/*
 * Concrete change-password binding for the landscape layout variant, which adds a center guideline
 * and so maps 14 slots instead of 13. Construction maps the tree by tag and id, hands the slots to
 * the base class, ties in the included progress binding and requests a full refresh. The two
 * setters record a flag, set a dirty bit under the instance lock and schedule a rebind.
 * executeBindings snapshots those bits, chooses the right-hand drawables of the current, new and
 * confirm password fields, applies them and then runs the include.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiEmailChangePasswordBindingLandImpl extends GuidStoveAuthUiEmailChangePasswordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Fourteen slots: root at 0, the password fields at 1 to 3, the include at 4 and the
        // id-mapped views after it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0
            , new String[]{"stove_auth_ui_progress_for_title_exist"}
            , new int[]{4}
            , new int[]{R.layout.stove_auth_ui_progress_for_title_exist});
        // Id-mapped views fill slots 5 to 13, with the center guideline at 10, which moves the
        // confirm button, description and find-password view one slot later than in the portrait
        // variant.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.title_bottom, 7);
        sViewsWithIds.put(R.id.back_button, 8);
        sViewsWithIds.put(R.id.close_button, 9);
        sViewsWithIds.put(R.id.center_guideline, 10);
        sViewsWithIds.put(R.id.confirm_button, 11);
        sViewsWithIds.put(R.id.reset_password_description, 12);
        sViewsWithIds.put(R.id.find_password, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiEmailChangePasswordBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot indices used in the private constructor must agree with the include and id
        // tables, since mapBindings places each view by those numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiEmailChangePasswordBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the portrait variant, the guideline is passed from slot 10 rather than null, so
        // the base field is set here.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[2]
            , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // Tag-mapped views, including the root below, have their binding tags cleared once the
        // views are stored.
        this.confirmPasswordEditText.setTag(null);
        this.currentPasswordEditText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordEditText.setTag(null);
        // Makes the include's changes reach onFieldChange under local field 0, the single local
        // field passed to the base constructor.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Replaces the all-ones initial value with the full-refresh bit, so the first pass
        // recomputes every drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is needed for a full refresh, because it is part of both masks
                // tested in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Also refreshes the nested progress binding, so a full refresh covers the included views.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding has any bit set or the include has its own pending work.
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
        // Dispatches on the same ids the setters notify with, 4 and 2; unknown ids return false.
        // Passing null throws when the value is unboxed.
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
            // Marks only the new-password bit, so the current-password field keeps its drawable on
            // the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIncorrectCurrentPassword(boolean IncorrectCurrentPassword) {
        this.mIncorrectCurrentPassword = IncorrectCurrentPassword;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property 4 and queues a rebind; the drawable changes only when executeBindings
        // runs.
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
        // The include is the only observed field; changes reported under any other local id are
        // ignored.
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
                        // Marks this binding dirty for an include change. No branch mask contains
                        // 0x1, so only the include's own bindings run.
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
        // Taking and zeroing the bits together under the lock keeps updates that arrive mid-pass
        // for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean incorrectCurrentPassword = mIncorrectCurrentPassword;
        boolean equalNewPassword = mEqualNewPassword;
        android.graphics.drawable.Drawable currentPasswordEditTextIcPasswordAndroidDrawableEnd = null;
        android.graphics.drawable.Drawable confirmPasswordEditTextIcPasswordCheckAndroidDrawableEnd = null;
        android.graphics.drawable.Drawable passwordEditTextIcPasswordConfirmAndroidDrawableEnd = null;

        // Mask 0xa combines the incorrect-current-password bit 0x2 with the full-refresh bit 0x8.
        // A full refresh (0x8) enters this branch and also the 0xc branch below.
        if ((dirtyFlags & 0xaL) != 0) {



                if (incorrectCurrentPassword) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            // Shows the email-check drawable only while the current password is flagged incorrect;
            // otherwise null removes it.
            currentPasswordEditTextIcPasswordAndroidDrawableEnd = incorrectCurrentPassword ? androidx.appcompat.content.res.AppCompatResources.getDrawable(currentPasswordEditText.getContext(), R.drawable.stove_auth_ui_password_email_check) : null;
        }
        // Mask 0xc combines the equal-new-password bit 0x4 with 0x8. After
        // setEqualNewPassword(false) alone the flags are 0x4, so both new-password fields switch
        // to the check drawable and the current-password field is untouched.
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
        // Applies the two new-password drawables only when they were recomputed above under the
        // same mask.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.confirmPasswordEditText, confirmPasswordEditTextIcPasswordCheckAndroidDrawableEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.passwordEditText, passwordEditTextIcPasswordConfirmAndroidDrawableEnd);
        }
        // Sets the current-password drawable, possibly null, under the same mask that computed it.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.currentPasswordEditText, currentPasswordEditTextIcPasswordAndroidDrawableEnd);
        }
        // The include's bindings run at the end of every pass, independent of this binding's bits.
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
