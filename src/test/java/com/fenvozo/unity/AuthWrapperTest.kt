/*
 * Exercises the auth calls a Unity game makes by name, covering account, token, terms and game
 * profile jobs, and checks each reply and the token the wrapper holds afterwards. Each call takes
 * a reply identifier last. The reply's value.result.domain tells success, cancel or an error
 * domain, and its accessToken carries the member. start() initializes base and then auth.
 * agreedTerms() supplies the consent list that registration sends, and token() reads the current
 * token straight from AuthWrapper instead of from a reply.
 */
package com.fenvozo.unity

import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The auth jobs as a Unity game calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthWrapperTest {
    /**
     * A new host for each test instance, with freshProcess run after it is built.
     */
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * The !! fails the test when nothing was answered under the identifier.
     */
    private fun value(identifier: String) = host.reply(identifier)!!.getJSONObject("value")

    private fun result(identifier: String) = value(identifier).getJSONObject("result")

    private fun domain(identifier: String) = result(identifier).getString("domain")

    /**
     * getAccessToken gives the current token as a JSON string; the !! fails when no member is
     * signed in.
     */
    private fun token() = JSONObject(AuthWrapper.getAccessToken()!!)

    private val google = "com.fenvozo.auth.google.GoogleProvider"

    private fun start() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
    }

    /** The sign-up terms, all agreed, as the game sends them to register. */
    private fun agreedTerms(): String {
        // Fetches the terms a new member must answer; the reply arrives under "terms".
        host.call("AuthWrapper.fetchForRegister", "terms")
        val list = value("terms").getJSONArray("termsOfServiceDataList")
        // Sets isAgreed on every term, the optional ones included.
        for (i in 0 until list.length()) list.getJSONObject(i).put("isAgreed", true)
        return list.toString()
    }

    private fun registerGuest() {
        // Signs up through the game-center form with the player id "player-1".
        host.call("AuthWrapper.registerGameCenter", "player-1", agreedTerms(), "guest")
        assertEquals("com.fenvozo.success", domain("guest"))
    }

    @Test
    fun initializeAnswersSuccessInBothForms() {
        host.call("BaseWrapper.initialize", "live", "init")
        // Both the one-argument form and the form with a version string must answer success.
        host.call("AuthWrapper.initialize", "auth-1")
        host.call("AuthWrapper.initialize", "auth-2", "5.6.0")

        assertEquals("com.fenvozo.success", domain("auth-1"))
        assertEquals("com.fenvozo.success", domain("auth-2"))
        // The server must also have received the auth init request.
        assertTrue(host.server.calls().any { it.path == "/auth/v4/init" })
    }

    @Test
    fun registerAndLoginAsGuest() {
        start()
        host.call("AuthWrapper.register", "com.fenvozo.auth.GuestProvider", agreedTerms(), "register")
        val registered = value("register").getJSONObject("accessToken")

        // Logging out and then logging in with the same provider must land on the member that
        // register created.
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.login", "com.fenvozo.auth.GuestProvider", "login")

        assertEquals("com.fenvozo.success", domain("login"))
        assertEquals(
            registered.getJSONObject("user").getLong("memberNumber"),
            value("login").getJSONObject("accessToken").getJSONObject("user").getLong("memberNumber")
        )
        // The game-center login form also answers success while the guest is signed in.
        host.call("AuthWrapper.loginGameCenter", "player-1", "game-center")
        assertEquals("com.fenvozo.success", domain("game-center"))
    }

    @Test
    fun registerAndLoginWithAnEmailTypeMap() {
        start()
        val map = """{"user_id":"kim@example.com","password":"secret"}"""
        // The generic form hands the provider a JSON map of user_id and password; the same map
        // logs in afterwards.
        host.call("AuthWrapper.registerGeneric", "com.fenvozo.auth.StoveAppProvider", map, agreedTerms(), "register")
        host.call("AuthWrapper.loginGeneric", "com.fenvozo.auth.StoveAppProvider", map, "login")

        val user = value("login").getJSONObject("accessToken").getJSONObject("user")
        // The provider user's email is the user_id taken from the map.
        assertEquals("kim@example.com", user.getJSONArray("providerUsers").getJSONObject(0).getString("email"))
    }

    @Test
    fun launcherAppLoginGoesThroughAuthActivity() {
        start()
        // Without a map, the launcher provider still registers, through the temp-code request
        // checked below.
        host.call("AuthWrapper.register", "com.fenvozo.auth.StoveAppProvider", agreedTerms(), "register")

        assertEquals("com.fenvozo.success", domain("register"))
        assertTrue(host.server.calls().any { it.path == "/auth/v4/tempcode" })
        val user = value("register").getJSONObject("accessToken").getJSONObject("user")
        // The reply reports the provider user's type as 100.
        assertEquals(100, user.getJSONArray("providerUsers").getJSONObject(0).getInt("type"))
    }

    @Test
    fun googleLoginThroughTheAccountChooserAnswersTheAccountsToken() {
        start()
        // Puts one account on the device, so the account chooser has a row to pick.
        host.addGoogleAccount("kim@gmail.com")
        host.call("AuthWrapper.register", google, agreedTerms(), "register")
        // text1 is the row view in the platform's account chooser; tapping it picks the only
        // account.
        host.click("android:id/text1")
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.login", google, "login")
        host.click("android:id/text1")

        assertEquals("com.fenvozo.success", domain("login"))
        val user = value("login").getJSONObject("accessToken").getJSONObject("user")
        assertEquals("kim@gmail.com", user.getJSONArray("providerUsers").getJSONObject(0).getString("email"))
        // The token in the login reply is the one AuthWrapper now holds.
        assertEquals(token().getString("token"), value("login").getJSONObject("accessToken").getString("token"))
    }

    @Test
    fun backOnTheGoogleAccountChooserCancels() {
        start()
        host.addGoogleAccount("kim@gmail.com")
        host.call("AuthWrapper.login", google, "login")
        // Back on the chooser answers the pending login with the cancel domain.
        host.back()

        assertEquals("com.fenvozo.cancel", domain("login"))
    }

    @Test
    fun googleLoginWithoutPlayServicesAnswersTheServiceError() {
        start()
        // availability is shared by every test, so the finally block restores SUCCESS even if the
        // call throws.
        GoogleApiAvailability.availability = ConnectionResult.SERVICE_MISSING
        try {
            host.call("AuthWrapper.login", google, "google")
        } finally {
            GoogleApiAvailability.availability = ConnectionResult.SUCCESS
        }

        // The error carries the Google provider's own domain.
        assertEquals("com.fenvozo.auth.google", domain("google"))
        assertEquals(30302, result("google").getInt("errorCode"))
        // statusCode is the ConnectionResult code as text, and SERVICE_MISSING is 1.
        assertEquals("1", result("google").getJSONObject("userInfo").getString("statusCode"))
        assertTrue(result("google").getString("errorMessage").contains("Google Play services"))
    }

    @Test
    fun anUnknownProviderGetsNoReply() {
        start()
        // Neither a class that does not exist nor a class that is not a provider gets any answer.
        host.call("AuthWrapper.login", "com.example.NoSuchProvider", "login")
        host.call("AuthWrapper.loginGeneric", "java.lang.String", "{}", "generic")

        assertNull(host.reply("login"))
        assertNull(host.reply("generic"))
    }

    @Test
    fun linkAddsAProviderToTheGuest() {
        start()
        registerGuest()
        // Links launcher credentials to the signed-in guest, and the current token is updated to
        // include them.
        host.call("AuthWrapper.linkGeneric", "com.fenvozo.auth.StoveAppProvider", """{"user_id":"lee@example.com","password":"pw"}""", "link")

        assertEquals("com.fenvozo.success", domain("link"))
        // The linked account is the first provider user of the current token.
        assertEquals("lee@example.com", token().getJSONObject("user").getJSONArray("providerUsers").getJSONObject(0).getString("userId"))
        host.call("AuthWrapper.link", "com.fenvozo.auth.StoveAppProvider", "link-app")
        assertEquals("com.fenvozo.success", domain("link-app"))
        // A second link, this time without a map, adds a second provider user.
        assertEquals(2, token().getJSONObject("user").getJSONArray("providerUsers").length())
    }

    @Test
    fun aLinkedLauncherAccountRefusesAWrongPassword() {
        start()
        registerGuest()
        host.call("AuthWrapper.linkGeneric", "com.fenvozo.auth.StoveAppProvider", """{"user_id":"mina@example.org","password":"pw-9"}""", "link")
        // The credentials linked above are checked at login, and a wrong password answers error
        // 10101.
        host.call("AuthWrapper.loginGeneric", "com.fenvozo.auth.StoveAppProvider", """{"user_id":"mina@example.org","password":"wrong"}""", "login")

        assertEquals(10101, result("login").getInt("errorCode"))
    }

    @Test
    fun linkWithoutATokenGetsNoReply() {
        start()
        // With no one signed in, the link call answers nothing.
        host.call("AuthWrapper.link", "com.fenvozo.auth.GuestProvider", "link")

        assertNull(host.reply("link"))
    }

    @Test
    fun fetchOperationAnswersSuccessWithoutNotice() {
        start()
        // fetchOperation answers success even when there is no operation notice.
        host.call("AuthWrapper.fetchOperation", "operation")

        assertEquals("com.fenvozo.success", domain("operation"))
    }

    @Test
    fun logoutDropsTheToken() {
        start()
        registerGuest()
        host.call("AuthWrapper.logout")

        assertNull(AuthWrapper.getAccessToken())
    }

    @Test
    fun setAccessTokenMakesItCurrent() {
        start()
        registerGuest()
        val saved = AuthWrapper.getAccessToken()!!
        host.call("AuthWrapper.logout")
        // Passing back the JSON string saved before logout makes that token current again.
        host.call("AuthWrapper.setAccessToken", saved)

        assertEquals(JSONObject(saved).getString("token"), token().getString("token"))
    }

    @Test
    fun refreshReplacesTheToken() {
        start()
        registerGuest()
        val before = token().getString("token")
        // Refresh must answer success and put a different token string in place.
        host.call("AuthWrapper.refresh", "refresh")

        assertEquals("com.fenvozo.success", domain("refresh"))
        assertNotEquals(before, token().getString("token"))
    }

    @Test
    fun termsSavedAreFetchedBackAsAgreed() {
        start()
        // Registers with only the required terms: agreedTerms marks all of them agreed, and the
        // optional ones are filtered out before sending.
        host.call("AuthWrapper.registerGameCenter", "player-1", JSONArray(agreedTerms()).let { all ->
            JSONArray().also { required -> (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getBoolean("isRequired") }.forEach { required.put(it) } }
        }.toString(), "guest")
        host.call("AuthWrapper.fetch", "before")
        // These are the optional terms, which the sign-up did not send.
        val optional = value("before").getJSONArray("termsOfServiceDataList").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.filter { !it.getBoolean("isRequired") }
        }
        // There must be at least one, and the fetch must show none of them agreed.
        assertTrue(optional.isNotEmpty() && optional.none { it.getBoolean("isAgreed") })

        // put returns the same JSONObject, so the list sent to save holds the optional terms with
        // isAgreed now true.
        host.call("AuthWrapper.save", JSONArray(optional.map { it.put("isAgreed", true) }).toString(), "save")
        host.call("AuthWrapper.fetch", "after")

        assertEquals("com.fenvozo.success", domain("save"))
        val after = value("after").getJSONArray("termsOfServiceDataList")
        // After saving, every term, required and optional, reads as agreed.
        assertTrue((0 until after.length()).all { after.getJSONObject(it).getBoolean("isAgreed") })
    }

    @Test
    fun gameProfileAndItsPropertiesAreKept() {
        start()
        registerGuest()
        // These calls take no reply identifier; their effect is read from user.gameProfile in the
        // current token.
        host.call("AuthWrapper.setGameProfile", """{"characterNumber":7,"world":"north"}""")
        host.call("AuthWrapper.setGameProfileProperties", """{"level":12}""")

        val profile = token().getJSONObject("user").getJSONObject("gameProfile")
        assertEquals(7, profile.getLong("characterNumber"))
        // Properties sit under gameProfile.properties rather than being merged into the profile
        // itself.
        assertEquals(12, profile.getJSONObject("properties").getInt("level"))
        assertNotNull(AuthWrapper.getAccessToken())
    }
}
