/*
 * Stand-in for androidx.databinding.DataBinderMapper of the androidx data-binding runtime
 * (androidx.databinding:databinding-runtime), which is not served. Written from the mappers that extend it
 * (com.fenvozo.auth.ui.DataBinderMapperImpl and its kin): the members they override.
 */
package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Turns an inflated layout into its binding. One mapper serves the layouts of one module; the app's merged mapper asks
 * each module's in turn.
 */
public abstract class DataBinderMapper {
    /**
     * The binding for the layout whose root is view, or null when layoutId is not one of this mapper's layouts.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * The binding for a layout inflated as several roots (a merge), or null when this mapper builds none.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * The layout resource id whose root carries this tag ("layout/name_0"), or 0 when the tag is not one of this
     * mapper's.
     */
    public abstract int getLayoutId(String tag);

    /** The name of a binding variable id, or null when the id is not one of this mapper's. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one's layouts use; the merged mapper adds them too. */
    public abstract List<DataBinderMapper> collectDependencies();
}
