/*
 * Calls the Unity wrapper methods through the game host as a Unity game would, and plays the user
 * on the screens that open by typing into fields, clicking views by id name and choosing alert
 * buttons by number. Replies are read back per identifier with host.reply. start() must initialise
 * BaseWrapper and AuthWrapper before any other call. handleResult builds a result with a domain,
 * code, message and optional userInfo and passes it to AuthUIWrapper.handleResult, and the tests
 * then check the screen or alert shown and the final reply. Links opened externally are checked
 * through the host's output text, and process exits through ShadowProcess.
 */
package com.fenvozo.unity

import android.os.Process
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.auth
import com.fenvozo.stubs.server.captcha
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

/**
 * The captcha a login is answered with, and the screens and alerts AuthUIWrapper.handleResult shows for a result, as a
 * Unity game meets them, with a user on the screens.
 */
@RunWith(RobolectricTestRunner::class)
class AuthUIWrapperOperationTest {
    /** What the host reports, e.g. "(no activity here for Intent { act=android.intent.action.VIEW … })". */
    private val output = ByteArrayOutputStream()
    /**
     * The host prints into output with autoflush on, so its text can be searched right after each
     * call.
     */
    private val host = GameHost(PrintStream(output, true)).also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * The result object inside the reply's value; the !! fails the test when no reply has arrived
     * for that identifier.
     */
    private fun result(identifier: String) = host.reply(identifier)!!.getJSONObject("value").getJSONObject("result")

    /** The screen on top of the auth UI (not counting its alerts). */
    private fun screen() =
        (host.topActivity as FragmentActivity).supportFragmentManager.fragments.last { it !is DialogFragment }.javaClass.simpleName

