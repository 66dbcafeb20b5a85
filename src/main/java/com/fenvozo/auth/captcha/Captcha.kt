package com.fenvozo.auth.captcha

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * The captcha shown after repeated failed logins: the key to send the solved value with and the
 * image's address. The back end's captcha serves both modes.
 */
object Captcha {
    @JvmStatic
    fun fetch(context: Context, listener: (result: Result, key: String?, uri: String?) -> Unit) {
        com.fenvozo.member.auth.captcha.Captcha.fetch(context) { result, key, uri ->
            listener(result, key, uri)
        }
    }
}
