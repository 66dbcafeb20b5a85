/*
 * Holds a provider user record and converts it to and from JSON through the four key constants.
 * from and toJSONObject must therefore keep using the same keys.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

internal data class ProviderUser(
    val type: Int,
    val userId: String,
    val email: String?,
    val verifiedEmail: Boolean?
) {

    companion object {
        const val TypeKey = "type"
        const val UserIdKey = "userId"
        const val EmailKey = "email"
        const val VerifiedEmailKey = "verifiedEmail"

        /**
         * Returns null if the string is not valid JSON, or if type or userId is missing or of the
         * wrong kind. An absent email or verifiedEmail becomes null instead of failing.
         */
        fun from(jsonString: String): ProviderUser? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val type = jsonObject.getInt(TypeKey)
                val userId = jsonObject.getString(UserIdKey)
                val email = if (jsonObject.has(EmailKey)) jsonObject.getString(EmailKey) else null
                val verifiedEmail = if (jsonObject.has(VerifiedEmailKey)) jsonObject.getBoolean(VerifiedEmailKey) else null

                ProviderUser(type, userId, email, verifiedEmail)
            } catch (e: JSONException) {
                null
            }
        }
    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(TypeKey, type)
        jsonObject.putIgnoreException(UserIdKey, userId)
        jsonObject.putIgnoreException(EmailKey, email)
        jsonObject.putIgnoreException(VerifiedEmailKey, verifiedEmail)
        return jsonObject
    }
}
