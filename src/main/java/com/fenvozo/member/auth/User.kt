/*
 * Holds one member's account fields, built from JSON by the secondary constructor and written back
 * by toJSONObject. saveAtStorage and getUserFromStorage use that pair to keep the user in
 * preferences under a single key. setGameProfile stores the game profile and wires its change
 * listener so later edits save themselves and reach changeListener; it also refreshes the log
 * tags. Linking runs as a chain of callbacks: provider login, then Auth.requestInit for a public
 * key, then a POST to the link endpoint, whose JSON reply goes to jsonListener before the caller
 * hears the result.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The signed-in member. Its JSON has the keys com.fenvozo.auth.User reads (userId, memberNumber,
 * providerUsers, gameProfile, nationality, verifiedIdentity), so the facade converts it through
 * toJSONObject. The token pair is kept here too, for the requests made on the user's behalf.
 */
class User() {
    var userId: String = ""
        private set
    var memberNumber: Long = 0
        private set
    internal var providerUsers: List<ProviderUser> = emptyList()
        private set
    var gameProfile: GameProfile? = null
    var nationality: String = ""
        private set
    var verifiedIdentity: Boolean = false
        private set
    /**
     * Neither token is read by the JSON constructor or written by toJSONObject, so a user loaded
     * through getUserFromStorage starts with both empty. requestLink sends accessToken in its
     * headers.
     */
    var accessToken: String = ""
    var refreshToken: String = ""

    /** Set by the token: reloads it from a new token JSON (after a link). */
    internal var jsonListener: ((JSONObject) -> Unit)? = null

    /** Set by the token: told when the game profile changes. */
    internal var changeListener: (() -> Unit)? = null

    /**
     * userId and memberNumber are required: a missing or wrong-typed value throws JSONException.
     * Entries of providerUsers that ProviderUser.from rejects are skipped and the rest are kept in
     * order. gameProfile is parsed only when its key is present, and nationality and
     * verifiedIdentity fall back to empty and false.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {
        userId = json.getString("userId")
        memberNumber = json.getLong("memberNumber")
        val users = mutableListOf<ProviderUser>()
        json.optJSONArray("providerUsers")?.let { array ->
            for (i in 0 until array.length()) {
                ProviderUser.from(array.getJSONObject(i).toString())?.let { users.add(it) }
            }
        }
        providerUsers = users
        if (json.has("gameProfile")) {
            gameProfile = GameProfile.from(json.get("gameProfile").toString())
        }
        nationality = json.optString("nationality", "")
        verifiedIdentity = json.optBoolean("verifiedIdentity", false)
    }

    /** A user with no provider account linked is a guest. */
    val isGuest: Boolean
        get() = providerUsers.isEmpty()

    /**
     * The property's getter already compiles to isGuest(), so this function needs a different JVM
     * name to avoid a clash; Java callers see isGuestCall().
     */
    @JvmName("isGuestCall")
    fun isGuest(): Boolean = isGuest

