/*
 * Binds R.layout.guid_stove_auth_ui_sanction to the parent's fields and keeps the message and
 * subtitle description texts in step with the Sanction value. The constructor collects the views
 * into a 12-slot array, passes them to the superclass in the parent's parameter order and
 * schedules a first rebind. setData and invalidateAll record their change as bits in mDirtyFlags
 * and request a rebind. executeBindings takes and clears those bits under the lock, then writes
 * both texts. 0x1 marks a new data value and 0x2 a full invalidation.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiSanctionBindingLandImpl extends GuidStoveAuthUiSanctionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are positions in the bindings array: title_bottom is 5 and confirm_button
        // is 6, which is why the constructor reads bindings[6] for the button and bindings[5] for
        // titleBottom. Slots 0 to 2 are found by binding tags, not by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.title_bottom, 5);
        sViewsWithIds.put(R.id.confirm_button, 6);
        sViewsWithIds.put(R.id.subTitle, 7);
        sViewsWithIds.put(R.id.content_top, 8);
        sViewsWithIds.put(R.id.content_background, 9);
        sViewsWithIds.put(R.id.content_bottom, 10);
        sViewsWithIds.put(R.id.bottom_text, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiSanctionBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover the three tagged views and the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiSanctionBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means there are no observable local fields, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that were used to find the root, message and subtitle
        // description views.
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.subTitleDescription.setTag(null);
        // Links this binding to the root view so that it can later be retrieved from that view.
        setRootTag(root);
        // Queues an initial pass, so the two texts are set even before any data arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial flags with just 0x2, which executeBindings
                // treats as a reason to refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind has been requested but has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the data variable, is accepted; any other id returns false.
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.operation.Sanction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.operation.Sanction Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for property 1 hear of the change before the rebind is queued.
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
            // Reading and zeroing together under the lock means a concurrent setData always leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.operation.Sanction data = mData;
        java.lang.String dataContents = null;
        java.lang.String dataAppName = null;
        java.lang.String subTitleDescriptionAndroidStringStoveAuthUiSanctionContentsDataAppName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Without data, dataContents and dataAppName remain null; the string resource is
                // still formatted, with a null argument.
                if (data != null) {
                    // read data.contents
                    dataContents = data.getContents();
                    // read data.appName
                    dataAppName = data.getAppName();
                }


                // read subTitleDescription.getResources().getString(R.string.stove_auth_ui_sanction_contents, data.appName)
                subTitleDescriptionAndroidStringStoveAuthUiSanctionContentsDataAppName = subTitleDescription.getResources().getString(R.string.stove_auth_ui_sanction_contents, dataAppName);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Reached for either bit. For example, after invalidateAll the flags are 0x2, 0x2 &
            // 0x3 is non-zero, and both texts are rewritten.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, dataContents);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleDescription, subTitleDescriptionAndroidStringStoveAuthUiSanctionContentsDataAppName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
