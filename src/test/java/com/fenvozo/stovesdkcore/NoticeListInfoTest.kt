/*
 * Sends NoticeListInfo objects through a real Parcel round trip, the same writing and reading a
 * Bundle undergoes when an Intent carries it to the next activity, and checks that the fields and
 * the nested control come back. One notice is parsed by StoveGson from JSON with full popup
 * settings, and one is built by constructor without any. They are written in that order, so the
 * second notice's fields are read straight after the first notice's nested data and land correctly
 * only if that data was read in full.
 */
package com.fenvozo.stovesdkcore

import android.os.Bundle
import android.os.Parcel
import com.fenvozo.stovesdkcore.models.NoticeListInfo
import com.fenvozo.stovesdkcore.utils.StoveGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notice list the receiver hands StoveActivity in its Intent keeps each notice's popup settings. */
@RunWith(RobolectricTestRunner::class)
class NoticeListInfoTest {

    /** Writes the extras as an Intent carries them to the next activity, and reads them back. */
    private fun throughIntent(notices: ArrayList<NoticeListInfo>): List<NoticeListInfo> {
        val extras = Bundle().apply { putParcelableArrayList("notice_list", notices) }
        val parcel = Parcel.obtain()
        try {
            extras.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            // The Bundle read back keeps its contents packed until first accessed, so the class
            // loader must be set before that, or NoticeListInfo could not be found while
            // unpacking.
            val read = Bundle.CREATOR.createFromParcel(parcel)
            read.classLoader = NoticeListInfo::class.java.classLoader
            @Suppress("DEPRECATION")
            return read.getParcelableArrayList<NoticeListInfo>("notice_list")!!
        } finally {
            // Returns the Parcel to its pool; finally does this even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun noticesKeepTheirControlThroughAnIntent() {
        // The control holds two visible flags set true and one set false, a disallowed_day of 7
        // and a close-button image with a normal file URL.
        val withControl = StoveGson.gson.fromJson(
            """{"notice_seq":"12","notice_ord":2,"notice_seq_sub":"1","notice_url":"https://notice.example/12",
               "control":{"ui":{"visible":{"close_button":true,"navigation_bar":false,"disallowed_button":true},
               "close_button_image":{"type":1,"normal":{"file_id":"n","file_url":"https://img.example/n"}},"disallowed_day":7}}}""",
            NoticeListInfo::class.java
        )
        // Built without control, so its control stays null and the reading side must tell that
        // case apart from a present one.
        val withoutControl = NoticeListInfo("13", 1, "0", "https://notice.example/13")

        val (first, second) = throughIntent(arrayListOf(withControl, withoutControl))

        assertEquals("12", first.notice_seq)
        assertEquals("https://notice.example/12", first.notice_url)
        val ui = first.control.ui
        assertTrue(ui.visible.isCloseButton && ui.visible.isDisallowedButton && !ui.visible.isNavigationBar)
        assertEquals(7, ui.disallowed_day)
        assertEquals("https://img.example/n", ui.closeButtonImage.normal.file_url)
        // The notice after one with settings is read from the right place, and one without keeps none.
        assertEquals("13", second.notice_seq)
        assertEquals(1, second.notice_ord)
        assertEquals("https://notice.example/13", second.notice_url)
        assertNull(second.control)
    }
}
