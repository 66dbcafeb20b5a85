/*
 * Renders a Maintenance notice into a layout: title, description and time as text, and a link
 * button that is visible only when getEnableActionView is true. setData keeps the notice and sets
 * bit 0x1, while invalidateAll sets bit 0x2. executeBindings clears both bits under the lock and
 * writes all four views if either was set. The notice's getters are read only in executeBindings,
 * so later changes to the notice appear only after another setData or invalidateAll.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiMaintenanceBindingLandImpl extends GuidStoveAuthUiMaintenanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 13 go to views found by id that get no values; the root, link button and
        // three text views fill slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.close_button, 8);
        sViewsWithIds.put(R.id.title_bottom, 9);
        sViewsWithIds.put(R.id.stove_logo, 10);
        sViewsWithIds.put(R.id.content_top, 11);
        sViewsWithIds.put(R.id.content_background, 12);
        sViewsWithIds.put(R.id.content_bottom, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiMaintenanceBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 14-slot array from the inflated tree before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiMaintenanceBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            );
        this.description.setTag(null);
        this.linkButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // The all-ones start value is replaced here by 0x2, which selects every write on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices because bit 0x2 already selects every write.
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
        // Only id 1 is handled, cast to Maintenance; other ids report false.
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.operation.Maintenance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.operation.Maintenance Data) {
        // Keeps the notice, sets bit 0x1, reports property 1 and schedules a rebind.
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
        // Reading and clearing under one lock means a setter running mid-pass sets new bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.operation.Maintenance data = mData;
        int dataEnableActionViewVISIBLEViewINVISIBLE = 0;
        java.lang.String dataDescription = null;
        java.lang.String dataTitle = null;
        boolean dataEnableActionView = false;
        java.lang.String dataTime = null;

        // Runs for bit 0x1 or 0x2; with a null notice the texts stay null and the button ends up
        // INVISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.time
                    dataTime = data.getTime();
                    // read data.enableActionView
                    dataEnableActionView = data.getEnableActionView();
                    // read data.description
                    dataDescription = data.getDescription();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(dataEnableActionView) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // INVISIBLE keeps the hidden button's layout space, where GONE would not.
            if(dataEnableActionView) {
                    dataEnableActionViewVISIBLEViewINVISIBLE = View.VISIBLE;
            }
            else {
                    dataEnableActionViewVISIBLEViewINVISIBLE = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Title goes to the description view, description to the message view, and time to the
            // time view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, dataTitle);
            this.linkButton.setVisibility(dataEnableActionViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, dataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, dataTime);
        }
    }
    /**
     * Only touched inside synchronized(this) once the object is built.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
