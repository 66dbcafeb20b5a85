/*
 * Stand-in for androidx.databinding.DataBindingUtil of the androidx data-binding runtime
 * (androidx.databinding:databinding-runtime), which is not served. Written from its callers: the binding classes'
 * inflate and bind factories (through ViewDataBinding) and their use of the default component.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Inflates layouts and builds their bindings through the app's mapper, androidx.databinding.DataBinderMapperImpl,
 * which knows every layout of every module.
 */
public class DataBindingUtil {
    private static DataBinderMapper sMapper;

    /**
     * The component the binding factories use when given none. The app sets no component (its bindings use only
     * static adapters), so this is null.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /**
     * Inflates layoutId and builds its binding. With attachToParent the root is added to parent, and the binding is
     * built on that added view. Returns null when no mapper knows the layout.
     */
    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        if (parent != null && attachToParent) {
            int added = parent.getChildCount();
            inflater.inflate(layoutId, parent, true);
            // The layouts here have a single root (no <merge>), so exactly one child was added.
            return bind(bindingComponent, parent.getChildAt(added), layoutId);
        }
        return bind(bindingComponent, inflater.inflate(layoutId, parent, false), layoutId);
    }

    /**
     * The binding of the layout layoutId whose root is root. A root that already has its binding gets that same
     * binding back, so binding a view twice gives one binding. Returns null when no mapper knows the layout.
     */
    public static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return existing;
        }
        return getMapper().getDataBinder(bindingComponent, root, layoutId);
    }

    /**
     * The app's mapper, made on first use. It is found by name because it is app code, built with the app's binding
     * classes, while this runtime is built on its own.
     */
    private static synchronized DataBinderMapper getMapper() {
        if (sMapper == null) {
            try {
                Constructor<?> constructor =
                        Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor();
                constructor.setAccessible(true);
                sMapper = (DataBinderMapper) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The app's androidx.databinding.DataBinderMapperImpl is missing", e);
            }
        }
        return sMapper;
    }
}
