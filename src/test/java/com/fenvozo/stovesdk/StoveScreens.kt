package com.fenvozo.stovesdk

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdk.activity.StoveActivity
import com.fenvozo.stovesdk.receiver.StoveReceiver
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

private val receiverHosts = java.util.Collections.newSetFromMap(java.util.WeakHashMap<GameHost, Boolean>())

/**
 * Registers StoveReceiver (once a host) for the actions the manifest gives it, as the system would (Robolectric here does not read
 * the manifest's receivers).
 */
fun GameHost.registerStoveReceiver() {
    if (!receiverHosts.add(this)) return
    val manifest = java.io.File("src/main/AndroidManifest.xml").readText()
    val receiver = Regex("<receiver android:name=\"com.fenvozo.stovesdk.receiver.StoveReceiver\"[\\s\\S]*?</receiver>").find(manifest)!!.value
    val filter = IntentFilter()
    Regex("<action android:name=\"([^\"]+)\"").findAll(receiver).forEach { filter.addAction(it.groupValues[1]) }
    game.applicationContext.registerReceiver(StoveReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
}

/** Sends the game's broadcast for [action] ("com.palmple.action." + action), and settles. */
fun GameHost.broadcast(action: String, requestId: String?, message: String?) {
    StoveURL.init(game)
    registerStoveReceiver()
    game.sendBroadcast(Intent("com.palmple.action.$action").setPackage(game.packageName)
        .putExtra("palmple_requestid", requestId).putExtra("palmple_message", message))
    settle()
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
