/*
 * Describes one account linked to a sign-in provider and converts it to and from JSON. from parses
 * a JSON string, requiring type and userId and filling defaults for the rest. toJSONObject writes
 * every field back under the key constants declared in the companion.
 */
package com.fenvozo.auth

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class ProviderUser(
    val type: Int,
    val userId: String,
    val email: String?,
    val verifiedEmail: Boolean?,
    val code: String,
    val isMain: Boolean,
    val isLogin: Boolean
) {
    companion object {
        const val TypeKey = "type"
        const val UserIdKey = "userId"
        const val EmailKey = "email"
        const val VerifiedEmailKey = "verifiedEmail"
        const val CodeKey = "code"
        const val IsMainKey = "isMain"
        const val IsLoginKey = "isLogin"

        /**
         * A missing or mistyped type or userId, or unparsable text, ends in a caught JSONException
         * and a null result. An absent code becomes an empty string, an absent email or
         * verifiedEmail stays null, and an absent isMain or isLogin defaults to true. For example,
         * {"type":3,"userId":"u"} gives null email, isMain true and isLogin true.
         */
        fun from(jsonString: String): ProviderUser? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val type = jsonObject.getInt("type")
                val userId = jsonObject.getString("userId")
                val code = if (jsonObject.has("code")) {
                    jsonObject.getString("code")
                } else {
                    ""
                }
                val email = if (jsonObject.has("email")) {
                    jsonObject.getString("email")
                } else {
                    null
                }
                val verifiedEmail = if (jsonObject.has("verifiedEmail")) {
                    jsonObject.getBoolean("verifiedEmail")
                } else {
                    null
                }
                val isMain = if (jsonObject.has("isMain")) {
                    jsonObject.getBoolean("isMain")
                } else {
                    true
                }
                val isLogin = if (jsonObject.has("isLogin")) {
                    jsonObject.getBoolean("isLogin")
                } else {
                    true
                }

                ProviderUser(
                    type = type,
                    userId = userId,
                    email = email,
                    verifiedEmail = verifiedEmail,
                    code = code,
                    isMain = isMain,
                    isLogin = isLogin
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Writes all seven fields under the companion's key constants, which are the same names from
     * reads.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(TypeKey, type)
        jsonObject.putIgnoreException(UserIdKey, userId)
        jsonObject.putIgnoreException(EmailKey, email)
        jsonObject.putIgnoreException(VerifiedEmailKey, verifiedEmail)
        jsonObject.putIgnoreException(CodeKey, code)
        jsonObject.putIgnoreException(IsMainKey, isMain)
        jsonObject.putIgnoreException(IsLoginKey, isLogin)
        return jsonObject
    }
}
