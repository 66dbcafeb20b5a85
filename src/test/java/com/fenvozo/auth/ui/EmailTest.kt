/*
 * Walks the e-mail provider's login, sign-up, find-password, change-password and verify screens
 * end to end. Every test runs start first, and most then register an account through the
 * registration helper. The tests drive screens by typing into and clicking views named by id, and
 * they read replies by identifier. Alerts are read from the latest Robolectric dialog and must be
 * dismissed with host.alert(1) before the next step. The server's recorded calls and its mail box
 * show what was sent. A refused attempt leaves no reply under its identifier, which several checks
 * assert as null.
 */
package com.fenvozo.auth.ui

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.email
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The e-mail account screens as a Unity game reaches them (AuthWrapper.login with the e-mail provider, the login and
 * manage-account screens of AuthUIWrapper), with a user on them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EmailTest {
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * Every reply helper goes through value, whose !! fails the test when no reply came under the
     * identifier.
     */
    private fun value(identifier: String) = host.reply(identifier)!!.getJSONObject("value")

    private fun result(identifier: String) = value(identifier).getJSONObject("result")

    /**
     * Reads the member number from the reply's accessToken, so that two replies can be compared as
     * the same account.
     */
    private fun memberNumber(identifier: String) =
        value(identifier).getJSONObject("accessToken").getJSONObject("user").getLong("memberNumber")

    /** The screen on top of AuthUiActivity, or the plain activity's name when the UI is closed. */
    private fun screen(): String = (host.topActivity as? AppCompatActivity)?.supportFragmentManager?.fragments
        ?.lastOrNull { it.isVisible }?.javaClass?.simpleName ?: host.topActivity.javaClass.simpleName

    /** The message of the alert shown last. */
    private fun alert(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Expected alert texts are built from the same string resources the screens use, read through
     * the top activity.
     */
    private fun string(id: Int) = host.topActivity.getString(id)

    /**
     * Offers both the guest and the e-mail providers. Every test calls this before any login or
     * register call.
     */
    private fun start() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
        host.call("AuthUIWrapper.setProviders", JSONArray(listOf(GUEST, EMAIL)).toString())
    }

    /** Registers kim@example.com (password "secret") with the sign-up terms agreed; it stays signed in. */
    private fun registerKim() {
        host.call("AuthWrapper.fetchForRegister", "terms")
        val terms = value("terms").getJSONArray("termsOfServiceDataList")
        for (i in 0 until terms.length()) terms.getJSONObject(i).put("isAgreed", true)
        // The account stays signed in afterwards, so tests that need the login screen log out
        // first.
        host.call("AuthWrapper.registerGeneric", EMAIL, KIM, terms.toString(), "register")
        assertEquals("com.fenvozo.success", result("register").getString("domain"))
    }

    /**
     * Opens the e-mail login screen under the identifier and submits the typed credentials. A
     * refused login leaves no reply, so check the alert instead.
     */
    private fun emailLogin(identifier: String, email: String, password: String) {
        host.call("AuthWrapper.login", EMAIL, identifier)
        host.type("email_edit_text", email)
        host.type("password_edit_text", password)
        host.click("login_button")
    }

    @Test
    fun emailLoginOpensItsScreenAndChecksThePassword() {
        start()
        registerKim()
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.login", EMAIL, "login")
        assertEquals("EmailLoginFragmentLegacy", screen())

        // No password: refused on the screen, nothing sent.
        host.type("email_edit_text", "kim@example.com")
        host.click("login_button")
        assertEquals(string(R.string.stove_auth_ui_email_alert_check_email_or_password), alert())
        host.alert(1)
        assertFalse(host.server.calls().any { it.path == "/mmember/v3/login" })

        host.type("password_edit_text", "wrong")
        host.click("login_button")
        // A wrong password shows the server's code in brackets before the message. The game gets
        // no reply yet, so the screen stays open for another try.
        assertEquals("[10101] " + string(R.string.stove_auth_ui_confirm_password_wrong_password), alert())
        host.alert(1)
        assertNull(host.reply("login"))

        host.type("password_edit_text", "secret")
        host.click("login_button")
        // The correct password logs into the same member that registered.
        assertEquals(memberNumber("register"), memberNumber("login"))

        // The login screen's inline e-mail login (the typed map) is checked the same way.
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.loginGeneric", EMAIL, """{"user_id":"kim@example.com","password":"wrong"}""", "typed")
        // Unlike the screen, loginGeneric answers a wrong password at once with errorCode 10101 in
        // its result.
        assertEquals(10101, result("typed").getInt("errorCode"))
    }

    /** An alert that the system rebuilds with its screen (as on a rotation) still shows its message and a button that closes it. */
    @Test
    fun aRebuiltAlertKeepsItsMessageAndButton() {
        start()
        registerKim()
        host.call("AuthWrapper.logout")
        emailLogin("login", "kim@example.com", "wrong")
        // recreate rebuilds the activity as a configuration change would. The alert must come back
        // with the same message and close with its button, leaving no dialog showing.
        host.topActivity.recreate()
        host.settle()
        assertEquals("[10101] " + string(R.string.stove_auth_ui_confirm_password_wrong_password), alert())
        host.alert(1)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun aNewEmailAccountSignsUpWithTermsAndLogsInAndCannotSignUpTwice() {
        start()
        // Through the login UI, register opens the terms, and Start after select-all opens
        // RegisterFragment. register_confirm then answers the pending sign-up call.
        host.call("AuthUIWrapper.login", "sign-up")
        host.click("register")
        host.click("select_all_check_box")
        host.click("start_button")
        assertEquals("RegisterFragment", screen())
        host.type("email_edit_text", "lee@example.com")
        host.type("password_edit_text", "pass1")
        host.type("password_confirm_edit_text", "pass1")
        host.click("register_confirm")
        assertEquals("com.fenvozo.success", result("sign-up").getString("domain"))

        host.call("AuthWrapper.logout")
        emailLogin("login", "lee@example.com", "pass1")
        // The new account logs in by e-mail under the same member number as at sign-up.
        assertEquals(memberNumber("sign-up"), memberNumber("login"))

        // Again from the e-mail login screen: the already-registered alert; "log in" returns to that screen.
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.login", EMAIL, "again")
        host.click("register")
        host.click("select_all_check_box")
        host.click("start_button")
        host.type("email_edit_text", "lee@example.com")
        host.type("password_edit_text", "other")
        host.type("password_confirm_edit_text", "other")
        host.click("register_confirm")
        assertEquals(string(R.string.stove_auth_ui_email_alert_already_registered_email), alert())
        host.alert(1)
        assertEquals("EmailLoginFragmentLegacy", screen())
        // The second sign-up attempt leaves no reply; the flow stays open at the e-mail login
        // screen.
        assertNull(host.reply("again"))
    }

    @Test
    fun findPasswordSendsTheMailAndChangePasswordChecksTheOldOne() {
        start()
        registerKim()
        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.login", EMAIL, "login")
        host.type("email_edit_text", "nobody@example.com")
        host.click("find_password")
        // The screen starts with the e-mail typed.
        host.click("send_email_button")
        // An unregistered address gets its alert and sends no mail. Back then returns to the login
        // screen.
        assertEquals(string(R.string.stove_auth_ui_email_alert_unregistered_email), alert())
        host.alert(1)
        host.back()

        host.type("email_edit_text", "kim@example.com")
        host.click("find_password")
        host.click("send_email_button")
        assertEquals(string(R.string.stove_auth_ui_email_alert_sent_successfully), alert())
        host.alert(1)
        assertEquals("EmailLoginFragmentLegacy", screen())
        // Exactly one mail was recorded: a reset mail to the registered address. The unregistered
        // attempt added none.
        assertEquals(listOf("kim@example.com" to "reset"), host.server.email.mails.map { it.to to it.kind })

        host.type("password_edit_text", "secret")
        host.click("login_button")
        host.call("AuthUIWrapper.manageAccount", "manage")
        host.click("reset_password")
        // A wrong current password is refused with the same bracketed code. The new-password
        // fields keep their text, so only the current one is retyped.
        host.type("current_password_edit_text", "wrong")
        host.type("password_edit_text", "newer")
        host.type("confirm_password_edit_text", "newer")
        host.click("confirm_button")
        assertEquals("[10101] " + string(R.string.stove_auth_ui_confirm_password_wrong_password), alert())
        host.alert(1)
        host.type("current_password_edit_text", "secret")
        host.click("confirm_button")
        assertEquals(string(R.string.stove_auth_ui_reset_password_succeed), alert())
        host.alert(1)
        // After the success alert, the flow is back on the manage screen.
        assertEquals("ManageAccountFragmentLegacy", screen())
        host.click("close_button")

        host.call("AuthWrapper.logout")
        host.call("AuthWrapper.loginGeneric", EMAIL, """{"user_id":"kim@example.com","password":"newer"}""", "new")
        // Logging in with the new password reaches the same member, so the change took effect on
        // the server.
        assertEquals(memberNumber("register"), memberNumber("new"))
    }

    @Test
    fun verifyAndVerifyAnotherSendTheMailAndFetchVerifiedTellsTheState() {
        start()
        registerKim()
        host.call("AuthUIWrapper.manageAccount", "manage")
        host.click("verify")
        // The verify screen starts with the account's address filled in.
        assertEquals("kim@example.com", host.topActivity.findViewById<TextView>(R.id.email_edit_text).text.toString())
        // The sign-up e-mail counts as verified.
        host.click("send_email_button")
        assertEquals("[10140] " + string(R.string.stove_auth_ui_email_verify_exist), alert())
        host.alert(1)

        // verify_another lets a different address be typed, and a mail is sent to it.
        host.click("verify_another")
        host.type("email_edit_text", "lee@example.com")
        host.click("send_email_button")
        assertEquals(string(R.string.stove_auth_ui_email_alert_sent_successfully), alert())
        host.alert(1)

        var verified: Pair<Boolean, String?>? = null
        // fetchVerified reports false with the new address while its mail is unopened.
        Email.fetchVerified(host.game) { _, isVerified, address -> verified = isVerified to address }
        host.settle()
        assertEquals(false to "lee@example.com", verified)

        // The user opens the mail.
        synchronized(host.server) { host.server.email.open(host.server.email.mails.last()) }
        Email.fetchVerified(host.game) { _, isVerified, address -> verified = isVerified to address }
        host.settle()
        assertEquals(true to "lee@example.com", verified)
    }

    /**
     * Provider class names and the registration map JSON used by these tests.
     */
    private companion object {
        const val GUEST = "com.fenvozo.auth.GuestProvider"
        const val EMAIL = "com.fenvozo.auth.ui.email.EmailProvider"
        const val KIM = """{"user_id":"kim@example.com","password":"secret"}"""
    }
}