    internal fun saveAtStorage(context: Context) {
        // Written in toJSONObject's form, so getUserFromStorage can parse it back with the JSON
        // constructor.
        PrefStorage.putString(context, StorageKey, toJSONObject().toString())
    }

    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException(this, "userId", userId)
        putIgnoreException(this, "memberNumber", memberNumber)
        putIgnoreException(this, "providerUsers", JSONArray().also { array ->
            providerUsers.forEach { array.put(it.toJSONObject()) }
        })
        // A null profile leaves the key out, and the constructor's has check then keeps
        // gameProfile null on reload.
        gameProfile?.let { putIgnoreException(this, "gameProfile", it.toJSONObject()) }
        putIgnoreException(this, "nationality", nationality)
        putIgnoreException(this, "verifiedIdentity", verifiedIdentity)
    }

    /**
     * Stores (or, for null, deletes) the profile, tags later log events with its character and
     * world, logs "User.gameProfile" and tells the token, which saves itself.
     */
    fun setGameProfile(context: Context, gameProfile: GameProfile?) {
        Logger.d("context($context) gameProfile($gameProfile)")
        // The old profile is detached first, so its later edits no longer write to storage or
        // notify this user.
        this.gameProfile?.propertiesChangedListener = null
        this.gameProfile = gameProfile
        if (gameProfile == null) {
            GameProfile.deleteFromStorage(context)
        } else {
            // The listener saves with the Context it receives and then notifies the token, so
            // edits made inside the profile are persisted the same way as this call.
            gameProfile.propertiesChangedListener = {
                gameProfile.saveAtStorage(it)
                changeListener?.invoke()
            }
            gameProfile.saveAtStorage(context)
        }

        val userInfo = Log.getUserInfo(context)
        // Both tags are removed before being set again, so a null profile, or one with no
        // characterNumber or world, leaves no stale value; for example, switching to a profile
        // without a world drops world_id.
        userInfo.remove("character_no")
        userInfo.remove("world_id")
        gameProfile?.characterNumber?.let { putIgnoreException(userInfo, "character_no", it) }
        gameProfile?.world?.let { putIgnoreException(userInfo, "world_id", it) }
        Log.setUserInfo(context, userInfo)

        val parameters = JSONObject()
        // For a null profile the event is logged with empty parameters.
        gameProfile?.let { putIgnoreException(parameters, "gameProfile", it.toJSONObject()) }
        Log.add(context, LogEvent("User.gameProfile", parameters = parameters))

        changeListener?.invoke()
    }

    fun link(activity: Activity, provider: Provider, listener: (Result) -> Unit) {
        linkInternal(activity, provider, null, listener)
    }

    fun link(activity: Activity, provider: Provider, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        linkInternal(activity, provider, list, listener)
    }

    /**
     * Signs in with the provider, then asks the server to add that account to this user; the new
     * token JSON it answers reloads the token (jsonListener). The listener is called on a
     * background thread, with the provider's failure when its login failed.
     */
    private fun linkInternal(activity: Activity, provider: Provider, list: List<TermsOfServiceData>?, listener: (Result) -> Unit) {
        Logger.d("activity($activity) provider($provider) list($list) listener($listener)")
        val context = activity.applicationContext
        // Read before any request, so the event name describes the user as they were: a guest's
        // link logs User.link, and a member's logs User.linkChannel.
        val isGuestBefore = isGuest
        // Every path ends here: the outcome is logged, then handed to the listener through
        // ThreadHelper.runOnUiThread.
        val done: (Result) -> Unit = { result ->
            val parameters = JSONObject()
            putIgnoreException(parameters, "result", result.toJSONObject())
            putIgnoreException(parameters, "provider", provider.providerCode)
            Log.add(context, LogEvent(if (isGuestBefore) "User.link" else "User.linkChannel", parameters = parameters))
            ThreadHelper.runOnUiThread { listener(result) }
        }
        // A failed provider login is reported as it is, and neither the key request nor the link
        // request is made.
        provider.login(activity) { result, map ->
            if (!result.isSuccessful) {
                done(result)
                return@login
            }
            // The public key from this step encrypts the credentials and the device id in
            // requestLink.
            Auth.requestInit(context) { initResult, publicKey ->
                if (!initResult.isSuccessful) {
                    done(initResult)
                    return@requestInit
                }
                requestLink(context, publicKey, provider, map, list, done)
            }
        }
    }

    private fun requestLink(
        context: Context,
        publicKey: String,
        provider: Provider,
        map: Map<String, String>,
        list: List<TermsOfServiceData>?,
        listener: (Result) -> Unit
    ) {
        val body = JSONObject()
        putIgnoreException(body, "client_id", Constants.get("client_id", ""))
        putIgnoreException(body, "client_key", publicKey)
        putIgnoreException(body, "service_id", Constants.get("service_id", ""))
        putIgnoreException(body, "provider_cd", provider.providerCode)
        val providerData = JSONObject()
        for ((key, value) in map) {
            // Only the user_id and password values are encrypted; other provider entries are sent
            // as given.
            putIgnoreException(providerData, key, if (key == "user_id" || key == "password") Utils.encrypt(publicKey, value) else value)
        }
        putIgnoreException(body, "provider_data", providerData)
        // Null, as from the three-argument link, sends no terms_agree key; a list with nothing
        // agreed sends an empty array.
        if (list != null) {
            putIgnoreException(body, "terms_agree", JSONArray().also { array ->
                list.filter { it.isAgreed }.forEach {
                    array.put(JSONObject().put("service_id", it.serviceId).put("terms_no", it.sequence))
                }
            })
        }
        Auth.makeDeviceInfo(context) { deviceInfo ->
            putIgnoreException(deviceInfo, "client_did", Utils.encrypt(publicKey, Utils.getDeviceId(context)))
            putIgnoreException(body, "device_info", deviceInfo)
            // This fallback is used when the constant is not configured.
            val serverUrl = Constants.get("auth_sign_url", "https://s-api.auth.example")
            // The request carries this user's own access token.
            val headers = AuthApi.buildHeaders(accessToken, Localization.getLanguageString(context))
            AuthApi.post("$serverUrl/mauth/v5/member/link", body, headers) { result, response ->
                val (jsonResult, json) = AuthApi.json(result, response)
                // A parsed reply reloads the token through jsonListener. If that throws
                // JSONException, the listener gets a server error naming the exception instead of
                // the reply's result. Without JSON, jsonResult is passed on untouched.
                if (json != null) {
                    try {
                        jsonListener?.invoke(json)
                    } catch (e: JSONException) {
                        listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()))
                        return@post
                    }
                }
                listener(jsonResult)
            }
        }
    }

    /**
     * Compares the account fields only; tokens and listeners are ignored, so two users that differ
     * just in their tokens are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        return memberNumber == other.memberNumber &&
            userId == other.userId &&
            providerUsers == other.providerUsers &&
            gameProfile == other.gameProfile &&
            nationality == other.nationality &&
            verifiedIdentity == other.verifiedIdentity
    }

    /**
     * Uses the same six fields as equals, so equal users always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = memberNumber.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + providerUsers.hashCode()
        result = 31 * result + (gameProfile?.hashCode() ?: 0)
        result = 31 * result + nationality.hashCode()
        result = 31 * result + verifiedIdentity.hashCode()
        return result
    }

    /**
     * nationality, verifiedIdentity and the tokens are left out of this text.
     */
    override fun toString(): String {
        return "User(memberNumber=$memberNumber, userId='$userId', providerUsers=$providerUsers, gameProfile=$gameProfile)"
    }

    companion object {
        private const val StorageKey = "user"

        internal fun getUserFromStorage(context: Context): User? {
            // Null when nothing is stored, or when the stored text is not JSON or lacks userId or
            // memberNumber.
            val json = PrefStorage.getString(context, StorageKey, null) ?: return null
            return try {
                User(JSONObject(json))
            } catch (e: JSONException) {
                null
            }
        }

        internal fun deleteFromStorage(context: Context) {
            PrefStorage.remove(context, StorageKey)
        }
    }
}
