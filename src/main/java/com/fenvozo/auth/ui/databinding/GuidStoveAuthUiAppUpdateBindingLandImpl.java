/*
 * Binds an AppUpdate value onto the landscape app-update screen, in the same way as the portrait
 * binding of the same parent type. setData stores the value and sets a dirty bit. executeBindings
 * turns the value into three formatted texts and a visibility for the cancel button. mDirtyFlags,
 * read and written under this object's lock, carries pending changes from setters and
 * invalidateAll to the next pass, and each pass clears it. The constructor resolves the views
 * once, clears their lookup tags and queues a full first pass.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiAppUpdateBindingLandImpl extends GuidStoveAuthUiAppUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.close_button, 8);
        // title_bottom takes slot 9 and update_button slot 10, the reverse of the portrait
        // binding; the constructor reads each slot with its own type, so both bindings hand the
        // parent the same views.
        sViewsWithIds.put(R.id.title_bottom, 9);
        sViewsWithIds.put(R.id.update_button, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiAppUpdateBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills an eleven-slot array in one walk of the view tree; slot 0 is the root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiAppUpdateBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, so no value is watched for changes and onFieldChange always
        // answers false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[10]
            );
        // Only the four views that executeBindings writes to had lookup tags to clear.
        this.cancelButton.setTag(null);
        this.currentVersion.setTag(null);
        this.description.setTag(null);
        this.latestVersion.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Keeps this binding on the root so it can be retrieved from that view.
        setRootTag(root);
        // Queues a full pass even without data; in that case required reads as false and the
        // cancel button shows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-pass bit, which also discards the all-ones
                // start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the start value before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable and is routed to setData, where a value that is not an
        // AppUpdate fails the cast; other ids return false.
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.operation.AppUpdate) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable com.fenvozo.auth.ui.operation.AppUpdate Data) {
        this.mData = Data;
        synchronized(this) {
            // The data bit is ORed in under the lock so a concurrent pass neither loses it nor
            // clears it early.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Only requests a pass; the views change when executeBindings runs.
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
            // Snapshots and resets in one locked step, so changes made while this pass runs are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataGoneCancelButton = 0;
        com.fenvozo.auth.ui.operation.AppUpdate data = mData;
        java.lang.String dataCurrentVersion = null;
        java.lang.String dataCurrentVersionGetResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion = null;
        boolean dataRequired = false;
        java.lang.String dataAppName = null;
        java.lang.String dataLatestVersionGetResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion = null;
        java.lang.String dataLatestVersion = null;

        // Either the data bit or the full-pass bit recomputes all values, because 0x3 covers both.
        if ((dirtyFlags & 0x3L) != 0) {
            // Null data leaves every raw value at its default: null strings and required false.
            if (data != null) {
                // read data.currentVersion
                dataCurrentVersion = data.getCurrentVersion();
                // read data.appName
                dataAppName = data.getAppName();
                // read data.required
                dataRequired = data.isRequired();
                // read data.latestVersion
                dataLatestVersion = data.getLatestVersion();
            }


                // format @string/stove_auth_ui_app_update_current_version with data.currentVersion
                dataCurrentVersionGetResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion = ((currentVersion.getResources().getString(R.string.stove_auth_ui_app_update_current_version, dataCurrentVersion)));


                // format @string/stove_auth_ui_app_update_description with data.appName
                dataAppName = ((description.getResources().getString(R.string.stove_auth_ui_app_update_description, dataAppName)));
            // read !data.required
            dataRequired = !dataRequired;
            // format @string/stove_auth_ui_app_update_latest_version with data.latestVersion
                dataLatestVersionGetResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion = ((latestVersion.getResources().getString(R.string.stove_auth_ui_app_update_latest_version, dataLatestVersion)));
            if((dirtyFlags & 0x3L) != 0) {
                if(dataRequired) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read @{!data.required ? View.VISIBLE : View.GONE}
                dataGoneCancelButton = ((dataRequired) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Traced: AppUpdate with required false negates to true, giving View.VISIBLE; required
            // true gives View.GONE.
            this.cancelButton.setVisibility(dataGoneCancelButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentVersion, dataCurrentVersionGetResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion);
            // The description text comes from dataAppName, which was overwritten with the
            // formatted string above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, dataAppName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.latestVersion, dataLatestVersionGetResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
