/*
 * Fills the parent's view fields for R.layout.guid_stove_auth_ui_sanction and keeps two TextViews
 * in step with the Sanction value. The constructor maps the layout's views into a 12-slot array,
 * passes them to the superclass and marks the binding dirty. setData and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * same lock, then writes the message text and the formatted subtitle description. Bit 0x1 stands
 * for the data variable and bit 0x2 for a full invalidation.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiSanctionBindingImpl extends GuidStoveAuthUiSanctionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 are not listed because
        // the root, subTitleDescription and message are found by their binding tags rather than by
        // id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.confirm_button, 5);
        sViewsWithIds.put(R.id.title_bottom, 6);
        sViewsWithIds.put(R.id.subTitle, 7);
        sViewsWithIds.put(R.id.content_top, 8);
        sViewsWithIds.put(R.id.content_background, 9);
        sViewsWithIds.put(R.id.content_bottom, 10);
        sViewsWithIds.put(R.id.bottom_text, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiSanctionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: three tagged views plus the nine ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiSanctionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no observable object is tracked; this is also why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these three views.
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.subTitleDescription.setTag(null);
        // Stores this binding on the root so that DataBindingUtil.getBinding can later return it
        // from the view.
        setRootTag(root);
        // Makes the first pass write both texts even if setData is never called. In that case
        // message gets null text and the description is formatted with a null app name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which overwrites the all-ones starting value of
                // mDirtyFlags. 0x2 on its own is enough, because executeBindings refreshes when
                // either bit is set.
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
        // 1 is the id the library gives the data variable, the same id that setData passes to
        // notifyPropertyChanged. Any other id is reported as not handled.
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
            // Flags are copied and cleared under the lock. A setData that arrives during this pass
            // sets its bit again and triggers another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.operation.Sanction data = mData;
        java.lang.String dataContents = null;
        java.lang.String dataAppName = null;
        java.lang.String subTitleDescriptionAndroidStringStoveAuthUiSanctionContentsDataAppName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null, but the resource lookup below still runs
                // and gets a null app name.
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

            // Both views are written whenever either flag is set. For example, after setData only
            // 0x1 is set, 0x1 & 0x3 is 0x1, which is non-zero, so both texts refresh.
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
