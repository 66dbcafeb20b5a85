/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which is not served. Written
 * from the binding classes that implement it: the one member they all give.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class that holds the views of one inflated layout.
 */
public interface ViewBinding {
    /** The outermost view of the layout. */
    @NonNull
    View getRoot();
}
