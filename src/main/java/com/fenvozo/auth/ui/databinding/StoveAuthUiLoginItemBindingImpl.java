/*
 * Fills one provider row from a ProviderItem: name text, icon resource, and a delete icon shown
 * only when the item has a deleteListener. setData marks a dirty bit and requests a rebind;
 * executeBindings then reads the item and writes all three views. No fields are observed, so
 * changes inside a ProviderItem take effect only through another setData or invalidateAll.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class StoveAuthUiLoginItemBindingImpl extends StoveAuthUiLoginItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id map: every slot is a view with a bound value or the root.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public StoveAuthUiLoginItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 main, 1 providerIcon, 2 providerName, 3 providerDelete.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiLoginItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange below never requests a rebind.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.main.setTag(null);
        this.providerDelete.setTag(null);
        this.providerIcon.setTag(null);
        this.providerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the full-invalidation bit; with 0x1 it forms the 0x3 mask used in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only id 1 is accepted and routed to setData; any other id returns false.
     */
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

    /**
     * Sets 0x1 and schedules a rebind; null is accepted and clears the row on the next pass.
     */
    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.ProviderItem Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Always false: nothing is observed, so no field change can mark this binding dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock, then reads name, iconResId and
     * deleteListener only when data (0x1) or invalidation (0x2) is set.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        boolean dataBindingsProviderDeletePeerDataDeleteActionNull = false;
        com.fenvozo.auth.ui.ProviderItem data = mData;
        java.lang.Object dataDeleteAction = null;
        int dataIconRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.deleteListener
                dataDeleteAction = data.deleteListener;
                // read data.iconResId
                dataIconRes = data.iconResId;
                // read data.name
                dataName = data.name;
            }


                // read data.deleteAction == null
                dataBindingsProviderDeletePeerDataDeleteActionNull = (dataDeleteAction) == (null);
            // 0x4 or 0x8 record on the local copy whether a deleteListener was absent or present.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataBindingsProviderDeletePeerDataDeleteActionNull) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // A null deleteListener hides providerDelete (GONE); with data null, name becomes null,
        // icon resource 0 and the delete icon GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.providerDelete.setVisibility((dataBindingsProviderDeletePeerDataDeleteActionNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerIcon, dataIconRes);
            TextViewBindingAdapter.setText(this.providerName, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
