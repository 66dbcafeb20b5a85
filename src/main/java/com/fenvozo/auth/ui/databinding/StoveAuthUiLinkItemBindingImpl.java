/*
 * Binds one provider row. setData stores the ProviderItem, sets bit 0x1 and requests a rebind, and
 * executeBindings later copies the item's background colour, icon and name into the three child
 * views. With no id or include tables, mapBindings places the four views by itself, and the root
 * in slot 0 becomes main. No observable fields are tracked, so the item is re-read only after
 * setData or invalidateAll.
 */
package com.fenvozo.auth.ui.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressLint({"RestrictedApi", "VisibleForTests"})
public class StoveAuthUiLinkItemBindingImpl extends StoveAuthUiLinkItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes1;
    @Nullable
    private static final SparseIntArray sViewsWithIds1;
    static {
        // Both tables are null: there are no included layouts, and mapBindings alone puts the four
        // views into their slots.
        sIncludes1 = null;
        sViewsWithIds1 = null;
    }

    public StoveAuthUiLinkItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, 
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes1, sViewsWithIds1));
    }
    @SuppressLint("RestrictedApi")
    private StoveAuthUiLinkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, as nothing is observed. Slot 0 is the root, so main is the row's
        // root view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Each tag is cleared once mapBindings has used it to place the view in its slot.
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
                // Bit 0x2 marks a full refresh; executeBindings treats it like a data change
                // because it tests 0x3.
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
        // After the field is stored, bit 0x1 makes the next pass copy the new item into the views,
        // and notifyPropertyChanged(1) tells listeners of this binding that the data property
        // changed.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then clearing under the lock means a setData that arrives during this pass
            // keeps its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One local reference is used for all three reads, so they all come from the same item.
        com.fenvozo.auth.ui.ProviderItem listViewData = mData;
        java.lang.Integer dataBackgroundColor = null;
        int dataBackgroundColorUnboxed = 0;
        int dataIconRes = 0;
        java.lang.String dataName = null;

        // Example: after setData the flags are 0x1, and 0x1 & 0x3 is 1, so the item is read; after
        // invalidateAll they are 0x2, and 0x2 & 0x3 is 2, also taken; with 0 nothing runs.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, the color stays null and safeUnbox turns it into 0, so both
                // images are cleared (setImageResource with 0) and the name is set to null.
                if (listViewData != null) {
                    // read data.backgroundColor
                    dataBackgroundColor = listViewData.backgroundColor;
                    // read data.iconResId
                    dataIconRes = listViewData.iconResId;
                    // read data.name
                    dataName = listViewData.name;
                }

                // read safeUnbox(data.backgroundColor)
                dataBackgroundColorUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(dataBackgroundColor);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both ImageViews go through setImageResource with an int: a colour resource for the
            // background and a drawable resource for the icon.
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerBackground, dataBackgroundColorUnboxed);
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerIc, dataIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.providerName, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
