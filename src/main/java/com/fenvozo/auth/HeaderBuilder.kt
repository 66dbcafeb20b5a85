package com.fenvozo.auth

import com.fenvozo.base.constants.Constants

/**
 * Request headers of the auth servers: language, OS type and SDK version, and the bearer token
 * when there is one.
 */
internal object HeaderBuilder {
    private const val SdkVersion = "2.4.0"

    fun createHeaders(language: String): Map<String, String> = mapOf(
        "Accept-Language" to language,
        "OS-Type" to "A",
        "SDK-Version" to SdkVersion
    )

    /**
     * [guid] is the access token string the user was loaded with (User.guid).
     */
    fun buildHeaders(guid: String): Map<String, String> =
        createHeaders(Constants.get("language", "")) + mapOf("Authorization" to "bearer $guid")
}
