/*
 * Drives the login UI through the same name-keyed calls a Unity game makes, with a user tapping
 * its views by id. Each test first runs start(), which initializes the base and auth layers and
 * passes setProviders a JSON array of provider class names. It then calls AuthUIWrapper.login with
 * a reply identifier and works the screens. Replies are read back by that identifier through
 * value(), domain() and memberNumber(), and screen() reports which activity is on top.
 * registerAndLogout creates an earlier account, so the login history holds it before the UI opens.
 */
package com.fenvozo.unity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login UI (AuthUIWrapper.login and setProviders) as a Unity game calls it, with a user on its screens. */
@RunWith(RobolectricTestRunner::class)
class AuthUIWrapperTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host; freshProcess runs
     * right after the host is built.
     */
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * Every call takes a reply identifier as its last argument; the !! fails the test when nothing
     * was answered under that identifier.
     */
    private fun value(identifier: String) = host.reply(identifier)!!.getJSONObject("value")

    private fun domain(identifier: String) = value(identifier).getJSONObject("result").getString("domain")

    /**
     * Comparing this between the register and login replies shows that the login reached the same
     * member rather than a new one.
     */
    private fun memberNumber(identifier: String) =
        value(identifier).getJSONObject("accessToken").getJSONObject("user").getLong("memberNumber")

    /**
     * The tests expect "AuthUiActivity" while the login UI is open and "Activity" once it has
     * closed.
     */
    private fun screen() = host.topActivity.javaClass.simpleName

    /** Starts the SDK and gives the login UI guest, e-mail and the launcher app. */
    private fun start() {
        // Base initialization runs first, then auth, then setProviders; every test that opens the
        // login UI after a sign-up follows this order.
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
        host.call("AuthUIWrapper.setProviders", JSONArray(listOf(GUEST, EMAIL, APP)).toString())
    }

    /** Registers an account with the sign-up terms agreed, then logs out: [map] null for a guest. */
    private fun registerAndLogout(provider: String, map: String?) {
        host.call("AuthWrapper.fetchForRegister", "terms")
        val terms = value("terms").getJSONArray("termsOfServiceDataList")
        // Every term, required or optional, is marked agreed before the list is sent back.
        for (i in 0 until terms.length()) terms.getJSONObject(i).put("isAgreed", true)
        // A null map selects the plain register call; otherwise the map JSON goes to
        // registerGeneric along with the same terms.
        if (map == null) {
            host.call("AuthWrapper.register", provider, terms.toString(), "register")
        } else {
            host.call("AuthWrapper.registerGeneric", provider, map, terms.toString(), "register")
        }
        // Checked before logout, so a failed sign-up stops the test here instead of showing up
        // later as a wrong login.
        assertEquals("com.fenvozo.success", domain("register"))
        // Logging out keeps the account in the login history, which the history screen and the
        // delete test below rely on.
        host.call("AuthWrapper.logout")
    }

    @Test
    fun guestLoginFromTheLoginScreen() {
        start()
        registerAndLogout(GUEST, null)
        host.call("AuthUIWrapper.login", "login")
        assertEquals("AuthUiActivity", screen())

        // The guest account already exists, so tapping guest logs in directly, with no terms
        // screen.
        host.click("guest")

        assertEquals("com.fenvozo.success", domain("login"))
        assertEquals(memberNumber("register"), memberNumber("login"))
        assertEquals("Activity", screen())
    }

    @Test
    fun emailLoginFromTheLoginScreenAndOneClickLoginFromHistory() {
        start()
        // An address with a plus sign and a long top-level domain is valid too.
        registerAndLogout(EMAIL, """{"user_id":"kim+play@example.photography","password":"secret"}""")

        // The e-mail account is in the history: the one-click screen opens; another account leads to the login screen.
        host.call("AuthUIWrapper.login", "login")
        host.click("start_another_account")
        host.type("email_edit_text", "kim+play@example.photography")
        host.type("password_edit_text", "secret")
        host.click("login_button")
        assertEquals("com.fenvozo.success", domain("login"))
        assertEquals(memberNumber("register"), memberNumber("login"))

        host.call("AuthWrapper.logout")
        // The logout keeps the history, so the one-click screen opens again, and its main row
        // signs in without any typing.
        host.call("AuthUIWrapper.login", "one-click")
        host.click("main")
        assertEquals("com.fenvozo.success", domain("one-click"))
        assertEquals(memberNumber("register"), memberNumber("one-click"))
    }

    @Test
    fun anAccountNotRegisteredYetSignsUpAfterTheTerms() {
        start()
        host.call("AuthUIWrapper.login", "login")
        // No account exists yet, so tapping guest opens the sign-up terms instead of logging in.
        host.click("guest")
        // The login reply is held back until the terms are accepted.
        assertNull(host.reply("login"))

        host.click("select_all_check_box")
        host.click("start_button")

        assertEquals("com.fenvozo.success", domain("login"))
        // The request to /mauth/v5/member shows that a new member was created rather than an
        // existing one logged in.
        assertTrue(host.server.calls().any { it.path == "/mauth/v5/member" })
        assertEquals("Activity", screen())
    }

    @Test
    fun deletingTheLastHistoryLeadsToTheLoginScreen() {
        start()
        registerAndLogout(EMAIL, """{"user_id":"kim@example.com","password":"secret"}""")
        host.call("AuthUIWrapper.login", "login")
        // Removing the only history entry takes the UI straight to the login screen, so no
        // start_another_account tap is needed before typing.
        host.click("provider_delete")

        // AccessToken keeps the history against the game's context, and after the delete it is an
        // empty list.
        assertEquals(emptyList<Any>(), AccessToken.getLoginHistories(host.game))
        host.type("email_edit_text", "kim@example.com")
        host.type("password_edit_text", "secret")
        host.click("login_button")
        assertEquals("com.fenvozo.success", domain("login"))
    }

    @Test
    fun anEmptyPasswordOrAMalformedEmailIsRefused() {
        start()
        host.call("AuthUIWrapper.login", "login")
        // The first attempt has a valid address but no password.
        host.type("email_edit_text", "kim@example.com")
        host.click("login_button")
        // The second has a password but an address with no @ or domain.
        host.type("email_edit_text", "not-an-email")
        host.type("password_edit_text", "secret")
        host.click("login_button")

        // Neither attempt produced any reply, and the login UI is still on top.
        assertNull(host.reply("login"))
        assertEquals("AuthUiActivity", screen())
    }

    @Test
    fun backCancelsTheLogin() {
        start()
        host.call("AuthUIWrapper.login", "login")
        host.back()

        assertEquals("com.fenvozo.cancel", domain("login"))
        // isNull is true for a null or missing accessToken, so the cancel reply carries no token.
        assertTrue(value("login").isNull("accessToken"))
        assertEquals("Activity", screen())
    }

    @Test
    fun setProvidersKeepsTheLoadableProvidersAndTheLoginScreenShowsThem() {
        // Only base initialization runs here: setProviders and the login screen are checked
        // without AuthWrapper.initialize.
        host.call("BaseWrapper.initialize", "live", "init")
        // The middle name is no loadable class, so it is dropped while the other two keep their
        // order.
        host.call("AuthUIWrapper.setProviders", JSONArray(listOf(GUEST, "com.example.NoSuchProvider", GOOGLE)).toString())

        // The two kept providers, guest and then Google, report provider types 0 and 9.
        assertEquals(listOf(0, 9), AuthUI.getProviders().map { it.providerType })
        host.call("AuthUIWrapper.login", "login")
        val screen = host.topActivity
        // Looks the view up by its resource name in the activity's own package and checks that it
        // is visible.
        fun shown(name: String) =
            screen.findViewById<View>(screen.resources.getIdentifier(name, "id", screen.packageName)).visibility == View.VISIBLE
        assertEquals(true, shown("guest"))
        // The launcher app was not passed to setProviders, so its button is hidden.
        assertEquals(false, shown("app_login_button"))
        // Google is a row of the list; guest, e-mail and the app have their own buttons.
        val list = screen.findViewById<RecyclerView>(screen.resources.getIdentifier("list_view", "id", screen.packageName))
        assertEquals(1, list.adapter!!.itemCount)
    }

    /**
     * Fully qualified class names, which setProviders and the register and login calls take as
     * strings.
     */
    private companion object {
        const val GUEST = "com.fenvozo.auth.GuestProvider"
        const val EMAIL = "com.fenvozo.auth.ui.email.EmailProvider"
        const val APP = "com.fenvozo.auth.StoveAppProvider"
        const val GOOGLE = "com.fenvozo.auth.google.GoogleProvider"
    }
}
