/*
 * Tests the feed image picker, QOSImageGalleryActivity_org, against a fake MediaStore provider
 * that is registered under MediaStore.AUTHORITY. The first test taps grid positions and checks the
 * ids the picker returns. The second taps the camera tile at position 0, checks that the capture
 * intent carries a content URI, and feeds a camera result back so the picker returns that URI.
 */
package com.fenvozo.stovesdk.feed

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.GridView
import com.fenvozo.stovesdk.R
import com.fenvozo.stovesdk.feed.imagegallery.QOSImageGalleryActivity_org
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The feed's image picker: the images tapped come back as their MediaStore ids, in tap order. */
@RunWith(RobolectricTestRunner::class)
class ImageGalleryTest {

    /** The device's media store as the picker reads it: three images, newest first. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * The cursor takes whatever columns the picker asks for, and each row's three values are
         * filled in by position: id, path, then file name.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf()).apply {
                // Only the external images URI has rows; any other query gets an empty cursor.
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
                    listOf(33, 22, 11).forEach { addRow(arrayOf<Any>(it, "/sdcard/DCIM/$it.jpg", "$it.jpg")) }
                }
            }
        /**
         * Writes and type lookups are not needed by the picker, so they return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun theTappedImagesComeBackInTapOrder() {
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val picker = Robolectric.buildActivity(QOSImageGalleryActivity_org::class.java).setup().get()
        val grid = picker.findViewById<GridView>(R.id.gridview_gallery)
        assertEquals(4, grid.adapter.count)  // the camera tile, then the images
        // Grid position p shows image row p - 1, because the camera tile is at 0, so positions 3,
        // 1, 2 are ids 11, 33, 22; the second tap on 33 removes it, which leaves 11 then 22.
        listOf(3, 1, 2, 1).forEach { picker.onItemClick(grid, null, it, it.toLong()) }  // 11, 33, 22, then 33 again (deselected)
        picker.findViewById<android.view.View>(R.id.button_done_selection_gallery).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(arrayListOf(11, 22), shadowOf(picker).resultIntent.getIntegerArrayListExtra(QOSImageGalleryActivity_org.SELECTED_IMAGE_UID_LIST))
    }

    @Test
    fun theCameraTileHandsTheCameraAContentUriAndReturnsIt() {
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // As on a device, the public Pictures folder lies in the external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        val picker = Robolectric.buildActivity(QOSImageGalleryActivity_org::class.java).setup().get()
        // Position 0 is the camera tile.
        picker.onItemClick(picker.findViewById(R.id.gridview_gallery), null, 0, 0)

        val camera = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        @Suppress("DEPRECATION")
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output URI has the content scheme, not the file scheme.
        assertEquals("content", output.scheme)
        // The camera reports RESULT_OK with no data, so the picker must return the URI it handed
        // out.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null)
        @Suppress("DEPRECATION")
        assertEquals(output, shadowOf(picker).resultIntent.getParcelableExtra<Uri>(QOSImageGalleryActivity_org.TAKE_feed_ui_button_photo_URI))
    }
}
