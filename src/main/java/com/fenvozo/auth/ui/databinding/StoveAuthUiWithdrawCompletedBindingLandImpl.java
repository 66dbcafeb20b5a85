/*
 * Binds the same views and the same String variable as StoveAuthUiWithdrawCompletedBindingImpl,
 * and in the code shown it behaves the same way. setData records the string, marks bit 0x1 and
 * requests a rebind. executeBindings formats stove_auth_ui_withdraw_confirm_date with the string
 * and writes the result into the date TextView. The remaining views are captured by id and passed
 * to the superclass without bound values, and dirty bits are swapped out under the object lock.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

public class StoveAuthUiWithdrawCompletedBindingLandImpl extends StoveAuthUiWithdrawCompletedBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Places eight id-identified views at slots 2 to 9 of the array built by mapBindings; the
        // constructor reads them back from those exact slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.title_bottom, 4);
        sViewsWithIds.put(R.id.description_bottom, 5);
        sViewsWithIds.put(R.id.confirm, 6);
        sViewsWithIds.put(R.id.confirm_description, 7);
        sViewsWithIds.put(R.id.confirm_button, 8);
        sViewsWithIds.put(R.id.cancel_description, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiWithdrawCompletedBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in total: eight from the id map, slot 0 for the root layout and slot 1, which
        // no id entry covers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiWithdrawCompletedBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Only the date view and the root get their tags cleared here; the first full bind is then
        // requested through invalidateAll.
        this.date.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces one complete pass, and because the 0x3 mask includes it, the date
                // text is formatted even if setData was never called.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding reports pending work while any dirty bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 maps to setData; passing another type throws ClassCastException from the
        // cast, and an unknown id returns false without side effects.
        if (1 == variableId) {
            setData((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable java.lang.String Data) {
        // The string is assigned before the dirty bit, so the rebind that follows reads the
        // updated value.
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
        // Taking and resetting the bits in one locked step means a setData racing this pass leaves
        // its bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataJavaLangString = null;
        java.lang.String data = mData;

        // Example: after setData(v), the resource is formatted with v as its single argument and
        // the result is set on the date view; with the 0x3 mask clear, neither step runs.
        if ((dirtyFlags & 0x3L) != 0) {
                // read date.getResources().getString(R.string.stove_auth_ui_withdraw_confirm_date, data)
                dataJavaLangString = date.getResources().getString(R.string.stove_auth_ui_withdraw_confirm_date, data);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, dataJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
