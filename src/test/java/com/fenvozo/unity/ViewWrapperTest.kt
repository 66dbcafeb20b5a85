/*
 * Runs the ViewWrapper calls a Unity game makes and checks what each does: which page the top
 * activity's web view loaded, which headers, query parameters or cookies carry the sign-in token,
 * and what the reply under each identifier says once the view is closed by a button click, back,
 * or a page action. Each test starts the game with startGame, and the tests that need a member
 * sign in as a guest. Popups closed for a day or a week are kept in the "com.fenvozo.view" shared
 * preferences, and after that they are skipped without showing a view.
 */
package com.fenvozo.unity

import com.fenvozo.example.GameHost
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.freshProcess
import com.fenvozo.view.domain
import com.fenvozo.view.shownUrl
import com.fenvozo.view.signInAsGuest
import com.fenvozo.view.startGame
import com.fenvozo.view.value
import com.fenvozo.view.webView
import android.content.Context
import android.webkit.CookieManager
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web-view jobs as a Unity game calls them (ViewWrapper), against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ViewWrapperTest {
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    private val success = "com.fenvozo.success"

    /**
     * The sequence numbers of the reply's viewRequests, in reply order.
     */
    private fun sequences(identifier: String): List<Int> {
        val list = host.value(identifier).getJSONArray("viewRequests")
        return (0 until list.length()).map { list.getJSONObject(it).getInt("sequence") }
    }

    /**
     * Calendar.add rolls over month and year ends. Because Calendar.MONTH counts from 0, a January
     * day d yields year*10000 + d, with no hundreds for the month.
     */
    private fun dayKey(addDay: Int) = Calendar.getInstance().run {
        add(Calendar.DAY_OF_MONTH, addDay)
        get(Calendar.YEAR) * 10000 + get(Calendar.MONTH) * 100 + get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Compared by class name, so the check needs no reference to the view activity class.
     */
    private fun viewShown() = host.topActivity.javaClass.name == "com.fenvozo.view.ViewActivity"

    @Test
    fun fetchPopupAndNewsAnswerTheGatewayPopups() {
        host.startGame()
        host.call("ViewWrapper.fetchPopup", "auto")
        // With the argument "5" the popup list differs (201) from the list returned without one
        // (101, 102).
        host.call("ViewWrapper.fetchPopup", "5", "manual")
        host.call("ViewWrapper.fetchNews", "news")

        assertEquals(listOf(101, 102), sequences("auto"))
        assertEquals(listOf(201), sequences("manual"))
        assertEquals(listOf(301), sequences("news"))
    }

    @Test
    fun popupShowsEachInTurnAndHidesTheOnesClosedForADayOrAWeek() {
        host.startGame()
        host.call("ViewWrapper.popup", "first")
        // Popups show one at a time, 102 before 101.
        assertTrue(host.shownUrl().endsWith("/web/popup/102"))
        host.click("close") // "don't show for a week"
        assertTrue(host.shownUrl().endsWith("/web/popup/101"))
        host.click("close") // "don't show again today"

        assertFalse(viewShown())
        assertEquals(success, host.domain("first"))
        val hidden = host.game.getSharedPreferences("com.fenvozo.view", Context.MODE_PRIVATE)
        // The day close stores today's key and the week close stores the key six days on; get
        // reads each through the game context.
        assertEquals(dayKey(0).toString(), get(hidden, host.game, "null:101", null))
        assertEquals(dayKey(6).toString(), get(hidden, host.game, "null:102", null))

        // Both are hidden now: the answer comes at once, with no view. A popup closed by its top button is not.
        host.call("ViewWrapper.popup", "second")
        // With both hidden, the call answers success at once and opens no view.
        assertFalse(viewShown())
        assertEquals(success, host.domain("second"))
        host.call("ViewWrapper.popup", "5", "manual")
        assertTrue(host.shownUrl().endsWith("/web/popup/201"))
        host.click("top_close_button")
        host.call("ViewWrapper.popup", "5", "manual-again")
        // A popup closed by its top button is not stored as hidden, so the same call shows it
        // again.
        assertTrue(viewShown())
    }

    @Test
    fun loadShowsTheRequestAndAnswersThePagesCloseData() {
        host.startGame()
        // A negative ordinal falls back to the first display type instead of failing.
        host.call(
            "ViewWrapper.load",
            """{"url":"https://pages.example/a","headers":{"X-Page":"1"},"viewConfiguration":{"displayType":-1,"bottomCloseButtonType":-2,"enableNavigation":false,"enableTopCloseButton":true}}""",
            "load"
        )
        assertEquals("https://pages.example/a", host.shownUrl())
        // The request's headers reach the web view as additional HTTP headers.
        assertEquals("1", shadowOf(host.webView()).lastAdditionalHttpHeaders["X-Page"])
        // The page's closeWebview action closes the view, and its JSON arguments become the
        // reply's userInfo.
        host.page("closeWebview", """{"choice":"later","count":2}""", "cb")

        assertFalse(viewShown())
        assertEquals(success, host.domain("load"))
        assertEquals("later", host.value("load").getJSONObject("userInfo").getString("choice"))
        // The numeric count comes back as the string "2".
        assertEquals("2", host.value("load").getJSONObject("userInfo").getString("count"))

        host.call("ViewWrapper.load", "{not json", "bad")
        // Unparseable load JSON gets no reply and opens no view.
        assertNull(host.reply("bad"))
        assertFalse(viewShown())
    }

    @Test
    fun newsAndCouponShowTheirPages() {
        host.startGame()
        host.signInAsGuest()
        host.call("ViewWrapper.news", "news")
        assertTrue(host.shownUrl().endsWith("/web/popup/301"))
        // Closing with back still answers success for news.
        host.back()
        assertEquals(success, host.domain("news"))

        host.call("ViewWrapper.coupon", "coupon")
        assertEquals("${host.server.baseUrl}/G-Coupon/RegCouponInGame.aspx", host.shownUrl())
        val token = JSONObjectOf(AuthWrapper.getAccessToken()).getString("token")
        // The coupon page gets the access token's token field as its Authorization header.
        assertEquals(token, shadowOf(host.webView()).lastAdditionalHttpHeaders["Authorization"])
        host.click("top_close_button")
        assertEquals(success, host.domain("coupon"))
    }

    @Test
    fun customerSupportAndCommunitySignInOnTheWeb() {
        host.startGame()
        // Signed out, the gateway refuses the online token: the error comes back and nothing is shown.
        host.call("ViewWrapper.customerSupport", "signed-out")
        assertFalse(viewShown())
        // The gateway's error code, 40101, is passed through in the reply.
        assertEquals(40101, host.value("signed-out").getJSONObject("result").getInt("errorCode"))

        host.signInAsGuest()
        host.call("ViewWrapper.customerSupport", "support")
        val support = android.net.Uri.parse(host.shownUrl())
        // The customer-support page gets the online token as its authorization query parameter.
        assertTrue(support.getQueryParameter("authorization")!!.startsWith("ot-"))
        // No world in the profile: no world_id, rather than the text "null".
        assertFalse(support.queryParameterNames.contains("world_id"))
        host.click("top_close_button")
        assertEquals(success, host.domain("support"))

        host.call("ViewWrapper.community", "community")
        val community = host.shownUrl()
        assertEquals("${host.server.baseUrl}/", community)
        // The community page gets the same kind of token as a cookie rather than in the URL.
        assertTrue(CookieManager.getInstance().getCookie(community).contains("authorization=ot-"))
        host.click("top_close_button")
        assertEquals(success, host.domain("community"))

        host.call("ViewWrapper.communityWithURL", "https://community.example/board", "board")
        assertEquals("https://community.example/board", host.shownUrl())
        // The closeCommunity page action, sent with no arguments and no callback id, closes the
        // view and answers success.
        host.page("closeCommunity", null, null)
        assertEquals(success, host.domain("board"))
    }

    @Test
    fun exitAnswersTheUsersChoice() {
        host.startGame()
        host.call("ViewWrapper.exit", "stay")
        host.click("exit_cancel")
        host.call("ViewWrapper.exit", "leave")
        // After cancel, the second exit call shows the view again; only exit_ok closes it.
        assertTrue(viewShown())
        host.click("exit_ok")

        assertFalse(viewShown())
        // exitApp comes back as a string, "false" for cancel and "true" for ok.
        assertEquals("false", host.value("stay").getJSONObject("userInfo").getString("exitApp"))
        assertEquals("true", host.value("leave").getJSONObject("userInfo").getString("exitApp"))
    }

    @Test
    fun useCouponOncePerMember() {
        host.startGame()
        host.signInAsGuest()
        host.call("ViewWrapper.useCoupon", "WELCOME2026", "use")
        host.call("ViewWrapper.useCoupon", "WELCOME2026", "again")
        host.call("ViewWrapper.useCoupon", "NO-SUCH-CODE", "unknown")

        assertEquals(success, host.domain("use"))
        // Using a code twice answers 46002, while an unknown code answers 46001.
        assertEquals(46002, host.value("again").getJSONObject("result").getInt("errorCode"))
        assertEquals(46001, host.value("unknown").getJSONObject("result").getInt("errorCode"))
        // useCoupon opens no view, so the game stays on top.
        assertSame(host.game, host.topActivity)
    }

    @Suppress("TestFunctionName")
    private fun JSONObjectOf(text: String?) = org.json.JSONObject(text!!)
}
