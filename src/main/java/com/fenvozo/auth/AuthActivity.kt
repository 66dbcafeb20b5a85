package com.fenvozo.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONObject

class AuthActivity : Activity() {
    /**
     * Set only by finish(), so onDestroy can tell a result-driven close from any other
     * destruction.
     */
    private var finished: Boolean = false
    internal var finishCallback: (() -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes are ignored and leave no callback.
        if (requestCode == REQUEST_CODE_SETTING) {
            finishCallback = {
                StoveAppProvider.stoveAppResult(applicationContext, data)
            }

            // The stored callback runs later, in onDestroy, not here.
            finish()
        }
    }

    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When recreated, the login already started and its result arrives in onActivityResult.
        if (savedInstanceState != null) return
        // A missing extra is sent as an empty tempcode.
        val tempCode = intent.getStringExtra("tempcode") ?: ""

        val gameMarketId = Constants.get("market_game_id", "")
        val gameId = Constants.get("service_id", "")

        val parameter = JSONObject().apply {
            putIgnoreException(this, "tempcode", tempCode)
            putIgnoreException(this, "device_id", Utils.getDeviceId(applicationContext))
            putIgnoreException(this, "market_game_id", gameMarketId)
            putIgnoreException(this, "game_id", gameId)
            putIgnoreException(this, "game_version", Utils.getAppVersion(applicationContext))
        }.let {
            it.toString()
        }

        // The JSON is percent-encoded so it can sit in the URI query value.
        val parameterToEncode = "mstove://slogin?authorization=${Utils.percentEncode(parameter)}"
        startActivityForResult(
                Intent(Intent.ACTION_VIEW, Uri.parse(parameterToEncode)),
                REQUEST_CODE_SETTING
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Destroyed without finish(), and not for a configuration change, means no result came
        // back, so a null result is reported instead.
        if (!finished && !isChangingConfigurations) {
            finishCallback = {
                StoveAppProvider.stoveAppResult(applicationContext, null)
            }
        }
        finishCallback?.let {
            finishCallback = null
            it.invoke()
        }
    }

    companion object {
        private const val REQUEST_CODE_SETTING = 8001
    }
}
