/*
 * Tests the layer popups that PopupLayerMainFragment puts over the game activity for different
 * ui_num values: 9 for a manual notice, 1 for an event, 8 for auto notices, 3 for a web page and
 * 24 for ads. show() opens a popup and settles, shownUrl() reads the visible WebView's last URL,
 * and closes() lists each TYPE_LAUNCH_UI report as a request id and message. Pages in a popup are
 * walked one close-button tap at a time, and the layer view's disappearance marks the end. Server
 * state for auto notices and ads is filled under the server's lock before the popup that reads it.
 */
package com.fenvozo.stovesdk.layer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.R
import com.fenvozo.stovesdk.fragment.layer.PopupLayerMainFragment
import com.fenvozo.stovesdk.freshStove
import com.fenvozo.stovesdk.login
import com.fenvozo.stovesdk.of
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.StoveURL
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.models.NoticeListInfo
import com.fenvozo.stovesdkcore.utils.StoveGson
import com.fenvozo.stubs.server.legacy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.math.abs

/** The layer popups over a plain game activity: what each ui_num shows, and what closing reports. */
@RunWith(RobolectricTestRunner::class)
class PopupLayerTest {
    /**
     * StoveURL is initialised with the game activity so the popups can build their server URLs.
     */
    private val host = GameHost().also { freshStove(); StoveURL.init(it.game) }
    private val state = host.server.legacy
    private val game = GameListener()

    @After
    fun tearDown() = host.close()

    private fun show(ui: Int, requestId: String, args: Bundle? = null) {
        PopupLayerMainFragment.newInstance(host.game, requestId, JSONObject().put("ui_num", ui), args)
        host.settle()
    }

    private fun closes() = game.of(StoveNotifier.TYPE_LAUNCH_UI).map { it.getString("request_id") to it.getString("return_message") }

    /**
     * The layer view is null once the popup is gone.
     */
    private val layer: View? get() = host.game.findViewById(R.id.stove_content)

