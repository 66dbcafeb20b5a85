package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Same as the connected row, except it shows loginTextBackground behind the name and never sets
 * the name's text color.
 */
public class GuidStoveAuthUiLinkItemLoginBindingImpl extends GuidStoveAuthUiLinkItemLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public GuidStoveAuthUiLinkItemLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views are collected into indices 0-3. No includes or id-only views are
        // collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiLinkItemLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The tags were only needed to find the views, so they are cleared once the views are
        // mapped.
        this.main.setTag(null);
        this.providerBackground.setTag(null);
        this.providerIc.setTag(null);
        this.providerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The "null" flag 0x2 satisfies the 0x3 check, forcing a full bind on the next
                // pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: data
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.ProviderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.ProviderItem Data) {
        this.mData = Data;
        synchronized(this) {
            // Flag 0 marks data as changed, so every view is rewritten on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a concurrent setData schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.ProviderItem data = mData;
        android.graphics.drawable.Drawable dataIcLogBgDrawable = null;
        java.lang.String dataText = null;
        java.lang.Integer dataIcLogBg = null;
        int dataIcLogBgDrawableInt = 0;
        int dataIcLogBgInt = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every value at null or 0. The text and drawable are cleared,
                // and both images get resource 0.
                if (data != null) {
                    // read data.loginTextBackground
                    dataIcLogBgDrawable = data.loginTextBackground;
                    // read data.name
                    dataText = data.name;
                    // read data.backgroundColor
                    dataIcLogBg = data.backgroundColor;
                    // read data.iconResId
                    dataIcLogBgDrawableInt = data.iconResId;
                }


                // read safeUnbox(data.backgroundColor)
                dataIcLogBgInt = androidx.databinding.ViewDataBinding.safeUnbox(dataIcLogBg);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerBackground, dataIcLogBgInt);
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerIc, dataIcLogBgDrawableInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.providerName, dataText);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.providerName, dataIcLogBgDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
