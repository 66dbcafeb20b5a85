/*
 * Holds a bearer token, refresh token, expiry and User parsed from JSON, and persists them through
 * PrefStorage with the user and game profile kept under their own keys. loadFromJson strips the
 * user out of the JSON it keeps, so saveAtStorage writes the token JSON and then has the user save
 * itself, while getAccessTokenFromStorage joins the pieces again and reattaches listeners. Changes
 * raised by the user or its game profile are passed on through accessTokenChangedListener.
 * Refreshing goes either through Auth, with the result posted to the UI thread, or through the
 * suspending companion refresh. The companion also keeps a short list of login histories in
 * storage.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The no-argument constructor leaves _jsonObject unset, so saveAtStorage before loadFromJson
 * throws UninitializedPropertyAccessException.
 */
class AccessToken internal constructor() {

    constructor(_jsonObject: JSONObject) : this() {
        this._jsonObject = _jsonObject
        loadFromJson(_jsonObject)
    }

    private lateinit var _jsonObject: JSONObject
    var token = ""
    var user = User()
    internal var refreshToken = ""
    internal var expiresIn = 0L

    /**
     * Invoked after any change that comes from the user or its game profile; while null, nobody is
     * told.
     */
    internal var accessTokenChangedListener: (() -> Unit)? = null

    /**
     * Must run again each time user is replaced, because the hooks live on the User instance; the
     * game profile hook is set only if a profile exists at the time of this call.
     */
    internal fun setupListeners() {
        user.jsonListener = {
            parseFromJSONObjectAndSetGameProfile(it)

            accessTokenChangedListener?.invoke()
        }
        user.changeListener = {
            accessTokenChangedListener?.invoke()
        }

        user.gameProfile?.let {
            // The profile is saved before the listener runs, so a listener that reads storage sees
            // the new values.
            it.propertiesChangedListener = { context ->
                it.saveAtStorage(context)
                accessTokenChangedListener?.invoke()
            }
        }
    }

    // Reloads the token data while keeping the current game profile.
    private fun parseFromJSONObjectAndSetGameProfile(jsonObject: JSONObject?) {
        // Captured first because loadFromJson builds a fresh User, which would otherwise drop the
        // profile.
        val gameProfile = user.gameProfile

        // A null argument throws NullPointerException here.
        loadFromJson(jsonObject!!)
        user.gameProfile = gameProfile
    }

    /**
     * Records the refresh outcome as a login event of type refresh with an empty provider.
     */
    private fun addLogEvent(context: Context, result: Result) {
        val data = JSONObject().also {
            it.putIgnoreException("result", result.toJSONObject())
            it.putIgnoreException("provider", "")
            it.putIgnoreException("login_type", "refresh")
        }

        val logInfo = Auth.getLogInfo(result)

        Log.add(
            context,
            LogEvent("login", null, null, null, data, logInfo, false), LinkResultRunnable(context)
        )
    }

    private fun convertDeviceInfoAsync(context: Context, listener: (String) -> Unit) {
        CommonLog.makeDeviceInfoAsync(context) { deviceInfo ->
            listener(deviceInfo.toString())
        }
    }

    fun refresh(context: Context, listener: (result: Result) -> Unit) {
        Logger.d("context($context) listener($listener)")

        // On success the token is saved before the event is logged and before the caller hears
        // back, so the listener already sees stored data; a failure is logged but nothing is
        // saved.
        val callback: (Result) -> Unit = { result ->
            if (result.isSuccessful) {
                Auth.saveAccessToken(context, this)
            }

            addLogEvent(context, result)

            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(ResultForwardRunnable(listener, result))
        }

        // Picks the handler by member state. A zero member number, a guest and any other user each
        // get their own handler and runnable, and all three end in the same callback.
        if (user.memberNumber == 0L) {
            Auth.requestRefresh(context, NetworkResponseHandler(WithdrawResultRunnable(callback), this, context))
        } else if (user.isGuest()) {
            Auth.requestRefresh(context, GuestResponseHandler(WithdrawFragmentResultRunnable(callback), this, context))
        } else {
            Auth.requestRefresh(context, NetworkResponseHandler(RefreshResultRunnable(callback), this, context))
        }
    }

    fun getTokenHeader(): Pair<String, String> {
        return "Authorization" to "bearer $token"
    }

    /**
     * The stored JSON no longer has the user key because loadFromJson removes it, so the user is
     * written by its own saveAtStorage.
     */
    internal fun saveAtStorage(context: Context) {
        PrefStorage.putString(context, "accessToken", _jsonObject.toString())
        user.saveAtStorage(context)
    }

    /**
     * getString and getLong throw JSONException when a key is missing or has the wrong type, and
     * any fields set before that point stay overwritten.
     */
    fun loadFromJson(jsonObject: JSONObject) {
        this._jsonObject = jsonObject

        token = jsonObject.getString("token")
        refreshToken = jsonObject.getString("refresh_token")
        expiresIn = jsonObject.getLong("expires_in")

        if (jsonObject.has("user")) {
            // The user entry is removed from the passed object itself, so both _jsonObject and the
            // caller's object lose it. Without a user key, the current User and its listeners stay
            // as they were.
            user = User(jsonObject.getJSONObject("user").also { jsonObject.remove("user") })
            user.accessToken = this.token
            user.refreshToken = this.refreshToken
            setupListeners()
        }
    }