    /** The URL of the page the popup shows (the WebView on screen). */
    private fun shownUrl(): String? {
        fun webViews(v: View): List<WebView> = when (v) {
            is WebView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Hidden WebViews are skipped; none visible, or more than one, gives null.
        return webViews(layer!!).singleOrNull { it.isShown }?.let { shadowOf(it).lastLoadedUrl }
    }

    private fun closeButton() {
        // The close button must be visible before it is tapped.
        assertEquals(View.VISIBLE, host.game.findViewById<View>(R.id.btnLayerClose).visibility)
        host.click("btnLayerClose")
    }

    /**
     * The notice's control turns on the close button, navigation bar and "don't show" button, with
     * a 7-day "don't show" period.
     */
    private fun notice(seq: String) = StoveGson.gson.fromJson(
        JSONObject().put("notice_seq", seq).put("notice_url", "https://n.example/$seq").put("control", JSONObject().put("ui",
            JSONObject().put("visible", JSONObject().put("close_button", true).put("navigation_bar", true).put("disallowed_button", true))
                .put("disallowed_day", 7))).toString(),
        NoticeListInfo::class.java)

    @Test
    fun manualAndEventPagesLoadTheirUrlAndASecondPopupIsRefused() {
        show(9, "m1", Bundle().apply { putString("palmple_requestid", "m1"); putString("noticeUrl", "https://n.example/manual") })
        assertEquals("https://n.example/manual", shownUrl())

        // A second popup while one is showing is closed at once with its own message, and the
        // first popup stays.
        show(1, "e0")
        assertEquals(listOf("e0" to "Closed UI - 1"), closes())
        assertEquals("https://n.example/manual", shownUrl())

        closeButton()
        assertEquals("m1" to "Closed UI - 9", closes().last())
        assertNull(layer)

        show(1, "e1", Bundle().apply { putString("palmple_requestid", "e1"); putString("eventUrl", "https://e.example/1") })
        assertEquals("https://e.example/1", shownUrl())
        closeButton()
        assertEquals("e1" to "Closed UI - 1", closes().last())
        assertNull(layer)
    }

    @Test
    fun autoNoticesAreWalkedAndDontShowAgainIsStoredThenRespectedWithTheAds() {
        val member = synchronized(host.server) { state.register("p@example.com", "pw", 1) }
        host.login(member)
        show(8, "a1", Bundle().apply {
            putString("palmple_requestid", "a1")
            putParcelableArrayList("notice_list", arrayListOf(notice("1"), notice("2")))
        })
        assertEquals("https://n.example/1", shownUrl())
        host.click("bt_close")  // "don't show for 7 days"
        // After "don't show" on notice 1, the walk moves on to notice 2.
        assertEquals("https://n.example/2", shownUrl())
        closeButton()
        assertEquals("a1" to "Closed UI - 8", closes().last())
        assertNull(layer)

        synchronized(host.server) {
            state.autoNotices.addAll(listOf("1", "2").map { JSONObject().put("notice_seq", it).put("notice_url", "https://n.example/$it") })
            state.ads.add(JSONObject().put("event_no", 10).put("url", "https://ads.example/10"))
        }
        // adsOnly is "false", so ads show first, then the server's auto notices.
        show(8, "a2", Bundle().apply { putString("palmple_requestid", "a2"); putString("adsOnly", "false") })
        assertEquals("https://ads.example/10", shownUrl())
        closeButton()
        // Notice 1 is skipped because of the earlier "don't show", so notice 2 follows the ad.
        assertEquals("https://n.example/2", shownUrl())
        closeButton()
        val close = game.of(StoveNotifier.TYPE_LAUNCH_UI).last()
        assertEquals(listOf("a2", "0", "Closed UI - 8"), listOf("request_id", "return_code", "return_message").map { close.getString(it) })
        assertNull(layer)
    }

    @Test
    fun webAndAdsLayersShowTheirPagesAndReportTheirClose() {
        val member = synchronized(host.server) { state.register("p@example.com", "pw", 1) }
        host.login(member)
        show(3, "w1", Bundle().apply { putString("url", "https://w.example/help") })
        assertEquals("https://w.example/help", shownUrl())
        closeButton()
        assertEquals("w1" to "Closed UI - 3", closes().last())
        assertNull(layer)
        @Suppress("DEPRECATION")
        assertNull(host.game.fragmentManager.findFragmentById(R.id.frame_layout))

        synchronized(host.server) { state.ads.addAll(listOf(20, 21).map { JSONObject().put("event_no", it).put("url", "https://ads.example/$it") }) }
        show(24, "d1", Bundle().apply { putString("palmple_requestid", "d1") })
        // The two ads are shown in the order they were added, 20 then 21.
        assertEquals("https://ads.example/20", shownUrl())
        closeButton()
        assertEquals("https://ads.example/21", shownUrl())
        closeButton()
        assertEquals("d1" to "Closed UI - 24", closes().last())
        assertNull(layer)
    }

    /** The popup's frame on a 20:9 screen, upright and then turned: 9:16 (or 16:9) and inside the screen. */
    @Test
    @Config(qualifiers = "w360dp-h800dp-mdpi")
    fun onATallScreenTheFrameKeepsItsShapeInsideTheScreen() {
        for ((requestId, turned) in listOf("t1" to false, "t2" to true)) {
            // The second pass turns the screen to landscape before the popup is shown.
            if (turned) RuntimeEnvironment.setQualifiers("w800dp-h360dp-mdpi")
            show(3, requestId, Bundle().apply { putString("url", "https://w.example/help") })
            val frame = host.game.findViewById<View>(R.id.frame_layout).layoutParams
            val (long, short) = if (turned) frame.width to frame.height else frame.height to frame.width
            // At mdpi one dp is one pixel; a 640x360 frame gives 640*9 = 5760 = 360*16, and a
            // tolerance below 32 allows a rounding of about 2 px on the short side.
            assertTrue("${frame.width}x${frame.height}", long <= 800 && short <= 360 && abs(long * 9 - short * 16) < 32)
            closeButton()
        }
    }

    @Test
    fun anUnknownUiNumberClosesAtOnce() {
        show(5, "u1")
        // Unknown ui_num 5 reports "Closed UI - 0", not its own number, and shows no layer.
        assertEquals(listOf("u1" to "Closed UI - 0"), closes())
        assertNull(layer)
        show(9, "u2", Bundle().apply { putString("noticeUrl", "https://n.example/after") })
        // The refused number leaves nothing behind that would block the next popup.
        assertNotNull(layer)
    }
}
