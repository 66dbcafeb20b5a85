/*
 * Binds one ProviderItem onto a four-view row made of a root ConstraintLayout, two ImageViews and
 * a TextView. setData and invalidateAll each record a bit in mDirtyFlags under the object's lock
 * and ask for a rebind. executeBindings later takes and clears those bits. When either bit is set,
 * it copies the item's name, connectedTextBackground, textColor, backgroundColor and iconResId
 * onto the views. A null item is allowed and gives null text and background and 0 for every int.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GuidStoveAuthUiLinkItemConnectedBindingImpl extends GuidStoveAuthUiLinkItemConnectedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public GuidStoveAuthUiLinkItemConnectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 4-slot array from the views' layout
        // tags; with no included layouts and no id-only views, the slots are exactly the four
        // views passed on below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiLinkItemConnectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so onFieldChange has nothing to route;
        // slot order 0 to 3 must match the parameter order of the base constructor.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags drops the markers mapBindings used to find these views.
        this.main.setTag(null);
        this.providerBackground.setTag(null);
        this.providerIc.setTag(null);
        this.providerName.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views are filled even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because executeBindings treats bit 0x2
                // and bit 0x1 alike through its 0x3 mask.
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
        // Only id 1 is accepted; any other id leaves the binding untouched and returns false, so a
        // caller can tell the variable does not belong to this layout.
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
            // The lock guards mDirtyFlags against executeBindings, which reads and clears it under
            // the same lock; mData itself is written outside the lock.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1 before the rebind is queued.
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
            // Snapshot and clear happen in one locked step, so a setData arriving during this pass
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.ProviderItem data = mData;
        android.graphics.drawable.Drawable dataIcBgDrawable = null;
        java.lang.Integer dataTextColor = null;
        java.lang.String dataText = null;
        java.lang.Integer dataIcBg = null;
        int dataIcBgDrawableInt = 0;
        int dataIcBgInt = 0;
        int dataTextColorInt = 0;

        // 0x3 covers both the data bit and the invalidate bit; for example, after setData alone
        // dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the item is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the locals keep their defaults: null drawable, text and boxed
                // ints, and an iconResId of 0.
                if (data != null) {
                    // read data.connectedTextBackground
                    dataIcBgDrawable = data.connectedTextBackground;
                    // read data.textColor
                    dataTextColor = data.textColor;
                    // read data.name
                    dataText = data.name;
                    // read data.backgroundColor
                    dataIcBg = data.backgroundColor;
                    // read data.iconResId
                    dataIcBgDrawableInt = data.iconResId;
                }


                // read safeUnbox(data.textColor)
                dataTextColorInt = androidx.databinding.ViewDataBinding.safeUnbox(dataTextColor);
                // read safeUnbox(data.backgroundColor)
                dataIcBgInt = androidx.databinding.ViewDataBinding.safeUnbox(dataIcBg);
        }
        // The view writes use the same mask as the reads, so views are touched only in a pass
        // where the item was re-read.
        if ((dirtyFlags & 0x3L) != 0) {

            // backgroundColor, unboxed to 0 when null, goes to
            // ImageBindingAdapter.setImageResource for the background image, while iconResId goes
            // to the icon image.
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerBackground, dataIcBgInt);
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerIc, dataIcBgDrawableInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.providerName, dataText);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.providerName, dataIcBgDrawable);
            // The text color is set directly from the unboxed value, so a null textColor gives 0.
            this.providerName.setTextColor(dataTextColorInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
