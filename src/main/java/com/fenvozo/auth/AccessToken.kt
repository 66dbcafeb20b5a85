/*
 * Holds a bearer token with its refresh token, expiry and user, filled from a JSON object and
 * stored in SharedStorage as two separate entries, "accessToken" and "user". Parsing strips the
 * nested "user" object, builds a User from it, copies the token into user.guid and attaches
 * listeners, so a user or game profile change reparses or saves and then fires
 * accessTokenChangedListener. With GUID support on, refresh picks a login flow by member number
 * and guest state; otherwise it hands the work to the member module. The companion restores a
 * token from storage and keeps a short login history list under "history".
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The no-argument constructor leaves jsonObject unset, so such an instance must be parsed before
 * saveAtStorage reads it.
 */
class AccessToken() {
    constructor(jsonObject: JSONObject) : this() {
        this.jsonObject = jsonObject
        parseFromJSONObject(jsonObject)
    }

    var token: String = ""
        private set
    var user: User = User()
        private set
    private lateinit var jsonObject: JSONObject
    internal var refreshToken: String = ""
    internal var expiresIn: Long = 0
    internal var accessTokenChangedListener: (() -> Unit)? = null

    /**
     * Parsing replaces user with a fresh User built from JSON, so the current game profile is
     * carried over by hand; a null argument throws NullPointerException through the !! operator.
     */
    internal fun parseFromJSONObjectAndSetGameProfile(jsonObject: JSONObject?) {
        val gameProfile = user.gameProfile
        parseFromJSONObject(jsonObject!!)
        user.gameProfile = gameProfile
    }

    /**
     * The listeners live on the User instance, so this must run again after every user
     * replacement; property changes go through PropertiesChangedHandler, which saves the profile
     * before notifying.
     */
    private fun setupListeners() {
        user.onJsonResult = {
            parseFromJSONObjectAndSetGameProfile(it)
            accessTokenChangedListener?.invoke()
        }
        user.onGameProfileChanged = {
            accessTokenChangedListener?.invoke()
        }
        user.gameProfile?.let {
            it.propertiesChangedListener = PropertiesChangedHandler(it, this)
        }
    }

