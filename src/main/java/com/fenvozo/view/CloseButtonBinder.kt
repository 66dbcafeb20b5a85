package com.fenvozo.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView

import com.fenvozo.base.helper.ThreadHelper

import java.io.IOException
import java.net.URL
import java.util.WeakHashMap

/**
 * Draws the close button above a popup.
 */
object CloseButtonBinder {
    /**
     * The images last asked for, per button, so that images that arrive late do not replace newer
     * ones.
     */
    private val requested = WeakHashMap<ImageView, CloseButtonImage?>()

    /**
     * Shows the close button of template type on view (nothing for a null type). With image, the
     * game's own normal and pressed images take its place once both are loaded; if either fails to
     * load, the template stays.
     */
    fun bind(view: ImageView, type: TopCloseButtonType?, image: CloseButtonImage?) {
        view.setImageResource(
            when (type) {
                TopCloseButtonType.Template1 -> R.drawable.stove_view_navigation_close_button
                null -> 0
            }
        )
        synchronized(requested) { requested[view] = image }
        if (image == null) {
            return
        }
        ThreadHelper.runOnDefaultThread {
            val normal = load(image.normalImageUrl)
            val pressed = load(image.pressedImageUrl)
            if (normal != null && pressed != null) {
                ThreadHelper.runOnUiThread {
                    if (synchronized(requested) { requested[view] } === image) {
                        view.setImageDrawable(StateListDrawable().apply {
                            addState(intArrayOf(android.R.attr.state_pressed), BitmapDrawable(view.resources, pressed))
                            addState(intArrayOf(), BitmapDrawable(view.resources, normal))
                        })
                    }
                }
            }
        }
    }

    /**
     * The image at url, or null when it cannot be fetched or decoded.
     */
    private fun load(url: String): Bitmap? =
        try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
}
