package com.fenvozo.view

import android.webkit.WebView
import com.fenvozo.example.GameHost
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The game's start: constants from the server stand-in, the auth core initialized. */
fun GameHost.startGame() {
    call("BaseWrapper.initialize", "live", "init")
    call("AuthWrapper.initialize", "auth-init")
}

/** Registers and signs in a guest (Game Center player), agreeing to every sign-up term. */
fun GameHost.signInAsGuest() {
    call("AuthWrapper.fetchForRegister", "terms")
    val list = reply("terms")!!.getJSONObject("value").getJSONArray("termsOfServiceDataList")
    for (i in 0 until list.length()) list.getJSONObject(i).put("isAgreed", true)
    call("AuthWrapper.registerGameCenter", "player-1", list.toString(), "guest")
}

/** The `value` of the reply to identifier. */
fun GameHost.value(identifier: String): JSONObject = reply(identifier)!!.getJSONObject("value")

/** The result domain of the reply to identifier. */
fun GameHost.domain(identifier: String): String = value(identifier).getJSONObject("result").getString("domain")

/** The web view of the popup shown on top. */
fun GameHost.webView(): WebView = topActivity.findViewById(R.id.web_view)

/** The last page (or JavaScript) the top popup's web view was asked to load. */
fun GameHost.shownUrl(): String = shadowOf(webView()).lastLoadedUrl

/** The arguments of the page's callback in a `javascript:StoveJSBridge.callback(id, error, "result")` URL. */
fun pageCallback(url: String): JSONArray =
    JSONArray("[" + url.removePrefix("javascript:StoveJSBridge.callback(").removeSuffix(")") + "]")
