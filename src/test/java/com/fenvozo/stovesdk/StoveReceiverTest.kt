/*
 * Sends each com.palmple.action broadcast to the game's package with a request id and a message,
 * then runs the main looper. The test checks that StoveActivity was started with that action's
 * PalmpleUI_Number and with both extras passed through unchanged. A second test follows TERMS_JOIN
 * into the activity and checks the arguments given to the terms screen. It prepares a terms entry
 * in the legacy stub under the server's lock first.
 */
package com.fenvozo.stovesdk

import android.content.Intent
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.activity.StoveActivity
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment
import com.fenvozo.stovesdk.receiver.StoveReceiver
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stubs.server.legacy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The game's broadcasts, each opening StoveActivity on its screen (E §1.1). */
@RunWith(RobolectricTestRunner::class)
class StoveReceiverTest {
    private val host = GameHost().also { freshStove() }

    @After
    fun tearDown() = host.close()

    @Test
    fun eachActionStartsItsScreen() {
        // The expected ui numbers below are checked with this market type set, in place of the one
        // freshStove sets.
        Stove.setMarketType("SKT_T_STORE")
        // Maps each action suffix to the PalmpleUI_Number its started activity must carry.
        val screens = mapOf(
            "SLEEP" to 99, "UNREGISTER_CANCEL" to 30, "TERMS_JOIN" to 25, "PERMISSION" to 98, "TERMS" to 1, "TERMS_GUEST" to 22,
            "START" to 0, "BAN" to 5, "NOTICE" to 6, "UPDATE" to 7, "PURCHASE" to 11, "SETTING" to 14, "CHANGE_PASSWD" to 26,
            "LAUNCHUI" to 13, "SMS_AGREE" to 20, "SMS_AGREE_GUEST" to 21
        )
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Registers StoveReceiver on the host by class name, so the game's broadcasts reach it.
        host.registerReceiver(StoveReceiver::class.java.name)
        for ((action, ui) in screens) {
            host.game.sendBroadcast(Intent("com.palmple.action.$action").setPackage(host.game.packageName)
                .putExtra("palmple_requestid", "r-$action").putExtra("palmple_message", "{\"a\":1}"))
            // Idling delivers the broadcast before nextStartedActivity is read. Each read takes
            // the next started intent, so there is one per action.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val started = app.nextStartedActivity
            // The action is the assertion message, so a failure names the action that produced it.
            assertEquals(action, StoveActivity::class.java.name, started.component?.className)
            assertEquals(action, ui, started.getIntExtra("PalmpleUI_Number", -1))
            assertEquals(action, "r-$action", started.getStringExtra("palmple_requestid"))
            assertEquals(action, "{\"a\":1}", started.getStringExtra("palmple_message"))
        }
    }

    @Test
    fun termsJoinOpensTheJoinTerms() {
        synchronized(host.server) {
            host.server.legacy.terms.add(JSONObject().put("service_id", "STOVE").put("terms_type_id", "STOVE|SERVICE").put("terms_title", "Terms")
                .put("terms_contents_seq_no", 1).put("view_country_cd", "KR").put("required_yn", "Y"))
        }
        host.broadcast("TERMS_JOIN", "j1", "{\"stove_join_type\":3,\"stove_member_id\":\"new@example.com\"}")

        val terms = host.screen as UserAgreeNewFragment
        // The terms screen must get uiID 25 and the stove_member_id from the message, and the
        // activity must not be finishing.
        assertEquals(25, terms.requireArguments().getInt("uiID"))
        assertEquals("new@example.com", terms.requireArguments().getString("stove_member_id"))
        assertTrue(!host.stove.isFinishing)
    }
}