    fun refresh(context: Context, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) listener($listener)")
            val callback = RefreshCallback(context, this, listener)
            // A member number of 0 is treated as a new member, then guests, then regular members;
            // every branch wraps the same RefreshCallback.
            if (user.memberNumber == 0L) {
                Auth.prepare(context, AuthFlowCallback(NewMemberLoginCallback(callback), this, context))
            } else if (user.isGuest) {
                Auth.prepare(context, GuestAuthCallback(GuestLoginCallback(callback), context, this))
            } else {
                Auth.prepare(context, AuthFlowCallback(MemberLoginCallback(callback), this, context))
            }
        } else {
            // Without GUID support the member module's access token does the refresh.
            com.fenvozo.member.auth.Auth.getAccessToken()?.refresh(context, RefreshResultForwarder(listener))
        }
    }

    /**
     * Because parsing removed "user" from jsonObject, the token JSON and user JSON are written
     * apart and read back the same way by getAccessTokenFromStorage.
     */
    internal fun saveAtStorage(context: Context) {
        SharedStorage.putString(context, "accessToken", jsonObject.toString())
        SharedStorage.putString(context, "user", user.jsonObject.toString())
    }

    /**
     * getString and getLong throw JSONException on a missing key, and fields assigned before that
     * key keep their new values.
     */
    internal fun parseFromJSONObject(jsonObject: JSONObject) {
        this.jsonObject = jsonObject
        this.jsonObject.run {
            token = getString("token")
            refreshToken = getString("refresh_token")
            expiresIn = getLong("expires_in")
            if (has("user")) {
                val userJsonObject = getJSONObject("user")
                // Removing the key also changes the caller's JSONObject; the user is saved
                // separately by saveAtStorage.
                remove("user")
                // Without a "user" key the previous user and its listeners stay in place.
                user = User(userJsonObject)
                user.guid = token
                setupListeners()
            }
        }
    }

    /**
     * Logs a "login" event of type "refresh" with an empty provider, plus the extra result JSON
     * from Auth.buildResultJson.
     */
    internal fun addLogEvent(context: Context, result: Result) {
        val event = JSONObject().apply {
            putIgnoreException(this, "result", result.toJSONObject())
            putIgnoreException(this, "provider", "")
            putIgnoreException(this, "login_type", "refresh")
        }

        val resultExtra = Auth.buildResultJson(result)
        Log.add(context, LogEvent("login", null, null, null, event, resultExtra, false), LinkResultRunnable(context))
    }

    // Builds the device info asynchronously and passes the converted result to [listener].
    internal fun convertDeviceInfoAsync(context: Context, listener: (JSONObject) -> Unit) {
        CommonLog.makeDeviceInfoAsync(context, DeviceInfoConverter(listener))
    }

    /**
     * Compares token, user, refreshToken and expiresIn only; jsonObject and the change listener
     * are ignored, and hashCode uses the same four fields.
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

    /**
     * For a token "abc" this returns the pair ("Authorization", "bearer abc").
     */
    fun getTokenHeader(): Pair<String, String> {
        return "Authorization" to "bearer $token"
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + expiresIn.hashCode()
        return result
    }

    /**
     * Unlike the stored jsonObject, this output nests the user under "user".
     */
    fun toJSONObject(): JSONObject =
        JSONObject().apply {
            putIgnoreException(this, "token", token)
            putIgnoreException(this, "refresh_token", refreshToken)
            putIgnoreException(this, "expires_in", expiresIn)
            putIgnoreException(this, "user", user.toJSONObject())
        }

    override fun toString(): String {
        return "AccessToken(token='$token', refreshToken='$refreshToken', expiresIn=$expiresIn, user=$user)"
    }

    companion object {
        /**
         * Returns null when no token is stored, when no user is stored, or when the stored token
         * JSON fails to parse.
         */
        internal fun getAccessTokenFromStorage(context: Context): AccessToken? =
            SharedStorage.getString(context, "accessToken", null)?.let {
                try {
                    val userFromStorage = User.getUserFromStorage(context)
                    userFromStorage?.let { user ->
                        AccessToken(JSONObject(it)).apply {
                            // The stored token JSON normally has no "user" key, so the stored user
                            // is set here, then the guid and the separately stored game profile,
                            // and only then the listeners.
                            this.user = user
                            this.user.guid = token
                            this.user.gameProfile = GameProfile.getGameProfileFromStorage(context)
                            setupListeners()
                        }
                    }
                } catch (e: JSONException) {
                    null
                }
            }

        /**
         * Puts the new entry first, then keeps older entries: for provider type 1 only an equal
         * entry is dropped, for other types every entry of the same type is dropped. The length
         * check runs after each stored entry, so at most three are kept. Example: new type 2 with
         * stored [A type 1, B type 2, C type 1, D type 3] gives [new, A, C].
         */
        fun addLoginHistory(context: Context, loginHistory: LoginHistory) {
            val loginHistories = getLoginHistories(context)
            val array = JSONArray()
            array.put(loginHistory.toJSONObject())
            for (history in loginHistories) {
                if ((loginHistory.providerType == 1 && loginHistory != history) ||
                    (loginHistory.providerType != 1 && loginHistory.providerType != history.providerType))
                    array.put(history.toJSONObject())
                if (array.length() > 2) {
                    break
                }
            }
            val result = array.toString()
            SharedStorage.putString(context, "history", result)
        }

        /**
         * Unless "maintain_guest" is set, the guest id is removed too; login histories are left as
         * they are.
         */
        internal fun deleteFromStorage(context: Context) {
            if (!Constants.get("maintain_guest", false)) {
                SharedStorage.remove(context, "guest_uuid")
            }
            SharedStorage.remove(context, "accessToken")
            User.deleteFromStorage(context)
            GameProfile.deleteFromStorage(context)
        }

        /**
         * With GUID on, every stored entry that equals an element of list is dropped; in the
         * member branch, entries that fail conversion through JSON are skipped.
         */
        @JvmStatic
        fun deleteLoginHistories(context: Context, list: List<LoginHistory>) {
            // Without GUID support the member module keeps the histories.
            if (!Constants.enableGUID()) {
                com.fenvozo.member.auth.AccessToken.deleteLoginHistories(
                    context, list.mapNotNull { com.fenvozo.member.auth.LoginHistory.from(it.toJSONObject().toString()) }
                )
                return
            }
            val loginHistories = getLoginHistories(context)
            val array = JSONArray()
            for (history in loginHistories) {
                if (!list.contains(history))
                    array.put(history.toJSONObject())
            }
            val result = array.toString()
            SharedStorage.putString(context, "history", result)
        }

        /**
         * Absent or malformed stored JSON yields an empty list, and single entries that
         * LoginHistory.from cannot read are skipped.
         */
        @JvmStatic
        fun getLoginHistories(context: Context): List<LoginHistory> =
            // Without GUID support the member module keeps the histories.
            if (!Constants.enableGUID()) {
                com.fenvozo.member.auth.AccessToken.getLoginHistories(context)
                    .mapNotNull { LoginHistory.from(it.toJSONObject().toString()) }
            } else SharedStorage.getString(context, "history", null)?.let {
                val loginHistories = mutableListOf<LoginHistory>()
                try {
                    JSONArray(it).let { array ->
                        for (i in 0 until array.length()) {
                            LoginHistory.from(array.getJSONObject(i).toString())?.let { loginHistory ->
                                loginHistories.add(loginHistory)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    return@let listOf()
                }
                loginHistories
            } ?: listOf()
    }
}
