/*
 * Fills a twelve-slot sanction layout from a Sanction value. message shows getContents, and
 * subTitleDescription shows the stove_auth_ui_sanction_contents resource with getAppName as its
 * argument. setData records bit 0x1 in mDirtyFlags and invalidateAll sets 0x2, and each then
 * requests a rebind. executeBindings clears the flags under the instance lock and rewrites the two
 * texts whenever either of those bits was set.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.Sanction;

public class StoveAuthUiSanctionBindingLandImpl extends StoveAuthUiSanctionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Here title_bottom takes slot 5 and confirm_button slot 6. With slots 3 to 11 found by id
        // and slots 0 to 2 for the root and the two bound text views, mapBindings receives 12
        // slots.
        sViewsWithIds = new SparseIntArray();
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
    private final ConstraintLayout mboundView0;

    public StoveAuthUiSanctionBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiSanctionBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings index is cast to the view type the parent constructor expects in that
        // position. The leading 0 means no observable fields, matching the false result of
        // onFieldChange.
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
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.subTitleDescription.setTag(null);
        // Attaches this binding to the root view, and invalidateAll then queues the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, and 0x2 alone satisfies the 0x3 tests in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any remaining bit, including the all-ones starting value, counts as pending
                // work.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one handled, and any other id yields false. A value that is
        // not a Sanction throws ClassCastException at the cast.
        if (1 == variableId) {
            setData((Sanction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Sanction Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 records a data change, guarded by the same lock executeBindings takes.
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
        // Taking and zeroing the flags together means a later setData raises a new bit and causes
        // a further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAppName = null;
        java.lang.String subTitleDescriptionResourcesGetStringStoveAuthUiSanctionContentsDataAppName = null;
        java.lang.String dataContents = null;
        com.fenvozo.auth.ui.operation.Sanction data = mData;

        if ((dirtyFlags & 0x3L) != 0) {
                // Null data leaves both strings null, so message is cleared and the resource is
                // formatted with a null argument.
                if (data != null) {
                    dataContents = data.getContents();
                    dataAppName = data.getAppName();
                }
                subTitleDescriptionResourcesGetStringStoveAuthUiSanctionContentsDataAppName = this.subTitleDescription.getResources().getString(R.string.stove_auth_ui_sanction_contents, dataAppName);
        }
        // Both texts are set only when bit 0x1 or 0x2 was present in the snapshot.
        if((dirtyFlags & 0x3L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, dataContents);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleDescription, subTitleDescriptionResourcesGetStringStoveAuthUiSanctionContentsDataAppName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
