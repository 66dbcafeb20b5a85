/*
 * Stand-in for androidx.databinding.adapters.ViewBindingAdapter of the androidx data-binding adapters library
 * (androidx.databinding:databinding-adapters), which is not served. Written from the bindings that call it: the
 * adapter for android:background.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    /** Sets view's background; null removes it. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
