package com.fenvozo.member.auth

/**
 * The provider login request.
 */
internal object LoginApi {
    /**
     * POSTs the finished login body to `{auth_sign_url}/mauth/v5/login`.
     */
    fun requestLogin(serverUrl: String, requestBody: org.json.JSONObject, language: String, callback: LoginResponseCallback) {
        AuthApi.post("$serverUrl/mauth/v5/login", requestBody, AuthApi.buildHeaders(null, language), callback)
    }
}
