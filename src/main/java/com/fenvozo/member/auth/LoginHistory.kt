/*
 * Records how a member last signed in (provider type, refresh token, email and member number) and
 * can log in again from that record. login runs loginInternal, which refreshes an AccessToken
 * built from the stored refresh token and registers it with Auth on success. login then adds a log
 * event and delivers the result to the caller on the UI thread. from and toJSONObject convert the
 * record to and from JSON with the shared keys.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * LoginHistory model class for Game
 */
data class LoginHistory(
    val providerType: Int,
    val refreshToken: String? = null,
    val email: String? = null,
    val memberNumber: Long? = null
) {

    private fun loginInternal(
        context: Context,
        listener: (Result, AccessToken?) -> Unit
    ) {
        // With no refresh token there is nothing to refresh, so the unauthorized result is
        // reported at once, with no token.
        if (refreshToken == null) {
            listener(Auth.unauthorizedErrorResult, null)
            return
        }

        val accessToken = AccessToken().also {
            it.refreshToken = refreshToken
        }
        accessToken.refresh(context) { result ->
            val accessToken2 = if (result.isSuccessful) {
                // The refreshed token is made current through Auth only on success. A failed
                // refresh passes null and leaves Auth untouched.
                Auth.setAccessToken(context, accessToken)
                accessToken
            } else {
                null
            }
            listener(result, accessToken2)
        }
    }

    private fun addLogEvent(context: Context, result: Result) {
        Log.add(
            context,
            LogEvent(
                "LoginHistory.login",
                parameters = JSONObject().apply {
                    putIgnoreException(this, "result", result.toJSONObject())
                }
            )
        )
    }

    fun login(
        context: Context,
        listener: (Result, AccessToken?) -> Unit
    ) {
        Logger.d("context($context) listener($listener)")
        loginInternal(context) { result: Result, accessToken: AccessToken? ->
            addLogEvent(context, result)
            Logger.d("result($result) accessToken($accessToken)")
            // Whatever thread the result arrives on, the caller's listener is posted to the UI
            // thread through LoginResultRunnable, after the log event is recorded.
            ThreadHelper.runOnUiThread(LoginResultRunnable(listener, result, accessToken))
        }
    }

    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException(this, ProviderTypeKey, providerType)
        putIgnoreException(this, RefreshTokenKey, refreshToken)
        putIgnoreException(this, EmailKey, email)
        putIgnoreException(this, MemberNumberKey, memberNumber)
    }

    // histories are the same when provider type and member number match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoginHistory

        if (providerType != other.providerType) return false
        if (memberNumber != other.memberNumber) return false

        return true
    }

    /**
     * Built from the same two fields as equals, so histories that differ only in refresh token or
     * email share a hash and count as equal.
     */
    override fun hashCode(): Int {
        var result = providerType
        result = 31 * result + (memberNumber?.hashCode() ?: 0)
        return result
    }

    companion object {
        private const val ProviderTypeKey = "providerType"
        private const val RefreshTokenKey = "refreshToken"
        private const val EmailKey = "email"
        private const val MemberNumberKey = "memberNumber"

        /**
         * providerType is required. The other keys may be absent and then become null, while
         * malformed JSON or a wrong-typed value makes from return null.
         */
        fun from(jsonString: String): LoginHistory? {
            try {
                val json = JSONObject(jsonString)
                val providerType = json.getInt(ProviderTypeKey)
                val refreshToken = if (json.has(RefreshTokenKey)) {
                    json.getString(RefreshTokenKey)
                } else {
                    null
                }
                val email = if (json.has(EmailKey)) {
                    json.getString(EmailKey)
                } else {
                    null
                }
                val memberNumber = if (json.has(MemberNumberKey)) {
                    json.getLong(MemberNumberKey)
                } else {
                    null
                }
                return LoginHistory(
                    providerType = providerType,
                    refreshToken = refreshToken,
                    email = email,
                    memberNumber = memberNumber
                )
            } catch (e: JSONException) {
                // do nothing
            }
            return null
        }
    }
}
