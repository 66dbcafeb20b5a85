/*
 * Opens StoveActivity's dialog and dispatcher screens with GameHost.open and answers their alert
 * dialogs with answerDialog. Each test checks what the flow reported to the GameListener, the
 * member state in the stub server and Stove's session. Where relevant it also checks the services
 * Robolectric saw started or stopped. Helpers register a member and log it in before a screen
 * opens, and demand exactly one result of a type. Most tests end by checking that the game
 * activity is on top again.
 */
package com.fenvozo.stovesdk

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.api.StoveSdk
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.service.HeartbeatService
import com.fenvozo.stubs.server.LegacyState
import com.fenvozo.stubs.server.legacy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** StoveActivity's own flows: its dialogs, the launch-UI dispatcher and close report, the heartbeat while open. */
@RunWith(RobolectricTestRunner::class)
class StoveActivityTest {
    private val host = GameHost().also { freshStove() }
    private val state = host.server.legacy
    private val game = GameListener()
    /**
     * The shadow application, used to grant permissions and to read the services started and
     * stopped.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = host.close()

    /**
     * Registers a member with password pw under the server's lock and lets change set flags such
     * as dormant or withdrawing. It then logs the member in so that Stove's session matches it.
     */
    private fun member(id: String = "player@example.com", type: Int = 1, change: LegacyState.Member.() -> Unit = {}) =
        synchronized(host.server) { state.register(id, "pw", type).apply(change) }.also { host.login(it) }

    /**
     * single makes the flow fail if it reported none or more than one result of the type.
     */
    private fun one(type: String) = game.of(type).single()

