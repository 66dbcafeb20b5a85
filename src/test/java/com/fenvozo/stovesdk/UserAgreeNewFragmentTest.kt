/*
 * Tests the terms-agreement screen that is reached through a "TERMS" or "TERMS_JOIN" broadcast to
 * the stub server. Terms are seeded into the server's legacy state with term(). The tests read the
 * list through its adapter, tick boxes or tap "Agree to all", then tap btnStart. They check the
 * stored agreements, the one TYPE_LOGIN event and its return code, and that the game activity is
 * back on top. The last test builds the fragment by hand on a back stack named after
 * StartFragment, to check that an email already in use pops back to the start screen.
 */
package com.fenvozo.stovesdk

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.adapter.TermsAdapter
import com.fenvozo.stovesdk.fragment.StartFragment
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment
import com.fenvozo.stovesdkcore.GameListener
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stubs.server.legacy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The terms screen (new terms API): shown from the server's list, agreed, backed out of, and its join path. */
@RunWith(RobolectricTestRunner::class)
class UserAgreeNewFragmentTest {
    private val host = GameHost().also { freshStove() }
    private val state = host.server.legacy
    private val game = GameListener()

    @After
    fun tearDown() = host.close()

    /**
     * seq serves as both the contents number and the sort key, required becomes "Y" or "N", and
     * the type appears in both the id ("STOVE|type") and the title.
     */
    private fun term(type: String, seq: Int, required: Boolean) = JSONObject().put("service_id", "STOVE").put("terms_type_id", "STOVE|$type")
        .put("terms_title", type).put("terms_url", "https://terms.example/%s").put("terms_contents_seq_no", seq).put("version", 1)
        .put("view_country_cd", "KR").put("sort", seq).put("required_yn", if (required) "Y" else "N")

    @Test
    fun termsAreShownAndAgreeingSavesThemAndReportsTheLogin() {
        val member = synchronized(host.server) {
            state.terms.add(term("SERVICE", 1, true))
            state.terms.add(term("PUSH", 2, false))
            state.register("player@example.com", "pw", 1)
        }
        host.login(member)
        // The broadcast carries request id t1, which the login event must echo.
        host.broadcast("TERMS", "t1", "{}")

        val list = host.stove.findViewById<ListView>(R.id.list)
        // The ListView wraps its adapter in a HeaderViewListAdapter, so it is unwrapped to reach
        // the TermsAdapter and its items.
        val adapter = (list.adapter as HeaderViewListAdapter).wrappedAdapter as TermsAdapter
        // The titles follow the sort values 1 and 2.
        assertEquals(listOf("SERVICE", "PUSH"), adapter.items.map { it.terms_title })
        val start = host.stove.findViewById<Button>(R.id.btnStart)
        // btnStart stays disabled until the required SERVICE term is ticked.
        assertFalse(start.isEnabled)
        (adapter.getView(0, null, list).findViewById<CheckBox>(R.id.chkTermsAgree)).performClick()
        assertTrue(start.isEnabled)
        host.click("btnStart")

        // The optional PUSH term that was left unticked is still saved, as "N".
        assertEquals(mapOf("STOVE|SERVICE" to "Y", "STOVE|PUSH" to "N"), synchronized(host.server) { member.agreements.toMap() })
        val login = game.of(StoveNotifier.TYPE_LOGIN).single()
        assertEquals("t1", login.getString("request_id"))
        assertEquals(0, login.getInt("return_code"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun backReportsThatTheAgreementIsRequired() {
        // No member is registered or logged in; the required term alone drives the screen.
        synchronized(host.server) { state.terms.add(term("SERVICE", 1, true)) }
        host.broadcast("TERMS", "t2", "{}")
        host.back()

        val login = game.of(StoveNotifier.TYPE_LOGIN).single()
        // Backing out must report code 39093 with "Required Agreement" and return to the game.
        assertEquals(39093, login.getInt("return_code"))
        assertEquals("Required Agreement", login.getString("return_message"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun theJoinPathJoinsAndReportsTheLogin() {
        // The join payload carries the new member id, the password and join type 3.
        host.broadcast("TERMS_JOIN", "j1", "{\"stove_request_id\":\"j1\",\"stove_member_id\":\"new@example.com\",\"stove_password\":\"pw\",\"stove_join_type\":3}")
        host.click("Agree to all")
        host.click("btnStart")

        // Exactly one member with the new id must exist, and its number must match the number in
        // login_info.
        val joined = synchronized(host.server) { state.members.values.single { it.memberId == "new@example.com" } }
        val login = game.of(StoveNotifier.TYPE_LOGIN).single()
        assertEquals(0, login.getInt("return_code"))
        assertEquals(joined.memberNo, login.getJSONObject("login_info").getLong("member_no"))
        assertSame(host.game, host.topActivity)
    }

    @Test
    fun theJoinTermsAreAskedForTheGame() {
        host.broadcast("TERMS_JOIN", "j3", "{\"stove_join_type\":3,\"stove_member_id\":\"new@example.com\"}")

        val asked = host.server.calls().single { it.path.startsWith("/member/v1/terms/service_id/") }.path
        // The terms request is built from the game's package name, the SIGNIN view area and the
        // language code en.
        assertEquals("/member/v1/terms/service_id/${host.game.packageName}/view_area_cd/SIGNIN/lang_cd/en", asked)
    }

    @Test
    fun anEmailInUsePopsBackToTheStartScreen() {
        synchronized(host.server) { state.register("taken@example.com", "pw", 1) }
        // UI 0 opens StoveActivity on StartFragment, the screen a pop must come back to.
        host.open(0, "j2")
        assertTrue(host.screen is StartFragment)
        val terms = UserAgreeNewFragment().apply {
            arguments = Bundle().apply {
                putInt("uiID", 25)
                putString("stove_request_id", "j2")
                putString("stove_member_id", "taken@example.com")
                putString("stove_password", "pw")
                putInt("stove_join_type", 3)
            }
        }
        // The back-stack entry is named after StartFragment, so popping it restores the start
        // screen under the terms screen.
        host.stove.supportFragmentManager.beginTransaction().replace(R.id.palmple_container, terms)
            .addToBackStack(StartFragment::class.java.name).commit()
        host.settle()
        host.click("Agree to all")
        host.click("btnStart")

        // answerDialog() answers the dialog that the join attempt raises for the taken email.
        host.answerDialog()

        assertTrue(host.screen is StartFragment)
        // No login event is sent; the flow simply returns to the start screen.
        assertTrue(game.of(StoveNotifier.TYPE_LOGIN).isEmpty())
    }
}
