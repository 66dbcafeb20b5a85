/*
 * Stand-in for androidx.databinding.ViewDataBinding of the androidx data-binding runtime
 * (androidx.databinding:databinding-runtime), which is not served. Written from its callers, the generated binding
 * classes of com.fenvozo.auth.ui.databinding and com.fenvozo.view.databinding: only the members they call, and
 * executePendingBindings, which runs what they schedule.
 */
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The base of every data binding: it finds the views of an inflated layout by their tags and ids (mapBindings), and
 * runs the subclass's executeBindings on the main thread after each change (requestRebind), or at once through
 * executePendingBindings.
 *
 * <p>A layout's views are found this way: the root carries the tag "layout/&lt;name&gt;_0" (or "layout-land/…") and
 * takes slot 0; a view with an expression carries "binding_&lt;slot&gt;"; any other view the binding keeps is found
 * by its id in the subclass's viewsWithIds. An included layout's root carries its own layout tag and becomes a binding
 * of its own in the slot the subclass's IncludedLayouts names.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    private static final String LAYOUT_TAG_PREFIX = "layout";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The binding of each bound root (setRootTag). A root does not keep its binding alive: the binding's owner does.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> sRootBindings = new WeakHashMap<>();

    private final View mRoot;

    /** A rebind is posted and has not run yet. Guarded by this. */
    private boolean mPendingRebind;

    private boolean mIsExecutingPendingBindings;

    /** The binding that includes this one; it runs this binding's rebinds with its own. */
    private ViewDataBinding mContainingBinding;

    private LifecycleOwner mLifecycleOwner;

    private LifecycleEventObserver mOnStartObserver;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * @param bindingComponent the app's component; the bindings here use only static adapters, so it is not kept
     * @param localFieldCount  the number of observed fields; nothing here registers observed fields, so it is not kept
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** Marks every binding of this layout as changed and schedules a rebind. */
    public abstract void invalidateAll();

    /** Whether a change has not reached the views yet. */
    public abstract boolean hasPendingBindings();

    /** Sets the variable with this BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** Writes the changed values into the views. */
    protected abstract void executeBindings();

    /** An observed field changed; true when that needs a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Writes every pending change into the views now, on the calling thread (the main thread). An included binding
     * runs through the binding that includes it.
     */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            // A setter called while binding: its change gets the next pass.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs the pending bindings of an included binding, as part of the including binding's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Schedules executePendingBindings on the main looper; several changes before it runs share one pass. While the
     * lifecycle owner is not started nothing is scheduled: the pass runs when it starts.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        sMainHandler.post(mRebindRunnable);
    }

    /**
     * Ties the rebinds to owner: none is scheduled while it is not started, and those held back run when it starts.
     * Null unties them.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartObserver);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartObserver == null) {
                mOnStartObserver = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartObserver);
        }
    }

    /** Makes child (an included layout's binding) run its rebinds through this binding. */
    protected void setContainedBinding(ViewDataBinding child) {
        if (child != null) {
            child.mContainingBinding = this;
        }
    }

    /** Records this binding as the binding of root, so that binding root again gives this binding back. */
    protected void setRootTag(View root) {
        synchronized (sRootBindings) {
            sRootBindings.put(root, new WeakReference<>(this));
        }
    }

    /** The binding recorded for root by setRootTag, or null. */
    static ViewDataBinding getBinding(View root) {
        synchronized (sRootBindings) {
            WeakReference<ViewDataBinding> binding = sRootBindings.get(root);
            return binding == null ? null : binding.get();
        }
    }

    /** The value of a boxed Integer binding value, 0 for null. */
    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Inflates layoutId and builds its binding; see DataBindingUtil.inflate. */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** The binding of the layout layoutId whose root is view; see DataBindingUtil.bind. */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Finds the views of the layout whose root is root: slot i of the result holds the view (or, for an include,
     * the binding) of slot i, null where the layout has no such view.
     *
     * @param includes     the layouts included under each tagged view, by that view's slot; null when none
     * @param viewsWithIds view id to slot, for the views found by id; null when none
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        int taggedSlot = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                // "layout/name_0": the number after the last '_' is the root's slot
                taggedSlot = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                taggedSlot = Integer.parseInt(text.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        int slot = taggedSlot;
        if (slot < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = taggedSlot >= 0 && includes != null ? includes.find(taggedSlot, child) : -1;
            if (include >= 0) {
                bindings[includes.indexes[taggedSlot][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[taggedSlot][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * The layouts included directly under the tagged views of a layout, by the slot of the view they sit in.
     */
    protected static class IncludedLayouts {
        private final String[][] layouts;

        private final int[][] indexes;

        private final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /**
         * Under the view of slot index the layouts named layouts[k] (resource layoutIds[k]) are included; their
         * bindings take slots indexes[k].
         */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }

        /**
         * Which of the layouts included under slot index child is the root of, by its tag "layout/&lt;name&gt;_0"
         * (or "layout-land/…"); -1 when none.
         */
        int find(int index, View child) {
            String[] names = layouts[index];
            if (names == null || !(child.getTag() instanceof String)) {
                return -1;
            }
            String tag = (String) child.getTag();
            int slash = tag.indexOf('/');
            int underscore = tag.lastIndexOf('_');
            if (!tag.startsWith(LAYOUT_TAG_PREFIX) || slash < 0 || underscore <= slash) {
                return -1;
            }
            String name = tag.substring(slash + 1, underscore);
            for (int k = 0; k < names.length; k++) {
                if (names[k].equals(name)) {
                    return k;
                }
            }
            return -1;
        }
    }
}
