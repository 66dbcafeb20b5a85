/*
 * Drives the account, load-account login and game-push settings screens under Robolectric against
 * the stub server that GameHost owns. Each test first prepares the server's legacy state under the
 * server's lock, registering a member and sometimes logging in. It then has show() open
 * StoveActivity and add one fragment, and finds views by walking the window's view tree. Results
 * are read back from GameListener events, from the fragment on top of the host, or from the member
 * record on the server.
 */
package com.fenvozo.stovesdk

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.fragment.AccountFragment
import com.fenvozo.stovesdk.fragment.LoadAccountLoginFragment
import com.fenvozo.stovesdk.fragment.ResetPasswordFragment
import com.fenvozo.stovesdk.fragment.SettingGameFragment
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.view.StoveEditText
import com.fenvozo.stubs.server.legacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The account, load-account login and game-push settings screens, each shown in StoveActivity as its callers put it there. */
@RunWith(RobolectricTestRunner::class)
class StoveSettingScreensTest {
    /**
     * freshStove() runs in also, right after the host is built and before state and game are
     * initialised, so every test starts from the same SDK state.
     */
    private val host = GameHost().also { freshStove() }
    private val state = host.server.legacy
    private val game = GameListener()

    @After
    fun tearDown() = host.close()

    /** Opens an empty StoveActivity (UI 201), then puts [screen] in its container. */
    private fun show(screen: Fragment) {
        host.open(201, "s1")
        // The transaction uses add rather than replace, because the container already holds UI
        // 201's screen; commit() only schedules it, so settle() must run before any view is
        // searched.
        host.stove.supportFragmentManager.beginTransaction().add(R.id.palmple_container, screen).commit()
        host.settle()
    }

    /**
     * This is a pre-order walk: the root first, then each child's subtree in index order, so the
     * destructuring in the tests depends on the order of the layout.
     */
    private fun allViews(root: View = host.stove.window.decorView): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> views(): List<T> = allViews().filterIsInstance<T>()

    /**
     * singleOrNull fails on zero matches and on duplicate labels alike, and the error lists every
     * button text that was found.
     */
    private fun button(text: String) = views<Button>().let { all -> all.singleOrNull { it.text.toString() == text } ?: error("no $text in ${all.map { it.text }}") }

    @Test
    fun theAccountScreenShowsTheEmailAndOpensThePasswordReset() {
        show(AccountFragment().apply {
            arguments = Bundle().apply {
                putString("email", "player@example.com")
                putBoolean("is_activated", false)
                putBoolean("valid_date", false)
            }
        })
        // The email is shown as the text of a button, not as a plain label.
        assertTrue(views<Button>().any { it.text.toString() == "player@example.com" })

        // The label comes from the string resource rather than a literal, so the lookup follows
        // whatever text the resource holds.
        button(host.stove.getString(R.string.accountsetting_ui_button_password)).performClick()
        host.settle()
        assertTrue(host.screen is ResetPasswordFragment)
        host.back()
        assertTrue(host.screen is AccountFragment)
    }

    @Test
    fun theLoadAccountLoginLogsInWithTheRightPasswordOnly() {
        synchronized(host.server) { state.register("player@example.com", "secret1", 1) }
        show(LoadAccountLoginFragment())
        // In tree order the first StoveEditText is the id field and the second is the password
        // field.
        val (id, password) = views<StoveEditText>()
        val login = views<Button>().single()

        id.setText("player@example.com")
        password.setText("wrong")
        login.performClick()
        host.settle()
        // A wrong password must give exactly one login event, with return code 10103.
        assertEquals(10103, game.of(StoveNotifier.TYPE_LOGIN).single().getInt("return_code"))

        password.setText("secret1")
        // The looper clock moves one second, so any delayed main-thread work can run before the
        // button is checked for being enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(login.isEnabled)
        login.performClick()
        host.settle()
        // Uses last() because the failed attempt's event is still the first in the list.
        val ok = game.of(StoveNotifier.TYPE_LOGIN).last()
        assertEquals(0, ok.getInt("return_code"))
        assertEquals("player@example.com", ok.getJSONObject("login_info").getString("member_id"))
    }

    @Test
    fun theGamePushSettingsAreFetchedAndChanged() {
        // nightPushOn is set on the server before login, so the two checked toggles prove that the
        // screen fetched both flags.
        val member = synchronized(host.server) { state.register("player@example.com", "pw", 1).apply { nightPushOn = true } }
        host.login(member)
        show(SettingGameFragment())
        val (day, night) = views<ToggleButton>()
        assertTrue(day.isChecked)
        assertTrue(night.isChecked)

        // Tapping only the day toggle must clear pushOn on the server and leave nightPushOn set.
        day.performClick()
        host.settle()
        assertFalse(synchronized(host.server) { member.pushOn })
        assertTrue(synchronized(host.server) { member.nightPushOn })
    }
}
