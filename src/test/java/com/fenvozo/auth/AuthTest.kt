/*
 * Robolectric tests drive the auth SDK the way a game does: through wrapper calls on GameHost,
 * reading each reply back by its identifier from a stub server. The host field's initializer runs
 * freshProcess, so each test starts without the auth, push, view and IAP state of the tests before
 * it, and tearDown closes the host. Most tests load the constants with BaseWrapper.initialize,
 * then run AuthWrapper.initialize, then register a guest that agrees to terms. Assertions check
 * reply error codes, the current access token, the server's recorded calls and its log entries.
 */
package com.fenvozo.auth

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.auth
import com.fenvozo.unity.AuthWrapper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the auth jobs rest on: initialize's checks, sign-in errors, restored state, history and observers. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * JUnit builds a new instance for each test method, so freshProcess runs once before every
     * test, right after the host is made.
     */
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * The reply's value.result object. The !! fails the test at once when no reply came back under
     * that identifier.
     */
    private fun result(identifier: String) = host.reply(identifier)!!.getJSONObject("value").getJSONObject("result")

    /**
     * Called with no version argument. The default identifier serves tests that initialize only
     * once.
     */
    private fun initialize(identifier: String = "auth-init"): JSONObject {
        host.call("AuthWrapper.initialize", identifier)
        return result(identifier)
    }

    /** The sign-up terms with [agreed] deciding which are agreed. */
    private fun terms(agreed: (JSONObject) -> Boolean): String {
        // Fetches the sign-up terms and sets each entry's isAgreed from the predicate. It returns
        // the list as the JSON string registerGameCenter takes, so terms { true } agrees to every
        // term.
        host.call("AuthWrapper.fetchForRegister", "terms")
        val list = host.reply("terms")!!.getJSONObject("value").getJSONArray("termsOfServiceDataList")
        for (i in 0 until list.length()) list.getJSONObject(i).let { it.put("isAgreed", agreed(it)) }
        return list.toString()
    }

    private fun registerGuest(): JSONObject {
        // Registers player-1 as a guest that agrees to all terms, and returns the accessToken
        // object from the reply.
        host.call("AuthWrapper.registerGameCenter", "player-1", terms { true }, "guest")
        return host.reply("guest")!!.getJSONObject("value").getJSONObject("accessToken")
    }

    /**
     * Wall-clock milliseconds, so the notice windows below are placed relative to the moment the
     * test runs.
     */
    private fun now() = System.currentTimeMillis()

    @Test
    fun initializeBeforeTheConstantsIsAConfigurationErrorAndLoginWaitsForIt() {
        // BaseWrapper.initialize was never called, so there are no constants. Initialize answers
        // 30001, and a later login gets the same code without sending any request under /mauth/.
        assertEquals(30001, initialize().getInt("errorCode"))

        host.call("AuthWrapper.login", "com.fenvozo.auth.GuestProvider", "login")
        assertEquals(30001, result("login").getInt("errorCode"))
        assertTrue(host.server.calls().none { it.path.startsWith("/mauth/") })
    }

    @Test
    fun initializeAnswersMaintenanceWhileTheNoticeRunsThenAForcedUpdate() {
        host.call("BaseWrapper.initialize", "live", "init")
        // The notice window runs from one minute ago to one minute ahead, so it is active.
        // Initialize answers 30003 and returns the config as a string in userInfo.
        Constants.constants.put("maintenance_config", JSONObject().put("notice_title", "Down").put("notice_start_dt", now() - 60_000).put("notice_end_dt", now() + 60_000))
        val maintenance = initialize("maintenance")
        assertEquals(30003, maintenance.getInt("errorCode"))
        assertEquals("Down", JSONObject(maintenance.getJSONObject("userInfo").getString("maintenance_config")).getString("notice_title"))

        // A notice that has ended no longer blocks; an enforced update to a newer version does.
        Constants.constants.put("maintenance_config", JSONObject().put("notice_start_dt", now() - 120_000).put("notice_end_dt", now() - 60_000))
        // The enforced update to 99.0.0 is newer than the version assumed when initialize gets
        // none, which gives 30004.
        Constants.constants.put("update_config", JSONObject().put("update_type", "ENFORCE_UPDATE").put("update_version", "99.0.0").put("update_url", "market://x"))
        val update = initialize("update")
        assertEquals(30004, update.getInt("errorCode"))
        assertEquals("99.0.0", JSONObject(update.getJSONObject("userInfo").getString("update_config")).getString("update_version"))

        // The version given to initialize is the game's: at 99.0.0 there is nothing to update.
        host.call("AuthWrapper.initialize", "current", "99.0.0")
        // With the ended notice and the unchanged update config, a success domain shows that
        // nothing else blocks initialize at this version.
        assertEquals("com.fenvozo.success", result("current").getString("domain"))
    }

    @Test
    fun fetchOperationJudgesTheServersNoticeAndUpdate() {
        host.call("BaseWrapper.initialize", "live", "init")
        // Here the notice and the update come from the stub server rather than the constants, and
        // fetchOperation answers with the same codes: 30003, then 30004.
        host.server.auth.gameNotice = JSONObject().put("notice_start_dt", now() - 60_000).put("notice_end_dt", now() + 60_000)
        host.call("AuthWrapper.fetchOperation", "maintenance")
        assertEquals(30003, result("maintenance").getInt("errorCode"))

        // The notice is cleared, so only the update can decide the second answer.
        host.server.auth.gameNotice = null
        host.server.auth.gameUpdate = JSONObject().put("update_type", "ENFORCE_UPDATE").put("update_version", "99.0")
        host.call("AuthWrapper.fetchOperation", "update")
        assertEquals(30004, result("update").getInt("errorCode"))
    }

    @Test
    fun signInErrorsComeFromTheServer() {
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()

        // A guest login before any registration gets 41007 and leaves no access token.
        host.call("AuthWrapper.login", "com.fenvozo.auth.GuestProvider", "unregistered")
        assertEquals(41007, result("unregistered").getInt("errorCode"))
        assertNull(AuthWrapper.getAccessToken())

        // Agreeing only to the optional terms leaves the required ones unagreed, which gives
        // 41011.
        host.call("AuthWrapper.registerGameCenter", "player-1", terms { !it.getBoolean("isRequired") }, "no-terms")
        assertEquals(41011, result("no-terms").getInt("errorCode"))

        registerGuest()
        // player-1 is already registered, so a second registration gets 41010.
        host.call("AuthWrapper.registerGameCenter", "player-1", terms { true }, "again")
        assertEquals(41010, result("again").getInt("errorCode"))
    }

    @Test
    fun initializeRestoresTheStoredTokenWithItsProfileAfterARestart() {
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()
        registerGuest()
        host.call("AuthWrapper.setGameProfile", """{"characterNumber":3,"world":"west"}""")
        host.call("AuthWrapper.setGameProfileProperties", """{"level":40}""")
        val before = JSONObject(AuthWrapper.getAccessToken()!!)

        // freshProcess drops the in-memory token but not the stored one. Initialize alone then
        // restores the same token string along with the level 40 set before.
        freshProcess()
        assertNull(AuthWrapper.getAccessToken())
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()

        val after = JSONObject(AuthWrapper.getAccessToken()!!)
        assertEquals(before.getString("token"), after.getString("token"))
        assertEquals(40, after.getJSONObject("user").getJSONObject("gameProfile").getJSONObject("properties").getInt("level"))
    }

    @Test
    fun refreshKeepsTheGameProfile() {
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()
        registerGuest()
        host.call("AuthWrapper.setGameProfile", """{"characterNumber":5,"world":"east"}""")
        // The refresh sits between the two profile calls. Its later properties call still finds
        // characterNumber 5, which shows the refresh kept the profile.
        host.call("AuthWrapper.refresh", "refresh")
        host.call("AuthWrapper.setGameProfileProperties", """{"level":2}""")

        val profile = JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getJSONObject("gameProfile")
        assertEquals(5, profile.getLong("characterNumber"))
        assertEquals(2, profile.getJSONObject("properties").getInt("level"))
    }

    @Test
    fun theBackgroundLoopsRenewTheTokenAndSendHeartbeats() {
        host.call("BaseWrapper.initialize", "live", "init")
        // Both intervals are set to one second, so the 2.5-second sleep spans more than two
        // periods of each loop. settle then lets their callbacks finish before the token is read.
        Constants.constants.put("token_refresh_sec", 1).put("heartbeat_sec", 1)
        initialize()
        val registered = registerGuest()
        host.call("AuthWrapper.setGameProfile", """{"characterNumber":4}""")

        Thread.sleep(2500)
        host.settle()
        val renewed = JSONObject(AuthWrapper.getAccessToken()!!)
        host.call("AuthWrapper.logout")

        assertTrue(renewed.getString("token") != registered.getString("token"))
        assertEquals(4, renewed.getJSONObject("user").getJSONObject("gameProfile").getInt("characterNumber"))
        assertTrue(host.server.logEntries().any { it.getJSONObject("event").getString("name") == "heartbeat" })
    }

    @Test
    fun loginHistoryLogsInWithItsRefreshTokenOrAnswersUnauthorized() {
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()
        val registered = registerGuest()
        host.call("AuthWrapper.logout")

        val answers = mutableListOf<Pair<Result, AccessToken?>>()
        // Three histories: the registered refresh token, no token, and an unknown token. The
        // answers are keyed by error code, so each must end with a different code: 0, 30002 and
        // 40103.
        LoginHistory(1, registered.getString("refresh_token"), null, null, true).login(host.game) { r, t -> answers.add(r to t) }
        LoginHistory(1, null, null, null, true).login(host.game) { r, t -> answers.add(r to t) }
        LoginHistory(1, "rt-unknown", null, null, true).login(host.game) { r, t -> answers.add(r to t) }
        host.settle()

        val byCode = answers.associateBy { it.first.errorCode }
        assertEquals(registered.getJSONObject("user").getLong("memberNumber"), byCode.getValue(0).second!!.user.memberNumber)
        assertNull(byCode.getValue(30002).second)
        assertNull(byCode.getValue(40103).second)
        // The successful history login also made its token the current one.
        assertEquals(registered.getJSONObject("user").getLong("memberNumber"), Auth.getAccessToken()!!.user.memberNumber)
    }

    @Test
    fun observersHearOfEachTokenChangeAndOfInitialize() {
        var changes = 0
        var initialized = 0
        AuthObserver.observe { changes++ }
        InitializeObserver.observe { initialized++ }
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()
        // Initialize notifies InitializeObserver once. The token observer counts one change each
        // for registration, the profile update and the first logout.
        assertEquals(1, initialized)

        registerGuest()
        assertEquals(1, changes)
        host.call("AuthWrapper.setGameProfile", """{"characterNumber":1}""")
        assertEquals(2, changes)
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.logout")
        // The second logout finds no token and adds no change, so the count stays at 3.
        assertEquals(3, changes)
    }

    @Test
    fun registerSendsOnlyTheAgreedTermsAndTheServerKeepsThem() {
        host.call("BaseWrapper.initialize", "live", "init")
        initialize()
        // Only the required terms are agreed. The fetch below shows the server kept exactly those
        // as agreed, across two services: the constants' service_id and 10.
        host.call("AuthWrapper.registerGameCenter", "player-1", terms { it.getBoolean("isRequired") }, "guest")
        host.call("AuthWrapper.fetch", "fetch")

        val list = host.reply("fetch")!!.getJSONObject("value").getJSONArray("termsOfServiceDataList")
        val items = (0 until list.length()).map { list.getJSONObject(it) }
        assertTrue(items.isNotEmpty())
        assertTrue(items.all { it.getBoolean("isAgreed") == it.getBoolean("isRequired") })
        assertEquals(setOf(Constants.get("service_id", ""), "10"), items.map { it.getString("serviceId") }.toSet())
    }

    @Test
    fun guidModeRunsTheJobsOnItsOwnToken() {
        // The finally block turns GUID mode back off, so later tests do not run in it.
        Constants.setEnableGUID(true)
        try {
            host.call("BaseWrapper.initialize", "live", "init")
            assertEquals("com.fenvozo.success", initialize().getString("domain"))
            val registered = registerGuest()
            assertEquals(registered.getString("token"), Auth.getAccessToken()!!.token)
            // In GUID mode the current token lives in com.fenvozo.auth.Auth, while the member
            // auth's accessToken stays null.
            assertNull(com.fenvozo.member.auth.Auth.accessToken)

            host.call("AuthWrapper.refresh", "refresh")
            assertEquals("com.fenvozo.success", result("refresh").getString("domain"))
            host.call("AuthWrapper.setGameProfile", """{"characterNumber":9}""")
            host.call("AuthWrapper.setGameProfileProperties", """{"level":3}""")
            host.call("AuthWrapper.linkGeneric", "com.fenvozo.auth.StoveAppProvider", """{"user_id":"guid@example.com","password":"pw"}""", "link")
            assertEquals("com.fenvozo.success", result("link").getString("domain"))
            host.call("AuthWrapper.fetch", "fetch")
            assertEquals("com.fenvozo.success", result("fetch").getString("domain"))

            val token = Auth.getAccessToken()!!
            // After linking, the single provider user is the linked account, and the level 3
            // property set before the link is still there.
            assertEquals("guid@example.com", token.user.providerUsers.single().userId)
            assertEquals(3, token.user.gameProfile!!.properties.getInt("level"))
            host.call("AuthWrapper.logout")
            assertNull(AuthWrapper.getAccessToken())
        } finally {
            Constants.setEnableGUID(false)
        }
    }

    @Test
    fun termsFetchWithoutATokenIsUnauthorized() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.fetch", "fetch")

        // Without AuthWrapper.initialize or a registration there is no token, so fetch answers
        // 30002 with an empty terms list.
        assertEquals(30002, result("fetch").getInt("errorCode"))
        assertEquals(JSONArray().toString(), host.reply("fetch")!!.getJSONObject("value").getJSONArray("termsOfServiceDataList").toString())
    }
}
