package com.fenvozo.auth.ui

import android.widget.ImageView

/**
 * The image adapter of the provider rows' bindings.
 */
object ImageBindingAdapter {
    /**
     * Shows the drawable (or colour) resource resId on view; 0 shows nothing.
     */
    @JvmStatic
    fun setImageResource(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
}
