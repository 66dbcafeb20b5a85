package com.fenvozo.member.auth

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * GETs a new captcha, `{auth_sign_url}/mauth/v5/captcha`, answered as `{"key": …, "uri": …}`: the
 * key the solved value is sent with, and the image's address.
 */
private fun requestCaptcha(listener: (Result, String?, String?) -> Unit) {
    val url = Constants.get("auth_sign_url", "https://s-api.auth.example") + "/mauth/v5/captcha"
    Network.performRequest(Request(url, HttpMethod.GET, null, null)) { result: Result, response: Response? ->
        val (jsonResult, json) = AuthApi.json(result, response)
        listener(jsonResult, json?.optString("key"), json?.optString("uri"))
    }
}

/** Captcha.fetch's request. */
internal class CaptchaFetchTask(private val listener: (Result, String?, String?) -> Unit) : () -> Unit {
    override fun invoke() = requestCaptcha(listener)
}

/** Captcha.reload's request: a new captcha in place of the shown one. */
internal class CaptchaReloadTask(private val listener: (Result, String?, String?) -> Unit) : () -> Unit {
    override fun invoke() = requestCaptcha(listener)
}
