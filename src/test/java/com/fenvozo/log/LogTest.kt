/*
 * Drives the log queue through the stub server. First an event is added while the events route
 * answers every batch with HTTP 200 but code 50001, and the result given to the listener is
 * checked. Then the route is given a handler that accepts the batch and keeps its body, and the
 * queue is flushed. The body that arrives must still hold the refused event, stamped with the user
 * info that was set before the event was added. settle() lets the queued work and its callbacks
 * finish before each assertion reads their results.
 */
package com.fenvozo.log

import com.fenvozo.base.result.Result
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.StubServer.Reply
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The log queue: what the server refuses stays queued; user info goes into every log. */
@RunWith(RobolectricTestRunner::class)
class LogTest {
    /**
     * freshProcess runs right after the host is built, before any test body.
     */
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    @Test
    fun aRefusedBatchStaysQueuedAndCarriesTheUserInfo() {
        host.call("BaseWrapper.initialize", "live", "init")
        Log.setUserInfo(host.game, JSONObject().put("user_id", "777").put("oauth_type", "email"))
        var refusing = true
        // The handler reads refusing at each request, so while it is true every batch gets HTTP
        // 200 with code 50001. The listener must then see this as a server error that carries that
        // code.
        host.server.route("POST", "/log/v1/events") { call ->
            if (refusing) Reply.json(200, JSONObject().put("code", 50001).put("message", "busy")) else {
                refusing = false
                Reply.json(200, JSONObject().put("code", 0).put("message", "OK").put("logs", JSONObject(call.body).getJSONArray("logs")))
            }
        }
        var refused: Result? = null
        Log.add(host.game, LogEvent("refused_once"), listener = { refused = it })
        // Lets the request and its listener finish, so refused is set before the assertions read
        // it.
        host.settle()
        assertTrue(refused!!.isServerError)
        assertEquals(50001, refused!!.errorCode)

        refusing = false
        var received: JSONObject? = null
        // This handler accepts the batch and keeps the body it was sent, so the test can see what
        // the queue resent.
        host.server.route("POST", "/log/v1/events") { call ->
            received = JSONObject(call.body)
            Reply.json(200, JSONObject().put("code", 0).put("message", "OK"))
        }
        // No new event is added here, so whatever is sent must come from the queue. An entry 0
        // named refused_once shows that the refused event was kept.
        Log.flush(host.game)
        host.settle()

        val entry = received!!.getJSONArray("logs").getJSONObject(0)
        assertEquals("refused_once", entry.getJSONObject("event").getString("name"))
        // member_no and oauth_type come from the user_id and oauth_type passed to setUserInfo,
        // which shows the user info goes into the queued entry.
        assertEquals("777", entry.getString("member_no"))
        assertEquals("email", entry.getString("oauth_type"))
    }
}
