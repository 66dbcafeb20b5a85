/*
 * Binds an AppUpdate value onto the portrait app-update screen. setData stores the value and marks
 * it dirty. executeBindings later formats the current version, the latest version and the app name
 * into text, and shows the cancel button only when the update is not required. mDirtyFlags,
 * guarded by this object's lock, records what changed between setData or invalidateAll and the
 * next binding pass, and each pass snapshots and clears it. The constructor looks the views up
 * once and then forces a first full pass.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiAppUpdateBindingImpl extends GuidStoveAuthUiAppUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id get slots 5 to 10 of the eleven-slot array that mapBindings fills;
        // slots 0 to 4 hold the rest, slot 0 being the root ConstraintLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.close_button, 8);
        sViewsWithIds.put(R.id.update_button, 9);
        sViewsWithIds.put(R.id.title_bottom, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuidStoveAuthUiAppUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 11 views, indexed as in
        // sViewsWithIds and by the layout's own tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiAppUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.Button) bindings[9]
            );
        // Now that the four views executeBindings writes to are held in fields, their lookup tags
        // are cleared.
        this.cancelButton.setTag(null);
        this.currentVersion.setTag(null);
        this.description.setTag(null);
        this.latestVersion.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full-pass bit so the first pass fills every view even if setData is never
        // called; with no data the texts are formatted with null arguments and the cancel button
        // ends up visible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 alone forces a full pass, and this also drops
                // the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones start value before the constructor
            // calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted and goes to setData, and a value of another type throws
        // ClassCastException; any other id returns false to report that nothing was set.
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
            // Bit 0x1 marks the data as changed; it is set under the lock so a pass running at the
            // same moment cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Schedules a pass rather than running one, so several changes in a row can share a single
        // executeBindings.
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
            // Takes and clears the flags in one locked step; a setData that arrives during this
            // pass sets fresh bits and so causes another pass.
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

        // Mask 0x3 covers both the data bit and the full-pass bit, so either one recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {
            // With null data the raw strings stay null and required stays false.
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
            // For example, required true becomes false after the negation, so the cancel button is
            // GONE; required false, or no data at all, leaves it VISIBLE.
            this.cancelButton.setVisibility(dataGoneCancelButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentVersion, dataCurrentVersionGetResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion);
            // dataAppName now holds the formatted description, not the raw app name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, dataAppName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.latestVersion, dataLatestVersionGetResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
