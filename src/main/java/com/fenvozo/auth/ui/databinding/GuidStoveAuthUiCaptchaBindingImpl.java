/*
 * Puts the captcha layout's views and its included progress layout behind one binding object. The
 * two static tables tell mapBindings which array slot each view goes into. The constructor hands
 * those slots to the superclass and then marks everything dirty. The flag methods keep this
 * binding and the included progress binding in step, so pending work in either one counts for
 * both. The variable setters only store values, and executeBindings passes its work on to the
 * progress binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiCaptchaBindingImpl extends GuidStoveAuthUiCaptchaBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root ConstraintLayout, 1 is the included progress binding, and 2 to
        // 9 are the views found by id below. The 10 passed to mapBindings must match this count.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The include sits under slot 0, the root, and its binding fills slot 1.
        sIncludes.setIncludes(0,
            new String[] {"stove_auth_ui_progress"},
            new int[] {1},
            new int[] {R.layout.stove_auth_ui_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // The constructor's casts read these same indices, so renumbering an entry here without
        // changing the casts casts the wrong view.
        sViewsWithIds.put(R.id.background, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.captcha_refresh, 7);
        sViewsWithIds.put(R.id.confirm_edit_text, 8);
        sViewsWithIds.put(R.id.confirm_button, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiCaptchaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a ten-element array from the two tables before the
        // private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiCaptchaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields. Field 0 is the progress binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (ViewDataBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, and setRootTag then stores this binding on root so it can be
        // looked up later from the view.
        this.rootLayout.setTag(null);
        // Registers progress as a contained binding so its changes reach onFieldChange.
        setContainedBinding(this.progress);
        setRootTag(root);
        // The all-ones initializer of mDirtyFlags has already run here. invalidateAll narrows it
        // to 0x8 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bit set earlier is dropped.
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
        // Id 6 goes to setIsEnable, where the cast unboxes, so a null or non-Boolean value throws.
        // Id 3 goes to setImgUrl, and any other id returns false.
        if (6 == variableId) {
            setIsEnable((boolean) variable);
        }
        else if (3 == variableId) {
            setImgUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEnable(boolean IsEnable) {
        this.mIsEnable = IsEnable;
    }
    @Override
    public void setImgUrl(@Nullable java.lang.String ImgUrl) {
        this.mImgUrl = ImgUrl;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner as this one.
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
                    // ORs in bit 0 and returns true, which asks for a rebind. Any other field id
                    // leaves the flags alone and returns false.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears every flag before binding, so a change that arrives during executeBindingsOn
            // sets fresh bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
