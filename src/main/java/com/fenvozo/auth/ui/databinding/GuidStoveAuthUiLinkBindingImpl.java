/*
 * Fills GuidStoveAuthUiLinkBinding's view fields from a ten-slot array that mapBindings builds out
 * of the two static tables. The only observed field is the included progress binding. Its changes
 * set bit 0, and invalidateAll sets bit 2 and invalidates progress as well. setData and
 * setVariable only store the LinkUiData. executeBindings clears the flags and runs the included
 * binding, so hasPendingBindings reports pending work from either binding.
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
public class GuidStoveAuthUiLinkBindingImpl extends GuidStoveAuthUiLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes1;
    @Nullable
    private static final SparseIntArray sViewsWithIds1;
    static {
        // Ten slots: 0 is the root, 1 is the included progress binding, and 2 to 9 are the eight
        // id views listed below.
        sIncludes1 = new ViewDataBinding.IncludedLayouts(10);
        // The include hangs under slot 0, and its binding fills slot 1.
        sIncludes1.setIncludes(0, 
            new String[] {"stove_auth_ui_progress_for_title_exist"},
            new int[] {1},
            new int[] { R.layout.stove_auth_ui_progress_for_title_exist });
        sViewsWithIds1 = new SparseIntArray();
        // These indices are what the constructor casts read. For example, back_button at 8 becomes
        // the first view argument.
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

    public GuidStoveAuthUiLinkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 here must equal the slot count given to IncludedLayouts.
        this(bindingComponent, root, 
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes1, sViewsWithIds1));
    }
    @SuppressLint("RestrictedApi")
    private GuidStoveAuthUiLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: 8, 2, 9, 4, 3, 5, 1, 6,
        // 7.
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
        // Clears the root's tag, then setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        // Hooks the included binding's change notices into onFieldChange.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Replaces the all-ones initializer with 0x4 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: bit 0 from a progress change is dropped here, since progress
                // is invalidated right after anyway.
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
        // Pending work in progress counts as pending here even when this binding's own flags are
        // zero.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. A value of any type other than LinkUiData throws on the cast,
        // while null passes.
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
        // Stores the value; setData does nothing else.
        this.mData = Data;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included binding on the same lifecycle owner.
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId 0 is the only observed field, matching the 1 passed to the
                // superclass.
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        // field id 0 means any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0 and returns true to request a rebind. Any other fieldId returns
                    // false.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears all flags under the lock before handing work to executeBindingsOn.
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
