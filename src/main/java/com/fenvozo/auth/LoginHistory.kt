/*
 * Holds a saved sign-in record for one provider and can turn it back into a live session. from and
 * toJSONObject carry the record through JSON using the same keys. login picks one of two routes
 * from Constants.enableGUID(). The local route refreshes an AccessToken from the stored refresh
 * token, registers it with Auth, logs a LogEvent and answers on the UI thread. The other route
 * serializes the record, rebuilds it as the member module's LoginHistory and converts that
 * module's token back into an AccessToken.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject
import com.fenvozo.member.auth.LoginHistory as MemberLoginHistory

/**
 * Equality and hashing are overridden below to use only providerType and memberNumber, so records
 * that differ only in token, email or isMain still compare equal.
 */
data class LoginHistory(
    val providerType: Int,
    val refreshToken: String? = null,
    val email: String? = null,
    val memberNumber: Long? = null,
    val isMain: Boolean
) {
    companion object {
        private const val ProviderTypeKey = "providerType"
        private const val RefreshTokenKey = "refreshToken"
        private const val EmailKey = "email"
        private const val MemberNumberKey = "memberNumber"
        private const val IsMainKey = "isMain"

        /**
         * Only providerType is required. If it is absent or not an int, or the text is malformed,
         * the JSONException is caught and null is returned. The other keys are optional and isMain
         * defaults to true, so {"providerType":1} yields LoginHistory(1, null, null, null, true).
         */
        fun from(jsonString: String): LoginHistory? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val providerType = jsonObject.getInt(ProviderTypeKey)
                val refreshToken = if (jsonObject.has(RefreshTokenKey)) {
                    jsonObject.getString(RefreshTokenKey)
                } else {
                    null
                }
                val email = if (jsonObject.has(EmailKey)) {
                    jsonObject.getString(EmailKey)
                } else {
                    null
                }
                val memberNumber = if (jsonObject.has(MemberNumberKey)) {
                    jsonObject.getLong(MemberNumberKey)
                } else {
                    null
                }
                val isMain = if (jsonObject.has(IsMainKey)) {
                    jsonObject.getBoolean(IsMainKey)
                } else {
                    true
                }

                return LoginHistory(providerType, refreshToken, email, memberNumber, isMain)
            } catch (e: JSONException) {
                null
            }
        }
    }

    private fun addLogEvent(context: Context, result: Result) {
        val extras = JSONObject()
        extras.putIgnoreException("result", result.toJSONObject())

        val logEvent = LogEvent(
            "LoginHistory.login",
            parameters = extras
        )

        Log.add(context, logEvent)
    }

    /**
     * Without a refresh token, the listener gets Auth.unauthorizedErrorResult and no token at
     * once. Otherwise a new AccessToken holding just the refresh token is refreshed, and only on
     * success is it registered with Auth before being passed on.
     */
    private fun loginInternal(context: Context, listener: (Result, AccessToken?) -> Unit) {
        // The local copy lets the nullable property be smart-cast inside the branch.
        val refreshToken = refreshToken
        if (refreshToken == null) {
            listener(Auth.unauthorizedErrorResult, null)
        } else {
            AccessToken().also {
                it.refreshToken = refreshToken
            }.let {
                it.refresh(context) { result ->
                    val accessToken = if (result.isSuccessful) {
                        Auth.setAccessToken(context, it)
                        it
                    } else {
                        null
                    }
                    listener(result, accessToken)
                }
            }
        }
    }

    fun login(context: Context, listener: (Result, AccessToken?) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) listener($listener)")
            loginInternal(context) { result, accessToken ->
                addLogEvent(context, result)
                Logger.d("result($result) accessToken($accessToken)")
                // After the result is logged, the listener runs through LoginResultTask on the UI
                // thread, whatever thread the refresh callback arrived on.
                ThreadHelper.runOnUiThread(LoginResultTask(listener, result, accessToken))
            }
        } else {
            // Hand the login over to the member module's history and convert its token back
            val jsonString = toJSONObject().toString()
            MemberLoginHistory.from(jsonString)?.login(context) { result, data ->
                listener(result, data?.let { AccessToken(it.toJSONObject()) })
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LoginHistory

        if (providerType != other.providerType) return false
        if (memberNumber != other.memberNumber) return false

        return true
    }

    /**
     * Mirrors equals: with providerType 2 and no memberNumber the hash is 31 * 2 + 0 = 62.
     */
    override fun hashCode(): Int {
        var result = providerType
        result = 31 * result + (memberNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoginHistory(providerType=$providerType, refreshToken=$refreshToken, email=$email, memberNumber=$memberNumber, isMain=$isMain)"
    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(ProviderTypeKey, providerType)
        jsonObject.putIgnoreException(RefreshTokenKey, refreshToken)
        jsonObject.putIgnoreException(EmailKey, email)
        jsonObject.putIgnoreException(MemberNumberKey, memberNumber)
        jsonObject.putIgnoreException(IsMainKey, isMain)
        return jsonObject
    }
}
