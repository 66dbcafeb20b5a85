/*
 * Builds the exit popup from the ExitViewData set on the fragment before it is created, and loads
 * the image off the UI thread. The exit or cancel choice is reported through listener.
 */
package com.fenvozo.view

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.fenvozo.base.helper.ThreadHelper
import java.io.IOException
import java.net.URL

/**
 * The exit popup: the server's image, a link button (only where action views are enabled) that opens the link,
 * and the exit and cancel buttons, which answer listener with true and false.
 */
internal class ExitViewFragment : Fragment() {
    /**
     * Set both fields before the view is created: exitViewData is read only in onCreateView, and
     * listener only when a button is pressed.
     */
    var exitViewData: ExitViewData? = null
    var listener: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        val root = inflater.inflate(R.layout.stove_view_fragment_exit, container, false)
        val data = exitViewData
        val image = root.findViewById<ImageView>(R.id.exit_image)
        val link = root.findViewById<Button>(R.id.exit_link)
        // Without data the link button is hidden too, since both conditions gate it.
        if (data != null && data.enableActionView) {
            link.text = data.linkButtonText
            link.setOnClickListener {
                // Opens linkUrl in whatever app handles ACTION_VIEW for it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.linkUrl)))
            }
        } else {
            link.visibility = android.view.View.GONE
        }
        data?.imageUrl?.let { imageUrl ->
            ThreadHelper.runOnDefaultThread {
                // The image is downloaded and decoded on the default thread; an IOException leaves
                // the image view as it was.
                val bitmap = try {
                    URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    null
                }
                // Only a decoded bitmap reaches the view, and it is set back on the UI thread.
                bitmap?.let { ThreadHelper.runOnUiThread { image.setImageBitmap(it) } }
            }
        }
        // With no listener set, both buttons do nothing.
        root.findViewById<Button>(R.id.exit_ok).setOnClickListener { listener?.invoke(true) }
        root.findViewById<Button>(R.id.exit_cancel).setOnClickListener { listener?.invoke(false) }
        return root
    }
}
