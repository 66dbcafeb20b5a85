/*
 * Stand-in for the launcher app (another app on the device) that the SDK's launcher-app sign-in opens with
 * `mstove://slogin?authorization=<JSON>` and waits on for a result. The app is not available here; the host
 * (example GameHost) installs this activity as the handler of the mstove scheme. Like the app with a signed-in
 * user, it confirms the sign-in at once: it answers return_code 0 and an authcode for the request's tempcode
 * ("authcode-<tempcode>", which the server stand-in accepts for a tempcode it issued); without a tempcode it
 * answers return_code 1001 (cancelled).
 */
package com.fenvozo.stubs.launcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

class LauncherLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tempCode = try {
            JSONObject(intent.data?.getQueryParameter("authorization").orEmpty()).optString("tempcode")
        } catch (e: JSONException) {
            ""
        }
        val result = if (tempCode.isEmpty()) {
            Intent().putExtra("return_code", 1001)
        } else {
            Intent().putExtra("return_code", 0).putExtra("authcode", "authcode-$tempCode")
        }
        setResult(RESULT_OK, result)
        finish()
    }
}
