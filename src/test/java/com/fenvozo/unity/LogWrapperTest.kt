/*
 * Drives the Unity-facing log calls through GameHost as a game would, then checks both the JSON
 * reply the game receives under each identifier and the log entries that host.server recorded.
 * JUnit builds a new instance for every test, so each test gets its own host, and tearDown closes
 * it afterwards.
 */
package com.fenvozo.unity

import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The log jobs as a Unity game calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogWrapperTest {
    /**
     * The also block runs after GameHost is constructed, so freshProcess always runs once the host
     * exists.
     */
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * Filters by event name so each test counts only the entries of the event it added, ignoring
     * anything else the server holds.
     */
    private fun sent(name: String) = host.server.logEntries().filter { it.getJSONObject("event").getString("name") == name }

    @Test
    fun addSendsTheEventWithTheCommonLogInfoAndAnswersTheResult() {
        host.call("BaseWrapper.initialize", "live", "init")
        // The last argument is the reply identifier; host.reply("log-1") finds the answer by it.
        host.call("LogWrapper.add", """{"name":"stage_clear","category1":"play","parameters":{"stage":3}}""", "log-1")

        val result = host.reply("log-1")!!.getJSONObject("value").getJSONObject("result")
        assertEquals("com.fenvozo.success", result.getString("domain"))
        val entry = sent("stage_clear").single()
        assertEquals(3, entry.getJSONObject("event").getJSONObject("parameters").getInt("stage"))
        // These fields are absent from the game's JSON: app_id is the package name, device_id the
        // host's fixed Android id.
        assertEquals(host.game.packageName, entry.getString("app_id"))
        assertEquals(GameHost.ANDROID_ID, entry.getString("device_id"))
        assertEquals("2.4.0", entry.getString("log_sdk_version"))
    }

    @Test
    fun addWithBadJsonSendsNoReply() {
        host.call("LogWrapper.add", "{not json", "log-2")

        // Unparseable JSON gets no reply at all and reaches no server call, so parsing fails
        // before anything is sent.
        assertNull(host.reply("log-2"))
        assertEquals(0, host.server.calls().size)
    }

    @Test
    fun anEventThatCouldNotBeSentIsQueuedAndFlushSendsIt() {
        // Before initialize there is no log_url, so the send fails and the event stays queued.
        host.call("LogWrapper.add", """{"name":"before_init"}""", "log-3")
        // A reply still comes, but its result domain is not the success domain.
        assertFalse(host.reply("log-3")!!.getJSONObject("value").getJSONObject("result").getString("domain") == "com.fenvozo.success")

        host.call("BaseWrapper.initialize", "live", "init")
        host.call("LogWrapper.flush")

        // Exactly one entry, so flush sends the queued event once and does not duplicate it.
        assertEquals(1, sent("before_init").size)
    }

    @Test
    fun sdkVersionsNameEachModule() {
        val versions = JSONObject(host.call("LogWrapper.getSDKVersions") as String)
        // getSDKVersions answers synchronously as the return value of call, a JSON string keyed by
        // module name.
        assertEquals("2.4.0", versions.getString("log"))
    }
}
