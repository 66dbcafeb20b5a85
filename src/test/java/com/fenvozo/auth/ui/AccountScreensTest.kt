/*
 * Drives the account screens through a GameHost. Each test calls wrapper methods by name with a
 * reply identifier, taps views by their id names, and reads the JSON reply stored under that
 * identifier. A host is built for each test, freshProcess runs right after it is constructed, and
 * tearDown closes it. Most tests first run member, which initializes the SDK and registers a
 * signed-in account. The helpers then unpack the reply's value object, read the visible screen and
 * the stored access token, and count the calls the server recorded.
 */
package com.fenvozo.auth.ui

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.result.Result
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.auth
import com.fenvozo.unity.AuthWrapper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The terms, link, manage-account and withdraw screens as a Unity game opens them (AuthUIWrapper), with a user on
 * them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Runs once per test instance: GameHost is constructed first, then freshProcess runs, both
     * before any test body.
     */
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /**
     * Unwraps reply, then value, then result. The !! fails the test with an exception when no
     * reply came under the identifier, instead of comparing against null.
     */
    private fun result(identifier: String) = host.reply(identifier)!!.getJSONObject("value").getJSONObject("result")

    private fun domain(identifier: String) = result(identifier).getString("domain")

    /**
     * Reads the terms list from the reply's value object, not from its result.
     */
    private fun terms(identifier: String) = host.reply(identifier)!!.getJSONObject("value").getJSONArray("termsOfServiceDataList")

    /** The screen on top of AuthUiActivity, or the plain activity's name when the UI is closed. */
    private fun screen(): String = (host.topActivity as? AppCompatActivity)?.supportFragmentManager?.fragments
        ?.lastOrNull { it.isVisible }?.javaClass?.simpleName ?: host.topActivity.javaClass.simpleName

    /**
     * Parses the current access token JSON string. The !! throws when nobody is signed in, so call
     * this only after a successful register, login or link.
     */
    private fun token() = JSONObject(AuthWrapper.getAccessToken()!!)

    /**
     * Counts the recorded POST calls to the agreements path. The agree tests use this count to
     * tell a saved terms choice from one that is only returned.
     */
    private fun termsSaves() = host.server.calls().count { it.method == "POST" && it.path == "/tos/v2.0/agreements" }

    /** Starts the SDK and registers an account with the sign-up terms agreed: [map] null for a guest. */
    private fun member(provider: String, map: String?) {
        // The base wrapper is initialized before the auth wrapper. The list fetched by
        // fetchForRegister is the one sent back to register.
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
        host.call("AuthWrapper.fetchForRegister", "sign-up")
        val list = terms("sign-up")
        // Every fetched term is marked agreed before registering.
        // agreeShowsTheTermsAndSavesTheChosenList relies on this: its first select-all click
        // clears every term.
        for (i in 0 until list.length()) list.getJSONObject(i).put("isAgreed", true)
        // A null map picks register with the provider alone; otherwise registerGeneric also sends
        // the map JSON.
        if (map == null) {
            host.call("AuthWrapper.register", provider, list.toString(), "register")
        } else {
            host.call("AuthWrapper.registerGeneric", provider, map, list.toString(), "register")
        }
        assertEquals("com.fenvozo.success", domain("register"))
    }

    @Test
    fun agreeShowsTheTermsAndSavesTheChosenList() {
        member(GUEST, null)
        host.call("AuthUIWrapper.agree", "agree")
        assertEquals("TermsOfServiceFragmentLegacy", screen())
        val start = host.topActivity.findViewById<TextView>(R.id.start_button)

        // Registered with every term agreed: "agree to all" clears them all, and Start waits for the required ones.
        host.click("select_all_check_box")
        assertFalse(start.isEnabled)
        host.click("select_all_check_box")
        // The second click agrees to all again and enables Start. The reply then lists every term
        // as agreed, exactly one agreements POST is made, and the plain Activity is back on top.
        host.click("start_button")

        assertEquals("com.fenvozo.success", domain("agree"))
        val list = terms("agree")
        assertTrue(list.length() > 0 && (0 until list.length()).all { list.getJSONObject(it).getBoolean("isAgreed") })
        assertEquals(1, termsSaves())
        assertEquals("Activity", screen())
    }

    @Test
    fun agreeForRegisterAnswersTheChoiceUnsavedOrACancel() {
        member(GUEST, null)
        host.call("AuthUIWrapper.agreeForRegister", "register-terms")
        val start = host.topActivity.findViewById<TextView>(R.id.start_button)
        // Start begins disabled here, and one select-all click enables it.
        assertFalse(start.isEnabled)

        host.click("select_all_check_box")
        assertTrue(start.isEnabled)
        host.click("start_button")

        assertEquals("com.fenvozo.success", domain("register-terms"))
        assertTrue(terms("register-terms").length() > 0)
        // The choice is only returned in the reply: no agreements POST is recorded.
        assertEquals(0, termsSaves())

        // A term's page opens over the list, and Back returns to the list; Back there cancels.
        host.call("AuthUIWrapper.agreeForRegister", "cancel")
        host.click("more")
        assertEquals("TermsOfServiceDetailFragmentLegacy", screen())
        host.back()
        assertEquals("TermsOfServiceFragmentLegacy", screen())
        host.back()
        assertEquals(Result.canceledResult.domain, domain("cancel"))
        assertEquals("Activity", screen())
    }

    @Test
    fun anEmptyTermsListAnswersSuccessAtOnce() {
        var answer: Pair<Result, List<TermsOfServiceData>>? = null
        // Sets the listener directly and starts AuthUiActivity with the termsOfService type and no
        // list. The listener receives success with an empty list, and no terms fragment is left
        // showing.
        TermsOfServiceUI.pendingListener = { result, list -> answer = result to list }
        host.game.startActivity(Intent().setClassName(host.game, "com.fenvozo.auth.ui.AuthUiActivity").putExtra("type", "termsOfService"))
        host.settle()

        assertEquals(Result.successResult to emptyList<TermsOfServiceData>(), answer)
        assertEquals("Activity", screen())
    }

    @Test
    fun linkAddsASecondProviderAndNeedsAToken() {
        host.call("AuthUIWrapper.link", "no-token")
        // Called with nobody initialized or signed in, link answers with errorCode 30002 in its
        // result.
        assertEquals(30002, result("no-token").getInt("errorCode"))

        member(GUEST, null)
        // Only the APP provider is offered, so the main button clicked next links that provider.
        // The token's provider users then hold type 100 alone.
        host.call("AuthUIWrapper.setProviders", JSONArray(listOf(APP)).toString())
        host.call("AuthUIWrapper.link", "link")
        assertEquals("LinkFragmentLegacy", screen())
        host.click("main")

        assertEquals("com.fenvozo.success", domain("link"))
        // The guest's own identity is not among the provider users: the launcher app is the one linked.
        val users = token().getJSONObject("user").getJSONArray("providerUsers")
        assertEquals(listOf(100), (0 until users.length()).map { users.getJSONObject(it).getInt("type") })
    }

    @Test
    fun linkingAnEmailAccountAsksForItThenLinksIt() {
        member(GUEST, null)
        host.server.auth.passwords["1:lee@example.com"] = "secret"  // a membership with no game account yet
        host.call("AuthUIWrapper.setProviders", JSONArray(listOf(EMAIL)).toString())
        host.call("AuthUIWrapper.link", "link")
        // main leads to the e-mail form, where the typed credentials link that membership. The
        // token then holds one provider user, of type 1.
        host.click("main")
        host.type("email_edit_text", "lee@example.com")
        host.type("password_edit_text", "secret")
        host.click("login_button")

        assertEquals("com.fenvozo.success", domain("link"))
        val users = token().getJSONObject("user").getJSONArray("providerUsers")
        assertEquals(listOf(1), (0 until users.length()).map { users.getJSONObject(it).getInt("type") })
    }

    @Test
    fun manageAccountShowsTheMemberAndOpensItsScreens() {
        member(EMAIL, """{"user_id":"kim@example.com","password":"secret"}""")
        host.call("AuthUIWrapper.manageAccount", "manage")
        val memberNumber = token().getJSONObject("user").getLong("memberNumber")
        // The account info text must contain the member number taken from the access token.
        assertTrue(host.topActivity.findViewById<TextView>(R.id.account_info).text.contains(memberNumber.toString()))

        // Each button must open its screen, and Back must return to the manage screen. The button
        // name is the assertion message, so a failure names the step.
        for ((button, opened) in listOf(
            "link" to "LinkFragmentLegacy",
            "verify" to "VerifyFragment",
            "reset_password" to "ChangePasswordFragment",
            "withdraw" to "WithdrawFragmentLegacy",
        )) {
            host.click(button)
            assertEquals(button, opened, screen())
            host.back()
            assertEquals(button, "ManageAccountFragmentLegacy", screen())
        }
        // Closing the manage screen answers a cancel, not success.
        host.click("close_button")

        assertEquals(Result.canceledResult.domain, domain("manage"))
    }

    @Test
    fun withdrawAnswersTheWithdrawUserActionOrACancel() {
        member(EMAIL, """{"user_id":"kim@example.com","password":"secret"}""")
        // The first withdraw screen is left with Back before any choice, which answers a cancel.
        host.call("AuthUIWrapper.withdraw", "cancel")
        host.back()
        assertEquals(Result.canceledResult.domain, domain("cancel"))

        host.call("AuthUIWrapper.withdraw", "withdraw")
        val withdraw = host.topActivity.findViewById<TextView>(R.id.withdraw)
        // The withdraw button stays disabled until check_box is ticked.
        assertFalse(withdraw.isEnabled)
        host.click("check_box")
        host.click("withdraw")
        assertEquals("WithdrawCompletedFragment", screen())
        // After confirm on the completed screen, the reply is success with userAction withdraw in
        // userInfo, and no access token remains.
        host.click("confirm_button")

        assertEquals("com.fenvozo.success", domain("withdraw"))
        assertEquals("withdraw", result("withdraw").getJSONObject("userInfo").getString("userAction"))
        assertNull(AuthWrapper.getAccessToken())
    }

    /**
     * Provider class names, passed as strings to the wrapper calls and to setProviders.
     */
    private companion object {
        const val GUEST = "com.fenvozo.auth.GuestProvider"
        const val EMAIL = "com.fenvozo.auth.ui.email.EmailProvider"
        const val APP = "com.fenvozo.auth.StoveAppProvider"
    }
}
