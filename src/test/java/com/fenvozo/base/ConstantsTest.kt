/*
 * Runs Constants.init against the test server's route for the SDK path and reads the values back
 * with Constants.get. The tests cover how gds keys, category keys and the exchanges notice
 * combine. They also cover what stays when the server is closed or its answer has no gds object.
 * The init helper settles the host and fails through !! if no callback came.
 */
package com.fenvozo.base

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.example.GameHost
import com.fenvozo.stubs.server.StubServer.Reply
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How Constants.init applies the server's answer and falls back on the cached constants. */
@RunWith(RobolectricTestRunner::class)
class ConstantsTest {
    private val host = GameHost()

    @After
    fun tearDown() = host.close()

    private fun init(): Result {
        var answer: Result? = null
        Constants.init(host.game, host.game.packageName, "live") { answer = it }
        host.settle()
        return answer!!
    }

    @Test
    fun gdsKeysWinOverCategoryKeysAndNoticesAreKept() {
        // The category sets nation KR and gds sets JP, and gds wins. timeout_sec, found only in
        // the category, survives. ip is kept inside the stored gds JSON, and game_update is kept
        // under update_config.
        host.server.route("GET", "/ssg/access/clients/sdk/") {
            Reply.json(200, JSONObject("""{"value":{"categories":{"a":{"nation":"KR","timeout_sec":7}},
                "gds":{"nation":"JP"},"ip":"10.0.0.1"},
                "exchanges":{"game_notice_info":{"value":{"game_update":{"force":true}}}}}"""))
        }

        assertTrue(init().isSuccessful)
        assertEquals("JP", Constants.get("nation", ""))
        assertEquals("10.0.0.1", JSONObject(Constants.get("gds", "{}")).getString("ip"))
        assertTrue(JSONObject(Constants.get("update_config", "{}")).getBoolean("force"))
        assertEquals(7, Constants.get("timeout_sec", 0))
    }

    @Test
    fun anUnreachableServerKeepsTheCachedConstants() {
        assertTrue(init().isSuccessful)
        // With the server closed, init still reports success, and gateway_url keeps the value
        // cached by the first call.
        host.server.close()

        assertTrue(init().isSuccessful)
        assertEquals(host.server.baseUrl, Constants.get("gateway_url", ""))
    }

    @Test
    fun anAnswerWithoutGdsLeavesThePreviousConstants() {
        init()
        host.server.route("GET", "/ssg/access/clients/sdk/") {
            // This answer has no gds object, so it changes nothing: the category's gateway_url is
            // not applied.
            Reply.json(200, JSONObject("""{"value":{"categories":{"a":{"gateway_url":"http://elsewhere"}},"ip":"1.2.3.4"}}"""))
        }

        assertTrue(init().isSuccessful)
        assertEquals(host.server.baseUrl, Constants.get("gateway_url", ""))
    }
}
