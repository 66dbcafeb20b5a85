/*
 * Starts HeartbeatService as StoveServiceUtil asks for it on behalf of a logged-in member, and
 * watches the heartbeat calls reach the stub legacy server. start() first sets the member number
 * and a server-issued access token. It then asks StoveServiceUtil to enable the heartbeat and
 * builds the service from the Intent that Robolectric recorded as started. The tests advance the
 * main looper's clock and poll until the member's heartbeat count on the server reaches the
 * expected number.
 */
package com.fenvozo.stovesdkcore

import android.content.Context
import android.os.Looper
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.service.HeartbeatService
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil
import com.fenvozo.stubs.server.LegacyState
import com.fenvozo.stubs.server.legacy
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The heartbeat a logged-in member's game sends, as the SDK's screen starts it. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatServiceTest {
    private val host = GameHost().also { freshCore() }
    private val context: Context = host.game
    private val member: LegacyState.Member = host.server.legacy.register("player@example.com", "pw", 1)

    @After
    fun tearDown() = host.close()

    /**
     * Read under the server's monitor, the same lock the test holds when it changes the member, so
     * the count is read consistently with the server's updates.
     */
    private fun heartbeats() = synchronized(host.server) { member.heartbeats }

    private fun start(): HeartbeatService {
        Stove.setMemberNo(member.memberNo)
        Stove.setAccessToken(context, host.server.legacy.issueAccessToken(member.memberNo))
        // Under Robolectric this only records a start request, so the Intent is taken back as
        // nextStartedService and the service is created and started by hand.
        StoveServiceUtil.getInstance().enableHeartbeatService(context, true, false)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        return Robolectric.buildService(HeartbeatService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun pingsRepeatAtTheIntervalTheServerNames() {
        // The server answers each heartbeat with a next ping of 30 seconds, and the service keeps
        // that value in NEXT_PING.
        host.server.legacy.nextPing = 30
        start()
        runMainLooperUntil { heartbeats() == 1 }
        assertEquals(30L, HeartbeatService.NEXT_PING)

        // 29 seconds of looper time is one second short of the interval; the real sleep gives a
        // premature ping time to reach the server before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        Thread.sleep(300)
        assertEquals(1, heartbeats())
        // The last second brings the clock to 30, and the second heartbeat follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        runMainLooperUntil { heartbeats() == 2 }

        assertEquals(2, heartbeats())
        // The second request sends the interval, 30, back as its ping field.
        assertEquals(30, JSONObject(host.server.calls().last { it.path == "/auth/v1/heartbeat" }.body).getInt("ping"))
    }

    @Test
    fun aServerEventReachesTheGameAndEndsTheHeartbeat() {
        val game = GameListener()
        // A withdrawing member makes the server answer the heartbeat with code 40304 instead of a
        // plain result.
        synchronized(host.server) { member.withdrawing = true }

        val service = start()
        runMainLooperUntil { game.results.isNotEmpty() }

        val (type, json) = game.results.single()
        assertEquals(StoveNotifier.TYPE_EVENT, type)
        val event = JSONObject(json)
        assertEquals(40304, event.getInt("return_code"))
        assertTrue(event.getBoolean("from_heartbeat"))
        // Besides reaching the game, the event makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
