/*
 * Thin static wrappers that turn a resource name into its id through ResourceConv and, for strings
 * and colours, resolve that id on the context's resources and theme.
 */
package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.content.res.ColorStateList;

import com.fenvozo.common.ResourceConv;

/**
 * Resources looked up by name in the app's package, on {@link ResourceConv}; ids are 0 when absent.
 */
public class S {
    public static int getIdsId(Context context, String name) {
        return ResourceConv.getIdId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceConv.getDrawableId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceConv.getLayoutId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return ResourceConv.getStringId(context, name);
    }

    public static int getColorId(Context context, String name) {
        return ResourceConv.getColorId(context, name);
    }

    public static String getString(Context context, String name) {
        // The id comes from getStringId, so a missing name reaches getString as id 0, which
        // Android rejects with Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }

    /** The colour value itself. */
    public static int getColor(Context context, String name) {
        // A colour that refers to a theme attribute resolves against the context's own theme.
        return context.getResources().getColor(getColorId(context, name), context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, String name) {
        return context.getResources().getColorStateList(getColorId(context, name), context.getTheme());
    }
}