    /**
     * Compares only token, user, refresh token and expiry; the raw JSON and the listeners are
     * ignored, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AccessToken

        if (token != other.token) return false
        if (user != other.user) return false
        if (refreshToken != other.refreshToken) return false
        if (expiresIn != other.expiresIn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + expiresIn.hashCode()
        return result
    }

    /**
     * Unlike the stored _jsonObject, this output includes the user.
     */
    fun toJSONObject(): JSONObject {
        return JSONObject().also {
            it.putIgnoreException("token", token)
            it.putIgnoreException("refresh_token", refreshToken)
            it.putIgnoreException("expires_in", expiresIn)
            it.putIgnoreException("user", user.toJSONObject())
        }
    }

    override fun toString(): String {
        return "AccessToken(token='$token', refreshToken='$refreshToken', expiresIn=$expiresIn, user=$user)"
    }

    companion object {
        /**
         * The background refresh: exchanges [refreshToken] at `{auth_sign_url}/mauth/v5/token` for a
         * new token.
         */
        internal suspend fun refresh(refreshToken: String): Resource<AccessToken> =
            kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
                val body = JSONObject()
                body.putIgnoreException("refresh_token", refreshToken)
                body.putIgnoreException("service_id", com.fenvozo.base.constants.Constants.get("service_id", ""))
                // The base address falls back to a built-in default when the auth_sign_url
                // constant is missing.
                val url = com.fenvozo.base.constants.Constants.get("auth_sign_url", "https://s-api.auth.example") + "/mauth/v5/token"
                AuthApi.post(url, body, AuthApi.buildHeaders(null, com.fenvozo.base.constants.Constants.get("language", ""))) { result, response ->
                    val (tokenResult, token) = AuthApi.accessToken(result, response)
                    // Always resumes with a value and never with an exception: Success when a
                    // token was parsed, otherwise Fail carrying the result.
                    continuation.resumeWith(kotlin.Result.success(if (token != null) Resource.Success(token) else Resource.Fail(tokenResult)))
                }
            }

        /**
         * Returns null when no token JSON is stored, when no user is stored, or when the JSON is
         * malformed.
         */
        internal fun getAccessTokenFromStorage(context: Context) =
            PrefStorage.getString(context, "accessToken", null)?.let { json ->
                try {
                    // The user comes from its own storage because the token JSON was saved without
                    // it. The profile is set before setupListeners so that its change hook gets
                    // attached.
                    User.getUserFromStorage(context)?.let { user ->
                        AccessToken(JSONObject(json)).also {
                            it.user = user
                            it.user.accessToken = it.token
                            it.user.refreshToken = it.refreshToken
                            it.user.gameProfile = GameProfile.getGameProfileFromStorage(context)
                            it.setupListeners()
                        }
                    }
                } catch (e: JSONException) {
                    null
                }
            }

        // The newest entry comes first; at most three entries are kept.
        fun addLoginHistory(context: Context, loginHistory: LoginHistory) {
            // Example: stored [A, B, C] with new D gives [D, A, B]. New B gives [B, A, C], because
            // the old B is skipped by equals and C still fits.
            val array = JSONArray()
            array.put(loginHistory.toJSONObject())

            for (history in AccessToken.getLoginHistories(context)) {
                if (array.length() <= 2) {
                    if (!loginHistory.equals(history)) {
                        array.put(history.toJSONObject())
                    }
                }
            }

            PrefStorage.putString(context, "history", array.toString())
        }

        internal fun deleteFromStorage(context: Context) {
            PrefStorage.remove(context, "accessToken")
            User.deleteFromStorage(context)
            GameProfile.deleteFromStorage(context)
        }

        @JvmStatic
        fun deleteLoginHistories(context: Context, list: List<LoginHistory>) {
            val array = JSONArray()

            // Keeps the stored order; matching relies on LoginHistory equality through contains.
            for (history in getLoginHistories(context)) {
                if (!list.contains(history)) {
                    array.put(history.toJSONObject())
                }
            }

            PrefStorage.putString(context, "history", array.toString())
        }

        @JvmStatic
        fun getLoginHistories(context: Context): List<LoginHistory> {
            // When no list is stored, the result is an empty list.
            val string = PrefStorage.getString(context, "history", null) ?: return emptyList()

            return try {
                ArrayList<LoginHistory>().also {
                    val array = JSONArray(string)
                    for (i in 0 until array.length()) {
                        // Entries that LoginHistory.from rejects are skipped, and malformed JSON
                        // anywhere in the list turns the whole result into an empty list.
                        LoginHistory.from(array.getJSONObject(i).toString())?.let { history ->
                            it.add(history)
                        }
                    }
                }
            } catch (e: JSONException) {
                emptyList()
            }
        }
    }
}
