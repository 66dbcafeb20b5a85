/*
 * Binds the land variant of the captcha layout, which has no back button, together with its
 * included progress_for_title_exist layout. It uses nine slots instead of ten. The constructor
 * passes null where the back-button view would go, and the remaining views fill the superclass's
 * arguments by slot index. Dirty tracking and variable handling behave as in the other captcha
 * binding: invalidateAll marks 0x8 and the included binding, setters only store, and
 * executeBindings hands work to progress.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiCaptchaBindingLandImpl extends GuidStoveAuthUiCaptchaBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root, 1 is the included progress binding, and 2 to 8 are the seven
        // id views below. mapBindings is given the same 9.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // This variant includes stove_auth_ui_progress_for_title_exist, not
        // stove_auth_ui_progress.
        sIncludes.setIncludes(0,
            new String[] {"stove_auth_ui_progress_for_title_exist"},
            new int[] {1},
            new int[] {R.layout.stove_auth_ui_progress_for_title_exist});
        sViewsWithIds = new android.util.SparseIntArray();
        // There is no back_button entry, so every index after background is one lower than in the
        // other captcha table. For example, close_button is 3 here and 4 there.
        sViewsWithIds.put(R.id.background, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.captcha_refresh, 6);
        sViewsWithIds.put(R.id.confirm_edit_text, 7);
        sViewsWithIds.put(R.id.confirm_button, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiCaptchaBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the nine-element slot array from the two tables and passes it to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiCaptchaBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) null
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (ViewDataBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the root's tag, and setRootTag then stores this binding on root for later lookup.
        this.rootLayout.setTag(null);
        // Lets changes in the included binding reach onFieldChange.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x8 and schedules the first rebind, including
        // one for progress.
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
            // Any set bit means a rebind is due. Otherwise the included binding is asked.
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
        // Checks id 3 before id 6, which gives the same result as the other order. A null for id 6
        // throws when the cast unboxes it.
        if (3 == variableId) {
            setImgUrl((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setIsEnable((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImgUrl(@Nullable java.lang.String ImgUrl) {
        this.mImgUrl = ImgUrl;
    }
    @Override
    public void setIsEnable(boolean IsEnable) {
        this.mIsEnable = IsEnable;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes the same lifecycle.
        this.progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((ViewDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(ViewDataBinding Progress, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only field id 0 marks bit 0 and returns true.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock first, then the included binding executes its own
            // pending work.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
