/*
 * Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter of the androidx data-binding adapters
 * library (androidx.databinding:databinding-adapters), which is not served. Written from the bindings that call it:
 * the adapter for android:checked.
 */
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {
    /**
     * Checks or unchecks view only when its state differs, so a rebind to the same value fires no change listener.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
