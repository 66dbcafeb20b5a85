/*
 * Exercises the push calls a Unity game makes: fetching this install's token, registering it for
 * the signed-in member, reading and updating the day and night settings, passing an incoming push
 * to the game as a UnityPlayer message, and registering again when the member or language changes.
 * signIn runs base initialize, auth initialize, the terms fetch, agreement to every term and guest
 * registration, in that order, and the member-bound tests need it before any push call. Replies
 * are read back by identifier through value and domain.
 */
package com.fenvozo.unity

import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.push
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push jobs as a Unity game calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PushWrapperTest {
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    private fun value(identifier: String) = host.reply(identifier)!!.getJSONObject("value")

    private fun domain(identifier: String) = value(identifier).getJSONObject("result").getString("domain")

    /**
     * Reads the member number out of the access-token JSON from AuthWrapper, so server
     * registrations can be compared with the signed-in member.
     */
    private fun memberNumber() = JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber")

    /** Initialized, and signed in as a newly registered guest. */
    private fun signIn() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
        host.call("AuthWrapper.fetchForRegister", "terms")
        val terms = value("terms").getJSONArray("termsOfServiceDataList")
        for (i in 0 until terms.length()) terms.getJSONObject(i).put("isAgreed", true)
        host.call("AuthWrapper.registerGameCenter", "player-1", terms.toString(), "register")
        assertEquals("com.fenvozo.success", domain("register"))
    }

    /**
     * Asserts success before reading the token, so a failed fetch fails here rather than as a
     * missing key.
     */
    private fun token(): String {
        host.call("PushWrapper.fetchToken", "token")
        assertEquals("com.fenvozo.success", domain("token"))
        return value("token").getString("token")
    }

    @Test
    fun fetchTokenAnswersThisInstallsToken() {
        val token = token()
        assertTrue(token.isNotEmpty())
        // A second fetch returns the same token, so the token stays stable within one install.
        assertEquals(token, token())
    }

    @Test
    fun registerPushRegistersTheTokenForTheSignedInMember() {
        signIn()
        val token = token()
        host.call("PushWrapper.registerPush", token, "register-push")

        assertEquals("com.fenvozo.success", domain("register-push"))
        // The server keeps registrations keyed by token.
        assertEquals(memberNumber(), host.server.push.registrations.getValue(token).memberNumber)
    }

    @Test
    fun signedOutThePushCallsAnswerUnauthorizedAndSendNothing() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("PushWrapper.registerPush", "some-token", "register-push")
        host.call("PushWrapper.fetchPushSettings", "settings")

        for (identifier in listOf("register-push", "settings")) {
            // While signed out, both calls answer with errorCode 30002.
            assertEquals(30002, value(identifier).getJSONObject("result").getInt("errorCode"))
        }
        // No request with a path under /push/ reached the server.
        assertTrue(host.server.calls().none { it.path.startsWith("/push/") })
    }

    @Test
    fun updatedSettingsReadBackAsUpdated() {
        signIn()
        host.call("PushWrapper.fetchPushSettings", "settings")
        // A newly registered member reads day push on and night push off.
        assertEquals("""{"isDayPush":true,"isNightPush":false}""", value("settings").getJSONObject("pushSettings").toString())

        host.call("PushWrapper.updatePushSettings", """{"isDayPush":false,"isNightPush":true}""", "update")
        host.call("PushWrapper.fetchPushSettings", "settings-after")

        assertEquals("com.fenvozo.success", domain("update"))
        // The update answers with the new settings itself, and a later fetch reads them back
        // unchanged.
        assertEquals("""{"isDayPush":false,"isNightPush":true}""", value("update").getJSONObject("pushSettings").toString())
        assertEquals("""{"isDayPush":false,"isNightPush":true}""", value("settings-after").getJSONObject("pushSettings").toString())
    }

    @Test
    fun settingsThatDoNotParseGetNoReply() {
        signIn()
        host.call("PushWrapper.updatePushSettings", "not json", "bad-json")
        // JSON that lacks isNightPush is refused just like unparseable text: no reply and no PUT
        // request.
        host.call("PushWrapper.updatePushSettings", """{"isDayPush":true}""", "missing-flag")

        assertNull(host.reply("bad-json"))
        assertNull(host.reply("missing-flag"))
        assertTrue(host.server.calls().none { it.method == "PUT" })
    }

    @Test
    fun aPushReachesTheGameAsNotifyMessage() {
        host.call("PushWrapper.setMessageDelegate", "messages")
        host.push(mapOf("P" to "G", "pid" to "push-1", "M" to "War%20starts"))

        // UnityPlayer.getMessages records the messages sent to the game; exactly one must be
        // NotifyMessage.
        val notify = UnityPlayer.getMessages().single { it.method == "NotifyMessage" }
        val json = JSONObject(notify.message)
        assertEquals("messages", json.getString("identifier"))
        val message = json.getJSONObject("value").getJSONObject("message")
        assertEquals(mapOf("P" to "G", "pid" to "push-1", "M" to "War starts"), message.keys().asSequence().associateWith { message.getString(it) })
    }

    @Test
    fun theTokenIsRegisteredAgainWhenTheMemberOrTheLanguageChanges() {
        host.call("PushWrapper.setMessageDelegate", "messages")
        host.call("BaseWrapper.setLanguage", "1")
        // registerPush is never called here: the registration appears after setMessageDelegate and
        // sign-in alone.
        signIn()

        val registration = host.server.push.registrations.values.single()
        assertEquals(memberNumber(), registration.memberNumber)
        // Language "1", set before sign-in, registers as "en".
        assertEquals("en", registration.language)

        host.call("BaseWrapper.setLanguage", "2")
        // Still a single entry, so registering again replaces the token's entry instead of adding
        // one, now with "ja" for language "2".
        assertEquals("ja", host.server.push.registrations.values.single().language)
    }
}
