/*
 * Binds a Maintenance value onto a maintenance screen. setData or setVariable store the value and
 * set a dirty bit. executeBindings later copies the title, description and time into three text
 * views and shows or hides the link button. The constructor locates the views once through
 * mapBindings, hands them to the superclass, then calls invalidateAll so the first pass runs. The
 * bits in mDirtyFlags are the only state shared between the setters and executeBindings, and each
 * read or write of them is synchronized on the instance.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.Maintenance;

public class StoveAuthUiMaintenanceBindingImpl extends StoveAuthUiMaintenanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id, each with its slot in the bindings array; they fill slots 5 to 13,
        // while slots 0 to 4 hold the root and the four text and button views cast below, giving
        // 14 in all.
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
    private final ConstraintLayout mboundView0;

    public StoveAuthUiMaintenanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and returns an array of 14 entries that
        // the private constructor casts by index, so the indices here must match the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiMaintenanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (ImageView) bindings[5]
            , (Button) bindings[8]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[11]
            , (TextView) bindings[2]
            , (Button) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (ImageView) bindings[9]
            );
        // Clears the tags that mapBindings used to find these views, then ties this binding to
        // root; invalidateAll last makes the first executeBindings fill every view even if setData
        // is never called.
        this.description.setTag(null);
        this.linkButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so the all-ones starting value becomes just 0x2,
                // which still passes the 0x3 test in executeBindings.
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
            setData((Maintenance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Maintenance Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks new data; the views change on the rebind that requestRebind schedules,
            // not inside this call.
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
            // Reading and clearing the flags under the lock means a setData that lands during this
            // pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataTitle = null;
        String dataTime = null;
        String dataDescription = null;
        int linkButtonVisibility = 0;
        boolean dataEnableActionView = false;
        Maintenance data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data every string stays null and dataEnableActionView stays false, so
                // the three text views are cleared and the link button turns INVISIBLE rather than
                // GONE.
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


                if((dirtyFlags & 0x3L) != 0) {
                    if(dataEnableActionView) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            linkButtonVisibility = (dataEnableActionView ? (View.VISIBLE) : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The description view receives the title, message receives the description, and time
            // receives the time.
            TextViewBindingAdapter.setText(this.description, dataTitle);
            this.linkButton.setVisibility(linkButtonVisibility);
            TextViewBindingAdapter.setText(this.message, dataDescription);
            TextViewBindingAdapter.setText(this.time, dataTime);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
