/*
 * Checks the base calls a Unity game makes: initialize, which fetches the SDK constants from the
 * server, answers them through get and caches them. The tests also cover build configuration,
 * language and version. The host is built without freshProcess, and tearDown resets the build
 * configuration, because BaseWrapper keeps it from one test to the next.
 */
package com.fenvozo.unity

import android.content.Context
import com.fenvozo.base.network.Network
import com.fenvozo.example.GameHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The base jobs as a Unity game calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BaseWrapperTest {
    private val host = GameHost()

    @After
    fun tearDown() {
        // Without this reset, the version 9.1.0 set below would shape requests in later tests.
        BaseWrapper.setBuildConfiguration("{}")
        host.close()
    }

    private fun result(identifier: String) = host.reply(identifier)!!.getJSONObject("value").getJSONObject("result")

    @Test
    fun initializeFetchesCachesAndAnswersTheConstants() {
        host.call("BaseWrapper.initialize", "live", "init-1")

        assertEquals("com.fenvozo.success", result("init-1").getString("domain"))
        // service_id is the game's package name, and gateway_url is the test server's base URL.
        assertEquals(host.game.packageName, BaseWrapper.get("service_id"))
        assertEquals(host.server.baseUrl, BaseWrapper.get("gateway_url"))
        assertEquals("live", BaseWrapper.get("environment"))
        // An unknown key reads as an empty string, while the Boolean form returns the default it
        // was given.
        assertEquals("", BaseWrapper.get("no_such_key"))
        assertTrue(BaseWrapper.get("no_such_flag", true))
        // The fetched constants are stored under "constants" in the "com.fenvozo.base.constants"
        // preferences.
        val cached = host.game.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE).getString("constants", null)
        assertNotNull(cached)
    }

    @Test
    fun initializeAnswersAFailureWhenTheServerIsUnreachable() {
        // With the server closed, initialize answers with the network domain and its no-connection
        // code.
        host.server.close()

        host.call("BaseWrapper.initialize", "live", "init-2")

        val result = result("init-2")
        assertEquals(Network.Domain, result.getString("domain"))
        assertEquals(Network.NoConnectionError, result.getInt("errorCode"))
    }

    @Test
    fun buildConfigurationVersionShapesTheRequestAndABadOneIsIgnored() {
        host.call("BaseWrapper.setBuildConfiguration", """{"version":"9.1.0"}""")
        // Text that is not JSON is ignored, so the version set just before still holds.
        host.call("BaseWrapper.setBuildConfiguration", "not json")
        host.call("BaseWrapper.initialize", "live", "init-3")

        // single() also proves that initialize made exactly one request.
        val path = host.server.calls().single().path
        assertTrue(path, path.startsWith("/ssg/access/clients/sdk/9.1.0/"))
    }

    @Test
    fun languageIsSetByOrdinalAndAnUnknownOrdinalLeavesIt() {
        host.call("BaseWrapper.setLanguage", "2")
        assertEquals(2, host.call("BaseWrapper.getLanguage"))

        // 999 is no valid ordinal, so the call is ignored and the language stays 2.
        host.call("BaseWrapper.setLanguage", "999")
        assertEquals(2, host.call("BaseWrapper.getLanguage"))

        host.call("BaseWrapper.initialize", "live", "init-4")
        // Language ordinal 2 is sent as client_lang "ja".
        assertEquals("ja", host.server.calls().single().query["client_lang"])
        assertEquals("2.4.0", host.call("BaseWrapper.getVersion"))
    }
}
