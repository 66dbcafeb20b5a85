package com.fenvozo.stovesdk

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.activity.StoveActivity
import com.fenvozo.stovesdkcore.StoveURL
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.models.AccountInfo
import com.fenvozo.stovesdkcore.utils.StoveGson
import com.fenvozo.stubs.server.LegacyState
import com.fenvozo.stubs.server.legacy
import org.json.JSONObject
import org.robolectric.shadows.ShadowAlertDialog

/** Logs [member] in as the legacy core keeps a session (member number, access token, account). */
fun GameHost.login(member: LegacyState.Member) {
    val answer = synchronized(server) { server.legacy.loginAnswer(member) }
    Stove.setMemberNo(member.memberNo)
    Stove.setAccessToken(game, answer.getString("access_token"))
    Stove.setRefreshToken(answer.getString("refresh_token"))
    Stove.setAccountInfo(StoveGson.gson.fromJson(answer.getJSONObject("account_info").toString(), AccountInfo::class.java))
}

/** Starts StoveActivity on screen [ui] as the SDK's own callers do, and settles. */
fun GameHost.open(ui: Int, requestId: String?, message: String? = null, extras: Intent.() -> Unit = {}) {
    StoveURL.init(game)
    game.startActivity(Intent(game, StoveActivity::class.java).putExtra("PalmpleUI_Number", ui)
        .putExtra("palmple_requestid", requestId).putExtra("palmple_message", message).apply(extras))
    settle()
}

val GameHost.stove: StoveActivity
    get() = topActivity as StoveActivity

/** The screen in StoveActivity's container. */
val GameHost.screen: Fragment?
    get() = stove.supportFragmentManager.findFragmentById(R.id.palmple_container)

/** Presses [which] button of the dialog on screen, and settles. */
fun GameHost.answerDialog(which: Int = DialogInterface.BUTTON_POSITIVE) {
    (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(which).performClick()
    settle()
}

/** The game's results of this [type] as JSON. */
fun com.fenvozo.stovesdkcore.GameListener.of(type: String) = synchronized(results) { results.filter { it.first == type }.map { JSONObject(it.second) } }

/** freshCore plus the legacy layer's and its session flags' process-wide state. */
fun freshStove() {
    com.fenvozo.stovesdkcore.freshCore()
    Stove.setUseStoveAlertDialog(true)
    Stove.setMarketType("GOOGLE_PLAY")
    Stove.setHeartbeatAvailable(true)
    com.fenvozo.stovesdk.api.StoveSdk.getInstance().viewListener = null
}
