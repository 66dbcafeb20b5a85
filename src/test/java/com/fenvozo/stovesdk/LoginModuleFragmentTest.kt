/*
 * Starts the login module with LAUNCHUI broadcasts whose message carries a ui_num.
 * addSocialAccount has already given the device's sign-in an account, and the test walks the
 * screens by clicking views by id or text. Results reach the GameListener and are read with
 * of(type). The stub server's legacy state shows the member that the join created. Each test ends
 * with the game activity back on top.
 */
package com.fenvozo.stovesdk

import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stubs.server.legacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login module's social sign-ins (launch UIs 19, 20, 21, 25) through the providers' sign-in on the device. */
@RunWith(RobolectricTestRunner::class)
class LoginModuleFragmentTest {
    /**
     * freshStove resets the core and the legacy session flags right after the host is built.
     */
    private val host = GameHost().also { freshStove() }
    /**
     * Collects the results reported to the game. of(type) picks out those of one notifier type.
     */
    private val game = GameListener()

    @After
    fun tearDown() = host.close()

    @Test
    fun anAccountNotYetJoinedGoesThroughTheJoinTermsToTheJoinsLogin() {
        host.addSocialAccount(2, "sns-1", "ana@example.net")
        host.broadcast("LAUNCHUI", "m1", "{\"ui_num\":19}")
        // Picks the listed account. Its member has not joined yet, so the terms screen follows and
        // no login is reported until the join ends.
        host.click("android:id/text1")
        assertTrue(host.screen is UserAgreeNewFragment)
        assertTrue(game.of(StoveNotifier.TYPE_LOGIN).isEmpty())
        host.click("Agree to all")
        host.click("btnStart")

        // Read under the server's lock, as every access to the stub state in these tests is.
        // Exactly one member must hold the social id, with the account type and email given to
        // addSocialAccount.
        val joined = synchronized(host.server) { host.server.legacy.members.values.single { it.memberId == "sns-1" } }
        assertEquals(2, joined.accountType)
        assertEquals("ana@example.net", joined.email)
        val login = game.of(StoveNotifier.TYPE_LOGIN).single()
        // request_id echoes the broadcast's m1, and return_code 0 comes with a login_info for the
        // joined member.
        assertEquals(listOf("m1", "0"), listOf("request_id", "return_code").map { login.getString(it) })
        assertEquals(joined.memberNo, login.getJSONObject("login_info").getLong("member_no"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun backOnTheSignInCancelsTheLogin() {
        host.addSocialAccount(9, "sns-2", "ana@example.net")
        host.broadcast("LAUNCHUI", "m2", "{\"ui_num\":20}")
        // Back on the sign-in reports one login result with return code 39003 for m2 and returns
        // to the game.
        host.back()

        val login = game.of(StoveNotifier.TYPE_LOGIN).single()
        assertEquals(listOf("m2", "39003"), listOf("request_id", "return_code").map { login.getString(it) })
        assertSame(host.game, host.topActivity)
    }
}
