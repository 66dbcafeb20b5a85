/*
 * Keeps the three password fields of the email change-password layout in step with two boolean
 * inputs. setIncorrectCurrentPassword and setEqualNewPassword, or setVariable with ids 4 and 2,
 * store a value, set a dirty bit and request a rebind. executeBindings later takes and clears
 * those bits and updates only the right-side icons whose inputs changed. mDirtyFlags, guarded by
 * synchronized(this), is the state the setters and executeBindings share. The included progress
 * binding is invalidated, given the lifecycle owner, checked for pending work and executed along
 * with this one.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

/**
 * Binds the layout variant whose id map has no center guideline, so the guideline slot passed to
 * the parent stays null.
 */
public class StoveAuthUiEmailChangePasswordBindingImpl extends StoveAuthUiEmailChangePasswordBinding  {

    /**
     * Declares one include under the root (index 0): the progress-with-title layout, stored in
     * binding slot 4.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the length of the bindings array: slot 0 is the root, slots 1–3 hold the tagged
        // edit texts, slot 4 holds the include and slots 5–12 hold the views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"stove_auth_ui_progress_for_title_exist"},
            new int[] {4},
            new int[] {R.layout.stove_auth_ui_progress_for_title_exist});
        // Maps each view id to its fixed slot, so the constructor can cast bindings[n] to the
        // right widget type.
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
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * mapBindings walks the view tree once and fills the 13-slot array that the private
     * constructor unpacks.
     */
    public StoveAuthUiEmailChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiEmailChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third view argument is null because no guideline is mapped here; the landscape
        // variant passes slot 10 in that position.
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
        // Clears the tags that mapBindings used to find these views by slot, so later tag reads
        // see no binding marker.
        this.confirmPasswordEditText.setTag(null);
        this.currentPasswordEditText.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.passwordEditText.setTag(null);
        // Links the included progress binding to this one as its container.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Must run last, after every field is set: it replaces the all-ones initial flags with
        // 0x8, so the first executeBindings sets all three icons.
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
     * Bit 0x1 lies outside both masks 0xa and 0xc, so it triggers no icon update. It only keeps
     * hasPendingBindings true until the next executeBindings clears it.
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

        // 0xa is 0x2 (incorrectCurrentPassword) or 0x8 (invalidateAll). Example: after only
        // setEqualNewPassword, the flags are 0x4, 0x4 & 0xa is 0, and this icon is left untouched.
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
        // 0xc is 0x4 (equalNewPassword) or 0x8. Both new-password fields get the same choice: the
        // confirm icon when true, the check icon when false.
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
        // Views are written only after every drawable is computed, and each one only when its own
        // mask matched, so clean fields keep their current icon.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.confirmPasswordEditText, confirmPasswordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.passwordEditText, passwordEditTextAndroidDrawableLeftAndroidDrawableStoveAuthUiPasswordConfirmAndroidDrawableStoveAuthUiPasswordCheck);
        }
        // A false incorrectCurrentPassword yields a null drawable, which removes the right-side
        // icon from the current-password field.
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