    /**
     * The message view of the most recent dialog, as its text reads now.
     */
    private fun alertMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    private fun start() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
    }

    /** Registers an account with the sign-up terms agreed, then logs out: [map] null for a guest. */
    private fun registerAndLogout(provider: String, map: String?) {
        host.call("AuthWrapper.fetchForRegister", "terms")
        val terms = host.reply("terms")!!.getJSONObject("value").getJSONArray("termsOfServiceDataList")
        // Every term is marked agreed before registering.
        for (i in 0 until terms.length()) terms.getJSONObject(i).put("isAgreed", true)
        if (map == null) {
            host.call("AuthWrapper.register", provider, terms.toString(), "register")
        } else {
            host.call("AuthWrapper.registerGeneric", provider, map, terms.toString(), "register")
        }
        // Registration must succeed before logout so that a later login finds the account.
        assertEquals("com.fenvozo.success", result("register").getString("domain"))
        host.call("AuthWrapper.logout")
    }

    private fun handleResult(identifier: String, domain: String, code: Int, userInfo: Map<String, String>?) {
        // errorMessage is "server text <code>", so an alert showing that text reveals the server's
        // message was used rather than a local one.
        val json = JSONObject().put("domain", domain).put("errorCode", code).put("errorMessage", "server text $code")
        if (userInfo != null) json.put("userInfo", JSONObject(userInfo))
        host.call("AuthUIWrapper.handleResult", json.toString(), identifier)
    }

    @Test
    fun aLoginAnsweredWithTheCaptchaErrorOpensTheCaptchaScreenAndGoesOnWithTheTypedCharacters() {
        start()
        registerAndLogout(EMAIL, """{"user_id":"kim@example.com","password":"secret"}""")
        // One failed login before the server demands a captcha.
        host.server.captcha.failuresBeforeCaptcha = 1
        host.call("AuthWrapper.login", EMAIL, "login")
        host.type("email_edit_text", "kim@example.com")
        host.type("password_edit_text", "wrong")
        host.click("login_button")
        // Dismisses the wrong-password alert with its first button.
        host.alert(1)

        // After one wrong password the server wants a captcha: the captcha screen opens with the error over it.
        host.type("password_edit_text", "secret")
        host.click("login_button")
        assertTrue(screen().startsWith("CaptchaFragment"))
        assertEquals("[49701] Please enter the characters shown.", alertMessage())
        host.alert(1)

        // Wrong characters: a new captcha and the 49702 error; the right ones: the login goes on.
        host.type("confirm_edit_text", "nonsense")
        host.click("confirm_button")
        assertEquals("[49702] The characters entered do not match.", alertMessage())
        host.alert(1)
        // The login has not answered yet while the captcha is pending.
        assertNull(host.reply("login"))
        host.type("confirm_edit_text", host.server.captcha.characters)
        host.click("confirm_button")

        assertEquals("com.fenvozo.success", result("login").getString("domain"))
        val logins = host.server.calls().filter { it.path == "/mmember/v3/login" }
        // Four login requests in all, the last carrying a captcha-key header.
        assertEquals(4, logins.size)
        assertTrue(logins.last().headers.getValue("captcha-key").startsWith("captcha-"))
    }

    @Test
    fun maintenanceAndAForcedUpdateEndTheGameAnOptionalUpdateCanBePutOff() {
        start()
        val maintenance = JSONObject().put("notice_title", "Maintenance").put("notice_start_dt", 1_700_000_000_000L)
            .put("notice_end_dt", 1_700_003_600_000L).put("notice_message", "Back soon").put("notice_url", "https://notice.example/1")
        // 30003 with a maintenance_config opens ForceExitFragment; going back from it kills the
        // process.
        handleResult("maintenance", "com.fenvozo.auth", 30003, mapOf("maintenance_config" to maintenance.toString()))
        assertEquals("ForceExitFragment", screen())
        host.back()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // Clears the kill record so that later checks see only new kills.
        ShadowProcess.clearKilledProcesses()

        fun update(type: String) = mapOf(
            "update_config" to JSONObject().put("update_type", type).put("update_version", "9.0")
                .put("update_url", "https://store.example/app").toString()
        )
        handleResult("optional", "com.fenvozo.auth", 30004, update("OPTIONAL_UPDATE"))
        assertEquals("AppUpdateFragment", screen())
        host.click("update_button")
        // Nothing under Robolectric handles the store link, so the host reports the VIEW Intent in
        // output.
        assertTrue(output.toString().contains("act=android.intent.action.VIEW dat=https://store.example/"))
        host.click("cancel_button")
        // Putting an optional update off answers success, and the process stays alive.
        assertEquals("com.fenvozo.success", result("optional").getString("domain"))
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        handleResult("forced", "com.fenvozo.auth", 30004, update("ENFORCE_UPDATE"))
        // A forced update cannot be put off: going back kills the process.
        host.back()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun aSanctionShowsItsReasonAndPeriodAndASanctionWithoutDataStillAnswers() {
        start()
        val restrict = JSONObject().put("message", "cheating").put("banStartDt", 1_700_000_000_000L).put("banEndDt", 1_700_086_400_000L)
        // 43104 with restrict data opens SanctionFragment, whose message view includes the reason.
        handleResult("sanction", "com.fenvozo.server", 43104, mapOf("restrict" to restrict.toString()))
        assertEquals("SanctionFragment", screen())
        assertTrue(host.topActivity.findViewById<TextView>(idOf("message")).text.contains("cheating"))
        host.click("confirm_button")
        // Confirming answers with userAction "sanction" in userInfo and kills the process.
        assertEquals("sanction", result("sanction").getJSONObject("userInfo").getString("userAction"))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        // restrict that is not JSON still yields a success answer.
        handleResult("no-data", "com.fenvozo.server", 43104, mapOf("restrict" to "not json"))
        assertEquals("com.fenvozo.success", result("no-data").getString("domain"))
    }

    @Test
    fun theWithdrawalNoticeCancelsTheWithdrawalAndAnInactiveAccountIsReactivated() {
        start()
        registerAndLogout(GUEST, null)
        // The last token issued and its account, which is the guest just registered.
        val (token, account) = host.server.auth.accessTokens.entries.last().toPair()
        account.withdrawn = true
        host.call("AuthWrapper.login", GUEST, "withdrawn")
        // Logging in to the withdrawn account answers 44001.
        assertEquals(44001, result("withdrawn").getInt("errorCode"))

        // The game hands the login's answer on: the notice of the withdrawal, whose first button cancels it.
        host.call("AuthUIWrapper.handleResult", result("withdrawn").toString(), "notice")
        host.alert(1)
        assertEquals("com.fenvozo.success", result("notice").getString("domain"))
        assertFalse(account.withdrawn)
        // Closing the notice instead answers a cancel, so the game can tell the user declined.
        account.withdrawn = true
        host.call("AuthWrapper.login", GUEST, "withdrawn-again")
        host.call("AuthUIWrapper.handleResult", result("withdrawn-again").toString(), "closed")
        // The second button.
        host.alert(2)
        assertEquals("com.fenvozo.cancel", result("closed").getString("domain"))

        // 44000 carrying the member number and access token; confirming calls the activation
        // endpoint.
        handleResult("inactive", "com.fenvozo.server", 44000, mapOf("member_no" to "${account.memberNumber}", "access_token" to token))
        host.alert(1)
        assertEquals("com.fenvozo.success", result("inactive").getString("domain"))
        assertTrue(host.server.calls().any { it.path == "/mauth/v5/member/activation" })
    }

    @Test
    fun anIpBlockOffersTheInquiryPageAndOtherErrorsShowTheirLocalizedText() {
        start()
        // 49501 without userInfo: the alert shows the server's own text, and its third button
        // opens a page under the server's base URL.
        handleResult("ip-block", "com.fenvozo.server", 49501, null)
        assertEquals("server text 49501", alertMessage())
        host.alert(3)
        assertTrue(output.toString().contains("act=android.intent.action.VIEW dat=${host.server.baseUrl}/"))
        assertEquals("com.fenvozo.success", result("ip-block").getString("domain"))

        handleResult("localized", "com.fenvozo.server", 41004, null)
        // 41004 has a local text, while 40002 has none, so 40002 shows the server's text after its
        // code.
        assertEquals("[41004] The password does not follow the rules.", alertMessage())
        host.alert(1)
        handleResult("plain", "com.fenvozo.server", 40002, null)
        assertEquals("[40002] server text 40002", alertMessage())
        host.alert(1)
        // Both answered success once their alerts were dismissed.
        assertEquals("com.fenvozo.success", result("localized").getString("domain"))
        assertEquals("com.fenvozo.success", result("plain").getString("domain"))
    }

    /**
     * getIdentifier returns 0 when the top activity's package has no id of that name.
     */
    private fun idOf(name: String) = host.topActivity.resources.getIdentifier(name, "id", host.topActivity.packageName)

    /**
     * Provider class names passed as the provider argument of the AuthWrapper calls.
     */
    private companion object {
        const val GUEST = "com.fenvozo.auth.GuestProvider"
        const val EMAIL = "com.fenvozo.auth.ui.email.EmailProvider"
    }
}
