package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.AuthApi

/** Reads the tempcode answer `{"tempcode": …}` and hands the code on ("" on failure). */
internal class NetworkListener(private val tempCodeListener: TempCodeListener) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = AuthApi.json(result, response)
        tempCodeListener(jsonResult, json?.optString("tempcode").orEmpty())
    }
}

/** Passes the tempcode to the handler that opens AuthActivity with it. */
internal class TempCodeListener(private val handler: (Result, String) -> Unit) : (Result, String) -> Unit {
    override fun invoke(result: Result, tempCode: String) = handler(result, tempCode)
}

/** Reads the authcode check's answer `{"refresh_token": …}` and hands it on ("" on failure). */
internal class AuthCodeListener(private val callback: (Result, String) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = AuthApi.json(result, response)
        callback(jsonResult, json?.optString("refresh_token").orEmpty())
    }
}
