/*
 * Fills one provider list item from a ProviderItem: its icon, its name, and a delete icon shown
 * only when the item has a delete listener. setData sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings takes both under the lock and rewrites all three views when either is present.
 * No fields are observed, so changes inside a ProviderItem reach the views only when setData or
 * invalidateAll runs again.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GuidStoveAuthUiLoginItemBindingImpl extends GuidStoveAuthUiLoginItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views: the four slots hold the root and the three
        // views that executeBindings writes.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public GuidStoveAuthUiLoginItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiLoginItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange always returns false.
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
        // Replaces the all-ones initial flags with 0x2 so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x2 alone already selects every write.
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
        // Id 1 is the only accepted variable and is cast to ProviderItem, so a value of another
        // type throws ClassCastException; other ids return false.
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
        // Takes and clears the flags in one locked step, so a setData during the pass triggers
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.ProviderItem data = mData;
        int dataIconResId = 0;
        int providerDeleteVisibility = 0;
        java.lang.String dataName = null;
        java.lang.Object dataDeleteListener = null;
        boolean dataDeleteListenerNotNull = false;

        // With null data the icon resource is 0, the name is null and the delete icon is GONE.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.deleteListener
                    dataDeleteListener = data.deleteListener;
                    // read data.iconResId
                    dataIconResId = data.iconResId;
                    // read data.name
                    dataName = data.name;
                }
            // read data.deleteListener != null
            dataDeleteListenerNotNull = (dataDeleteListener) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if(dataDeleteListenerNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // GONE takes no layout space, unlike INVISIBLE.
            if(dataDeleteListenerNotNull) {
                    providerDeleteVisibility = View.VISIBLE;
            }
            else {
                    providerDeleteVisibility = View.GONE;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.providerDelete.setVisibility(providerDeleteVisibility);
            // The raw resource id goes to ImageBindingAdapter.setImageResource, so its handling of
            // 0 decides what a null item shows.
            com.fenvozo.auth.ui.ImageBindingAdapter.setImageResource(this.providerIcon, dataIconResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.providerName, dataName);
        }
    }
    /**
     * After initialization every access is inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
