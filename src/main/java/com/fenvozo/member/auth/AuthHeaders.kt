package com.fenvozo.member.auth

/**
 * Headers of every auth request: language, OS type, SDK version and, with a token, the bearer
 * Authorization.
 */
internal object AuthHeaders {
    fun headers(token: String?, language: String, sdkVersion: String): Map<String, String> {
        val headers = mutableMapOf(
            "Accept-Language" to language,
            "OS-Type" to "A",
            "SDK-Version" to sdkVersion
        )
        if (token != null) {
            headers["Authorization"] = "bearer $token"
        }
        return headers
    }
}
