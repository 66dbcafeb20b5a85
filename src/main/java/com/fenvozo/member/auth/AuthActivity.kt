/*
 * Opens an external app through a VIEW intent that carries a percent-encoded JSON authorization
 * payload, then reports whatever comes back to StoveAppProvider once the activity is destroyed.
 * onActivityResult and onDestroy both fill resultCallback, and onDestroy runs it at most once.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONObject

class AuthActivity : Activity() {

    private var resultCallback: (() -> Unit)? = null
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra is sent as an empty tempcode.
        val tempCode: String = intent.getStringExtra("tempcode") ?: ""

        val marketGameId = Constants.get("market_game_id", "")
        val gameId = Constants.get("service_id", "")

        val authorization = JSONObject().apply {
            putIgnoreException("tempcode", tempCode)
            putIgnoreException("device_id", Utils.getDeviceId(applicationContext))
            putIgnoreException("market_game_id", marketGameId)
            putIgnoreException("game_id", gameId)
            putIgnoreException("game_version", Utils.getAppVersion(applicationContext))
        }.toString()

        val link = "mstove://slogin?authorization=${Utils.percentEncode(authorization)}"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

        // Runs only on first creation, so a recreated activity does not send the request again.
        if (savedInstanceState == null) {
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE) {
            // Delivery waits until onDestroy. Because finish sets finished, onDestroy keeps this
            // callback instead of replacing it with a null result.
            resultCallback = {
                StoveAppProvider.stoveAppResult(applicationContext, data)
            }

            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Destroyed without a result: report an empty one.
        if (!finished && !isChangingConfigurations) {
            resultCallback = {
                StoveAppProvider.stoveAppResult(applicationContext, null)
            }
        }

        // Cleared before invoking, so the result is delivered only once.
        resultCallback?.let {
            resultCallback = null
            it.invoke()
        }
    }

    override fun finish() {
        super.finish()
        // onDestroy reads this flag. An activity destroyed without going through finish, other than
        // for a configuration change, reports a null result.
        finished = true
    }

    companion object {
        private const val REQUEST_CODE = 8001
    }
}
