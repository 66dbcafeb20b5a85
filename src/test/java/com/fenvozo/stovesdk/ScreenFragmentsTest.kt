/*
 * Opens StoveActivity on a ui number with GameHost.open, then types into and clicks through its
 * screen fragments by view name. Each test checks the fragment left in the container, the results
 * the GameListener collected and the legacy stub state. Each test also checks that the game
 * activity is back on top once the screen has closed. Members a screen needs are registered in the
 * stub state, under the server's lock, before it opens.
 */
package com.fenvozo.stovesdk

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.fragment.JoinFragment
import com.fenvozo.stovesdk.fragment.LoginFragment
import com.fenvozo.stovesdk.fragment.StartFragment
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.freshCore
import com.fenvozo.stovesdkcore.models.UpdateInfo
import com.fenvozo.stovesdkcore.utils.StoveGson
import com.fenvozo.stubs.server.legacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens StoveActivity routes to (E §2.A): their logins and joins, what they show, and what back and close report. */
@RunWith(RobolectricTestRunner::class)
class ScreenFragmentsTest {
    private val host = GameHost().also { freshCore() }
    /**
     * The stub server's legacy state, used to register members and to check who joined.
     */
    private val state = host.server.legacy
    private val game = GameListener()

    @After
    fun tearDown() = host.close()

    /**
     * The most recent result of a type, since one test may collect several of it.
     */
    private fun last(type: String) = game.of(type).last()

    /**
     * Finds a view by its resource name in StoveActivity's package and returns its text, for
     * screens whose message is not reached through R.
     */
    private fun text(idName: String) =
        (host.stove.findViewById<TextView>(host.stove.resources.getIdentifier(idName, "id", host.stove.packageName))).text.toString()

    @Test
    fun theLoginScreenShowsAWrongPasswordThenLogsIn() {
        val member = synchronized(host.server) { state.register("player@example.com", "pw", 1) }
        host.open(3, "l1")
        host.type("stove_screen_email", "player@example.com")
        host.type("stove_screen_password", "wrong")
        // A wrong password reports 10103 but leaves the login screen open, so the second attempt
        // is typed into the same fields.
        host.click("stove_screen_ok")
        assertEquals(10103, last(StoveNotifier.TYPE_LOGIN).getInt("return_code"))
        assertTrue(host.screen is LoginFragment)

        host.type("stove_screen_password", "pw")
        host.click("stove_screen_ok")
        val login = last(StoveNotifier.TYPE_LOGIN)
        assertEquals(listOf("l1", "0"), listOf(login.getString("request_id"), login.getString("return_code")))
        // The session now holds the member number of the registered member.
        assertEquals(member.memberNo, Stove.getMemberNo())
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun theStartScreenStacksTheLoginAndBackAtTheStartCancels() {
        // Screen 23 puts the login screen over the start screen. The first back only returns to
        // the start screen and reports nothing. The second back cancels with 39003 and Task
        // canceled.
        host.open(23, "s1")
        assertTrue(host.screen is LoginFragment)
        host.back()
        assertTrue(host.screen is StartFragment)
        assertTrue(game.results.isEmpty())

        host.back()
        val cancel = last(StoveNotifier.TYPE_LOGIN)
        assertEquals(listOf("s1", "39003", "Task canceled"), listOf("request_id", "return_code", "return_message").map { cancel.getString(it) })
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun theJoinScreenShowsATakenIdThenJoins() {
        synchronized(host.server) { state.register("taken@example.com", "pw", 1) }
        host.open(4, "j1", "{\"age\":\"20\"}")
        host.type("stove_screen_email", "taken@example.com")
        host.type("stove_screen_password", "pw")
        // The email is already registered, so the join screen stays and nothing is reported to the
        // game.
        host.click("stove_screen_ok")
        assertTrue(host.screen is JoinFragment)
        assertTrue(game.results.isEmpty())

        // Only the email is retyped; the password typed before is still in its field.
        host.type("stove_screen_email", "new@example.com")
        host.click("stove_screen_ok")
        // The join logs in with code 0 and adds a member with the new email to the stub state.
        assertEquals(0, last(StoveNotifier.TYPE_LOGIN).getInt("return_code"))
        assertTrue(synchronized(host.server) { state.members.values.any { it.memberId == "new@example.com" } })
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun noticeBanAndUpdateShowTheirInfoThenHandItToTheGame() {
        // The web view must load notice_url. OK hands the notice back as a custom result with code
        // 39004 and the same URL.
        host.open(6, "n1", "{\"notice_url\":\"https://notice.example/1\",\"isHeartbeat\":false}")
        val web = host.stove.findViewById<WebView>(R.id.stove_screen_web)
        assertEquals("https://notice.example/1", shadowOf(web).lastLoadedUrl)
        host.click("stove_screen_ok")
        val notice = last(StoveNotifier.TYPE_CUSTOM)
        assertEquals(listOf("n1", "39004"), listOf(notice.getString("request_id"), notice.getString("return_code")))
        assertEquals("https://notice.example/1", notice.getJSONObject("notice_info").getString("notice_url"))

        // The ban screen shows the reason after "reason: ", and OK passes it back in ban_info.
        host.open(5, "b1", "{\"reason\":\"cheating\"}")
        assertEquals("reason: cheating", text("stove_screen_message"))
        host.click("stove_screen_ok")
        assertEquals("cheating", last(StoveNotifier.TYPE_CUSTOM).getJSONObject("ban_info").getString("reason"))

        // Screen 7 is opened without a message, so its update info is set on Stove first. Close
        // reports update_code 1.
        Stove.setUpdateInfo(StoveGson.gson.fromJson("{\"update_code\":1}", UpdateInfo::class.java))
        host.open(7, "u1")
        assertEquals(host.stove.getString(R.string.stove_update_required), text("stove_screen_message"))
        host.click("stove_screen_close")
        assertEquals(1, last(StoveNotifier.TYPE_CUSTOM).getJSONObject("update_info").getInt("update_code"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun launchScreensReportTheirOwnCloseOnBack() {
        // Three launches of screen 13. The one with isManual and noticeUrl extras reports its
        // close as 9. The others report the ui_num from their message.
        host.open(13, "p1") { putExtra("isManual", "true").putExtra("noticeUrl", "https://notice.example/2") }
        host.back()
        host.open(13, "c1", "{\"ui_num\":30}")
        host.back()
        host.open(13, "x1", "{\"ui_num\":7}")
        host.back()

        // Request id and message are joined so that one assertion checks all three closes and
        // their order.
        val closes = game.of(StoveNotifier.TYPE_LAUNCH_UI).map { it.getString("request_id") + ":" + it.getString("return_message") }
        assertEquals(listOf("p1:Closed UI - 9", "c1:Closed UI - 30", "x1:Closed UI - 7"), closes)
        assertSame(host.game, host.topActivity)
    }
}
