/*
 * Keeps the three password fields of the landscape email change-password layout in step with two
 * boolean inputs. The setters, or setVariable with ids 4 and 2, store a value, mark a bit in
 * mDirtyFlags under synchronized(this) and request a rebind. executeBindings takes and clears
 * those bits, then updates only the right-side icons whose inputs changed. Unlike the default
 * variant, this layout maps a center guideline and so passes a real Guideline to the parent. The
 * included progress binding is invalidated, given the lifecycle owner, checked and executed
 * together with this one.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

/**
 * Binds the landscape layout, whose id map adds center_guideline at slot 10; every later id view
 * moves up one slot compared with the default variant.
 */
public class StoveAuthUiEmailChangePasswordBindingLandImpl extends StoveAuthUiEmailChangePasswordBinding  {

    /**
     * One include under the root (index 0): the progress-with-title layout, stored in binding slot
     * 4.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 slots: 0 is the root, 1–3 are the tagged edit texts, 4 is the include and 5–13 are
        // the views mapped below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"stove_auth_ui_progress_for_title_exist"},
            new int[] {4},
            new int[] {R.layout.stove_auth_ui_progress_for_title_exist});
        // Fixes the slot of each id view; the casts in the private constructor rely on these exact
        // numbers, so adding a view here means shifting the matching bindings indexes.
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
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * mapBindings walks the tree once and fills the 14-slot array that the private constructor
     * unpacks.
     */
    public StoveAuthUiEmailChangePasswordBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiEmailChangePasswordBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 10 here is the guideline, which is why the confirm button, description and
        // find-password text sit at 11, 12 and 13.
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
        // Clears the tags that mapBindings used to locate these views.
        this.confirmPasswordEditText.setTag(null);
        this.currentPasswordEditText.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.passwordEditText.setTag(null);
        // Links the included progress binding to this one as its container.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Runs after all fields are set and replaces the all-ones initial flags with 0x8, so the
        // first pass sets every icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public void setIncorrectCurrentPassword(boolean incorrectCurrentPassword) {
        this.mIncorrectCurrentPassword = incorrectCurrentPassword;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setEqualNewPassword(boolean equalNewPassword) {
        this.mEqualNewPassword = equalNewPassword;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 matches neither mask 0xa nor 0xc, so no icon changes. It only makes
     * hasPendingBindings report work until the next pass clears it.
     */
    private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        // field id 0 stands for a change of the whole included binding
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean incorrectCurrentPassword = mIncorrectCurrentPassword;
        android.graphics.drawable.Drawable incorrectCurrentPasswordEditTextAndroidDrawableLeftJavaLangObjectNull = null;
        boolean equalNewPassword = mEqualNewPassword;
        android.graphics.drawable.Drawable confirmPasswordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck = null;
        android.graphics.drawable.Drawable passwordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck = null;

        // 0xa is 0x2 or 0x8. Example: with flags 0x2, 0x2 & 0xa is 0x2, so only the
        // current-password icon is recomputed, while 0x2 & 0xc is 0.
        if ((dirtyFlags & 0xaL) != 0) {
            // read incorrectCurrentPassword
            if((dirtyFlags & 0xaL) != 0) {
                if(incorrectCurrentPassword) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read incorrectCurrentPassword ? @drawable/stove_auth_ui_password_email_check : @null
                incorrectCurrentPasswordEditTextAndroidDrawableLeftJavaLangObjectNull = incorrectCurrentPassword ? androidx.appcompat.content.res.AppCompatResources.getDrawable(currentPasswordEditText.getContext(), R.drawable.stove_auth_ui_password_email_check) : null;
        }
        // 0xc is 0x4 or 0x8. When equalNewPassword is true, both new-password fields show the
        // confirm icon; when it is false, they show the check icon.
        if ((dirtyFlags & 0xcL) != 0) {
            // read equalNewPassword
            if((dirtyFlags & 0xcL) != 0) {
                if(equalNewPassword) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read equalNewPassword ? @drawable/stove_auth_ui_password_confirm : @drawable/stove_auth_ui_password_check
                confirmPasswordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck = equalNewPassword ? androidx.appcompat.content.res.AppCompatResources.getDrawable(confirmPasswordEditText.getContext(), R.drawable.stove_auth_ui_password_confirm) : androidx.appcompat.content.res.AppCompatResources.getDrawable(confirmPasswordEditText.getContext(), R.drawable.stove_auth_ui_password_check);
                // read equalNewPassword ? @drawable/stove_auth_ui_password_confirm : @drawable/stove_auth_ui_password_check
                passwordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck = equalNewPassword ? androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEditText.getContext(), R.drawable.stove_auth_ui_password_confirm) : androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEditText.getContext(), R.drawable.stove_auth_ui_password_check);
        }
        // Drawables are applied only after all are computed, and each only when its mask matched.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.confirmPasswordEditText, confirmPasswordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.passwordEditText, passwordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck);
        }
        // A null drawable, chosen when incorrectCurrentPassword is false, clears the right-side
        // icon of the current-password field.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.currentPasswordEditText, incorrectCurrentPasswordEditTextAndroidDrawableLeftJavaLangObjectNull);
        }
        // Runs the included progress binding's pending work after this binding's own views.
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): incorrectCurrentPassword
        flag 2 (0x4L): equalNewPassword
        flag 3 (0x8L): null
        flags 4-7 (0x10L-0x80L): branches of equalNewPassword
        flags 8-9 (0x100L-0x200L): branches of incorrectCurrentPassword
    flag mapping end*/
}
