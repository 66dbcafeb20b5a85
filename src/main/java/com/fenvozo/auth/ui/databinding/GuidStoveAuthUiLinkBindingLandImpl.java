/*
 * Does the same wiring as GuidStoveAuthUiLinkBindingImpl for the land variant of the link layout.
 * It uses the same ten-slot tables, argument order and flag handling. mapBindings fills the slot
 * array, and the constructor casts each slot into the superclass's view fields, registers the
 * included progress binding and marks everything dirty. Change notices from progress set bit 0.
 * executeBindings clears the flags and runs only the included binding, and setData just stores the
 * LinkUiData.
 */
package com.fenvozo.auth.ui.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.auth.ui.R;

@SuppressLint({"RestrictedApi", "VisibleForTests"})
public class GuidStoveAuthUiLinkBindingLandImpl extends GuidStoveAuthUiLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes1;
    @Nullable
    private static final SparseIntArray sViewsWithIds1;
    static {
        // This index map is identical to the one in GuidStoveAuthUiLinkBindingImpl: 0 is the root, 1
        // is progress, and 2 to 9 are the id views. The superclass constructor depends on this, so
        // the two classes must change together.
        sIncludes1 = new ViewDataBinding.IncludedLayouts(10);
        // Slot 0 (root) holds the include, whose binding lands in slot 1.
        sIncludes1.setIncludes(0, 
            new String[] {"stove_auth_ui_progress_for_title_exist"},
            new int[] {1},
            new int[] { R.layout.stove_auth_ui_progress_for_title_exist });
        // The ids map to slots 2 through 9. The superclass constructor's casts below read exactly
        // these indices.
        sViewsWithIds1 = new SparseIntArray();
        sViewsWithIds1.put(R.id.background, 2);
        sViewsWithIds1.put(R.id.link_title, 3);
        sViewsWithIds1.put(R.id.link_description, 4);
        sViewsWithIds1.put(R.id.list_view, 5);
        sViewsWithIds1.put(R.id.title, 6);
        sViewsWithIds1.put(R.id.title_bottom, 7);
        sViewsWithIds1.put(R.id.back_button, 8);
        sViewsWithIds1.put(R.id.close_button, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiLinkBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 passed to mapBindings must equal the size given to IncludedLayouts above.
        this(bindingComponent, root, 
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes1, sViewsWithIds1));
    }
    @SuppressLint("RestrictedApi")
    private GuidStoveAuthUiLinkBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slots 8, 2, 9, 4, 3, 5, 1, 6, 7.
        // Swapping two would cast a view to the wrong type or into the wrong field.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding there.
        this.rootLayout.setTag(null);
        // Registers the included binding so its changes call onFieldChange.
        setContainedBinding(this.progress);
        setRootTag(root);
        // The instance initializer has already set every flag bit. invalidateAll now replaces it
        // with 0x4 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending bit 0 is lost, but progress is
                // invalidated on the next line.
                mDirtyFlags = 0x4L;
        }
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // hasPendingBindings returns true if either this binding's flags or the included binding
        // has work.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled. The cast rejects non-LinkUiData values with an exception
        // but lets null through.
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.LinkUiData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.LinkUiData Data) {
        // Only stores the value.
        this.mData = Data;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so both bindings share one lifecycle.
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the included progress binding. Any other localFieldId returns false.
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        // field id 0 means any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks bit 0 and returns true, which tells the caller a rebind is needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are zeroed under the lock first, so changes arriving during the call below are
            // kept.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 2 (0x4L): null
    flag mapping end*/
}
