/*
 * Takes a finished provider-login body and sets regist_flag to "1" when the call is a
 * registration. It then sends the body through LoginApi.requestLogin with the device's language
 * string, and LoginResponseCallback wraps the listener for the reply.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ProviderLoginRequestTask(
    private val isRegister: Boolean,
    private val context: Context,
    private val serverUrl: String,
    private val listener: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(requestBody: JSONObject) {
        if (isRegister) {
            putIgnoreException(requestBody, "regist_flag", "1")
        }
        val langString = Localization.getLanguageString(context)
        LoginApi.requestLogin(serverUrl, requestBody, langString, LoginResponseCallback(listener))
    }
}