    @Test
    fun pushAgreementIsSentThenTheLoginReported() {
        // A member of type 0. Answering the dialog of screen 301 must store push agreement 1 on
        // the member in the stub, then report the login for that member.
        val member = member(type = 0)
        host.open(301, "p1")
        host.answerDialog()

        assertEquals("1", synchronized(host.server) { member.gamePush })
        val login = one(StoveNotifier.TYPE_LOGIN)
        assertEquals(0, login.getInt("return_code"))
        assertEquals(member.memberNo, login.getJSONObject("login_info").getLong("member_no"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun permissionsGrantedAtOnceOrAskedThenAnswered() {
        // CAMERA is already granted, so screen 98 reports api 13 with code 0 straight away and
        // closes without asking.
        app.grantPermissions(Manifest.permission.CAMERA)
        host.open(98, "m1", "{\"append_permissions\":[\"${Manifest.permission.CAMERA}\"]}")
        assertEquals(listOf(13, 0), one(StoveNotifier.TYPE_BASE).let { listOf(it.getInt("api_id"), it.getInt("return_code")) })
        assertSame(host.game, host.topActivity)

        // Here append_permissions is a string rather than an array, and disable_dialog is set. The
        // activity must ask for RECORD_AUDIO alone.
        host.open(98, "m2", "{\"disable_dialog\":true,\"append_permissions\":\"${Manifest.permission.RECORD_AUDIO}\"}")
        val asked = shadowOf(host.stove).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // The permission result is fed back by hand as denied, and settle lets its report through.
        // The last base result then carries m2 and -1.
        host.stove.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        host.settle()
        val denied = game.of(StoveNotifier.TYPE_BASE).last()
        assertEquals("m2", denied.getString("request_id"))
        assertEquals(-1, denied.getInt("return_code"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun aDormantAccountIsWokenThenLoggedIn() {
        val member = member { dormant = true }
        // The message holds the member's id, password, login type, member number and current
        // access token. Confirming the dialog wakes the account in the stub and reports one login
        // for s1 with code 0.
        host.open(99, "s1", JSONObject().put("member_id", member.memberId).put("passwd", "pw").put("login_type", 1)
            .put("member_no", member.memberNo).put("access_token", Stove.getAccessToken(host.game)).toString())
        host.answerDialog()

        assertFalse(synchronized(host.server) { member.dormant })
        val login = one(StoveNotifier.TYPE_LOGIN)
        assertEquals("s1", login.getString("request_id"))
        assertEquals(0, login.getInt("return_code"))
    }

    @Test
    fun aWithdrawalIsCancelledThenLoggedInOrTheCloseReported() {
        val member = member { withdrawing = true }
        val message = JSONObject().put("member_id", member.memberId).put("passwd", "pw").put("login_type", 1)
            .put("withdraw_request_dt", 1_700_000_000_000L).put("withdraw_predict_dt", 1_702_000_000_000L).put("returnMessage", "Withdrawing")
        host.open(30, "w1", message.toString())
        // Confirming cancels the withdrawal in the stub and logs in with code 0.
        host.answerDialog()
        assertFalse(synchronized(host.server) { member.withdrawing })
        assertEquals(0, one(StoveNotifier.TYPE_LOGIN).getInt("return_code"))

        // With return notice set, the negative button instead reports code 10172 with the
        // message's returnMessage.
        Stove.setReturnNotice(true)
        host.open(30, "w2", message.toString())
        host.answerDialog(DialogInterface.BUTTON_NEGATIVE)
        val closed = game.of(StoveNotifier.TYPE_LOGIN).last()
        assertEquals(listOf("w2", "10172", "Withdrawing"), listOf("request_id", "return_code", "return_message").map { closed.getString(it) })
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun theWithdrawnMemberNoticeReportsOnConfirm() {
        // Nothing is reported until the dialog is confirmed. The report is then a login result
        // with 10178 and the returnMessage.
        host.open(28, "d1", "{\"is_login_module\":true,\"returnMessage\":\"Withdrawn\"}")
        assertTrue(game.results.isEmpty())
        host.answerDialog()

        val login = one(StoveNotifier.TYPE_LOGIN)
        assertEquals(10178, login.getInt("return_code"))
        assertEquals("Withdrawn", login.getString("return_message"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun aReturnNoticeLogsOutAndHandsTheNoticeToTheGame() {
        member()
        // With a return notice and login API id 1, the notice screen reports at once with api 1
        // and 39004. The notice_info it sends has no isHeartbeat key. The member is logged out,
        // which leaves member number 0.
        Stove.setReturnNotice(true)
        Stove.setLoginAPIID(1)
        host.open(6, "n1", "{\"notice_url\":\"https://notice.example/1\",\"isHeartbeat\":false}")

        val custom = one(StoveNotifier.TYPE_CUSTOM)
        assertEquals(listOf(1, 39004), listOf(custom.getInt("api_id"), custom.getInt("return_code")))
        assertEquals("https://notice.example/1", custom.getJSONObject("notice_info").getString("notice_url"))
        assertFalse(custom.getJSONObject("notice_info").has("isHeartbeat"))
        assertEquals(0L, Stove.getMemberNo())
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun serverEventsAreShownOrReportedAtOnce() {
        // With no request id and the Stove dialog in use, the event is reported only after the
        // dialog is answered.
        host.open(100, null, "{\"return_code\":40101,\"return_message\":\"Expired\",\"fromHeartbeat\":true}")
        assertTrue(game.results.isEmpty())
        host.answerDialog()
        assertEquals(40101, one(StoveNotifier.TYPE_EVENT).getInt("return_code"))
        assertSame(host.game, host.topActivity)

        // With the Stove dialog off, screen 100 leaves a view listener on StoveSdk. Calling the
        // listener reports the event with its status, and afterwards the listener is null.
        Stove.setUseStoveAlertDialog(false)
        host.open(100, null, "{\"return_code\":1,\"return_message\":\"x\"}")
        StoveSdk.getInstance().viewListener.notifyStoveEvent(40304, "Withdrawn member", 2, true)
        host.settle()
        val event = game.of(StoveNotifier.TYPE_EVENT).last()
        assertEquals(listOf(40304, 2), listOf(event.getInt("return_code"), event.getInt("status")))
        assertEquals(null, StoveSdk.getInstance().viewListener)
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun anAuthRestrictionLogsOutAndReportsOnClose() {
        member()
        // The auth restriction logs the member out as soon as the screen opens, before any answer.
        // The negative button then reports 40103.
        host.open(24, null, "{\"return_code\":40103,\"return_message\":\"Restricted\",\"notice_info\":{\"notice_url\":\"https://notice.example\"}}")
        assertEquals(0L, Stove.getMemberNo())
        host.answerDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(40103, one(StoveNotifier.TYPE_EVENT).getInt("return_code"))

        // A message that is not JSON reports 39001.
        host.open(24, null, "not json")
        assertEquals(39001, game.of(StoveNotifier.TYPE_EVENT).last().getInt("return_code"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun heartbeatEventsAreReportedWithdrawalAfterItsDialog() {
        // Status 2 with 40304 waits for its dialog. Status 1 reports at once, and a message that
        // is not JSON reports 39202.
        host.open(27, null, "{\"return_code\":40304,\"return_message\":\"Withdrawn\",\"status\":2}")
        assertTrue(game.results.isEmpty())
        host.answerDialog()
        assertEquals(40304, one(StoveNotifier.TYPE_EVENT).getInt("return_code"))

        host.open(27, null, "{\"return_code\":40101,\"return_message\":\"Expired\",\"status\":1}")
        assertEquals(40101, game.of(StoveNotifier.TYPE_EVENT).last().getInt("return_code"))
        host.open(27, null, "not json")
        assertEquals(39202, game.of(StoveNotifier.TYPE_EVENT).last().getInt("return_code"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun aShareIsReportedWithItsResult() {
        host.open(200, "g1") { putExtra("content_description", "Come play").putExtra("content_url", "https://game.example") }
        val stove = host.stove
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Come play")
        // Answers the activity the share started for result with RESULT_OK. If no started activity
        // is found, the test's own send intent is used instead. The report must be api 20 with
        // code 0 for g1.
        shadowOf(stove).receiveResult(shadowOf(stove).peekNextStartedActivityForResult()?.intent ?: share, Activity.RESULT_OK, null)
        host.settle()

        val result = one(StoveNotifier.TYPE_BASE)
        assertEquals(listOf(20, 0), listOf(result.getInt("api_id"), result.getInt("return_code")))
        assertEquals("g1", result.getString("request_id"))
    }

    @Test
    fun theLaunchUiDispatcherOpensItsScreenOrReportsBadParams() {
        member(type = 0)
        // One required terms entry, so the terms screen has something to show.
        synchronized(host.server) {
            state.terms.add(JSONObject().put("service_id", "STOVE").put("terms_type_id", "STOVE|SERVICE").put("terms_title", "Terms")
                .put("terms_contents_seq_no", 1).put("view_country_cd", "KR").put("required_yn", "Y"))
        }
        host.open(13, "l1", "{\"ui_num\":11}")
        val terms = host.screen as UserAgreeNewFragment
        // ui_num 11 opens the terms screen with uiID 22. Nothing is reported until back, which
        // reports code 0 and Closed UI - 11.
        assertEquals(22, terms.requireArguments().getInt("uiID"))
        assertTrue(game.of(StoveNotifier.TYPE_LAUNCH_UI).isEmpty())
        host.back()
        val closed = one(StoveNotifier.TYPE_LAUNCH_UI)
        assertEquals(listOf("l1", "0", "Closed UI - 11"), listOf("request_id", "return_code", "return_message").map { closed.getString(it) })

        // An unknown ui_num reports 39002, and a message that is not JSON reports 32002. Each
        // result is picked out by its request id.
        host.open(13, "l2", "{\"ui_num\":999}")
        assertEquals(39002, game.of(StoveNotifier.TYPE_LAUNCH_UI).single { it.getString("request_id") == "l2" }.getInt("return_code"))
        host.open(13, "l3", "not json")
        assertEquals(32002, game.of(StoveNotifier.TYPE_LAUNCH_UI).first { it.getString("request_id") == "l3" }.getInt("return_code"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun theHeartbeatRunsWhileAScreenIsOpen() {
        member()
        // With heartbeat available and a member logged in, opening screen 1 must start
        // HeartbeatService. Finishing the terms must stop it.
        Stove.setHeartbeatAvailable(true)
        host.open(1, "h1", "{}")
        assertEquals(HeartbeatService::class.java.name, app.nextStartedService?.component?.className)

        host.click("Agree to all")
        host.click("btnStart")
        assertEquals(HeartbeatService::class.java.name, app.nextStoppedService?.component?.className)
    }
}
