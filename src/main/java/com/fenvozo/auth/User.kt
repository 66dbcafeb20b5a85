/*
 * Models a signed-in account that is built either from a server JSON object or from an id plus a
 * provider list, written back out with toJSONObject, and compared by value. When
 * Constants.enableGUID() is on, the class does the work itself. It updates the game profile, saves
 * it, logs the change and copies its character number and world into the log user info. It also
 * runs link and unlink through provider login or the gateway, then logs each result and hands it
 * to the caller on the UI thread. When the flag is off, game profile and link calls go to the
 * member SDK's current token user instead. The companion builds authentication requests, which
 * need device info gathered asynchronously before the request goes to its callback.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class User() {
    /**
     * Set only by the two secondary constructors; a User made with the bare primary constructor
     * throws UninitializedPropertyAccessException when userId, equals, hashCode or toString reads
     * it.
     */
    private lateinit var _userId: String
    val userId: String
        get() = _userId
    var memberNumber: Long = 0
        private set
    /**
     * Same lateinit rule as _userId; isGuest, equals and toJSONObject all read it through
     * providerUsers.
     */
    private lateinit var _providerUsers: List<ProviderUser>
    val providerUsers: List<ProviderUser>
        get() = _providerUsers
    /**
     * With the GUID flag on, this changes through setGameProfile; with it off, loadFromJson fills
     * it from the gameProfile key.
     */
    var gameProfile: GameProfile? = null
        internal set
    var nationality: String = ""
        private set
    var verifiedIdentity: Boolean = false
        private set
    /**
     * Passed to HeaderBuilder.buildHeaders when authenticate or authenticateChannel builds request
     * headers; empty unless set by other internal code.
     */
    internal var guid: String = ""
    /**
     * Holds the exact JSON this user was parsed from; only initialized for users built by the JSON
     * constructor.
     */
    internal lateinit var jsonObject: JSONObject

    /**
     * Called once at the end of each GUID-mode setGameProfile, and again after each property
     * change of the current profile.
     */
    internal var onGameProfileChanged: (() -> Unit)? = null
    internal var onJsonResult: ((JSONObject) -> Unit)? = null

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        loadFromJson(jsonObject)
    }

    constructor(userId: String, providerUsers: List<ProviderUser>) : this() {
        this._userId = userId
        this._providerUsers = providerUsers
    }

    fun setGameProfile(context: Context, gameProfile: GameProfile?) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) gameProfile($gameProfile)")

            // Detaches the old profile's listener, so later edits to a replaced profile no longer
            // save it or fire onGameProfileChanged for this user.
            this.gameProfile?.let { mGameProfile ->
                mGameProfile.propertiesChangedListener = null
            }

            this.gameProfile = gameProfile

            val eventJsonObject = JSONObject()
            // For a null profile the logged event carries an empty parameters object.
            gameProfile?.let { putIgnoreException(eventJsonObject, "gameProfile", it.toJSONObject()) }

            Log.add(
                context = context,
                logEvent = LogEvent(
                    "User.gameProfile",
                    parameters = eventJsonObject
                )
            )

            if (gameProfile == null) {
                GameProfile.deleteFromStorage(context)
            } else {
                // The listener passes its argument to saveAtStorage, so each property change saves
                // the profile again before notifying onGameProfileChanged.
                gameProfile.propertiesChangedListener = {
                    gameProfile.saveAtStorage(it)
                    onGameProfileChanged?.invoke()
                }
                gameProfile.saveAtStorage(context)
            }

            // Keys are removed rather than left in place when a value is missing, so a previous
            // profile's character_no or world_id does not stay on later log entries.
            val userInfo = Log.getUserInfo(context)

            if (gameProfile == null) {
                userInfo.remove("character_no")
                userInfo.remove("world_id")
            } else {
                if (gameProfile.characterNumber == null) {
                    userInfo.remove("character_no")
                } else {
                    putIgnoreException(userInfo, "character_no", gameProfile.characterNumber)
                }
                if (gameProfile.world == null) {
                    userInfo.remove("world_id")
                } else {
                    putIgnoreException(userInfo, "world_id", gameProfile.world)
                }
            }
            Log.setUserInfo(context, userInfo)

            // Fires only after storage and log user info both reflect the new profile.
            onGameProfileChanged?.invoke()
        } else {
            // Without GUID the profile is handed over to the member SDK's user
            val legacyGameProfile = com.fenvozo.member.auth.GameProfile.from(gameProfile?.toJSONObject().toString())
            // If there is no access token or no user on it, the call is skipped and nothing
            // happens.
            com.fenvozo.member.auth.Auth.accessToken?.user?.setGameProfile(context, legacyGameProfile)
        }
    }

    @Throws(JSONException::class)
    private fun loadFromJson(jsonObject: JSONObject) {
        this.jsonObject = jsonObject

        this._userId = jsonObject.getString("userId")
        this.memberNumber = jsonObject.getLong("memberNumber")

        val providerUsers = mutableListOf<ProviderUser>()
        if (jsonObject.has("providerUsers")) {
            val jsonArray = jsonObject.getJSONArray("providerUsers")
            val count = jsonArray.length()
            for (i in 0 until count) {
                // Entries that ProviderUser.from returns null for are skipped, so the list can be
                // shorter than the JSON array.
                ProviderUser.from(jsonArray.getJSONObject(i).toString())?.let {
                    providerUsers.add(it)
                }
            }
        }
        this._providerUsers = providerUsers

        // With the GUID flag on, a gameProfile key in the JSON is ignored, and gameProfile keeps
        // its default of null.
        if (!Constants.enableGUID()) {
            if (jsonObject.has("gameProfile")) {
                this.gameProfile = GameProfile.from(jsonObject.get("gameProfile").toString())
            }
        }

        this.nationality = jsonObject.getString("nationality")
        this.verifiedIdentity = jsonObject.getBoolean("verifiedIdentity")
    }

    /**
     * Compares the same six fields that hashCode combines; guid, jsonObject and the callback
     * fields play no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (memberNumber != other.memberNumber) return false
        if (userId != other.userId) return false
        if (providerUsers != other.providerUsers) return false
        if (gameProfile != other.gameProfile) return false
        if (verifiedIdentity != other.verifiedIdentity) return false
        if (nationality != other.nationality) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination of the fields used by equals; a null gameProfile
        // contributes 0.
        var result = memberNumber.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + providerUsers.hashCode()
        result = 31 * result + (gameProfile?.hashCode() ?: 0)
        result = 31 * result + verifiedIdentity.hashCode()
        result = 31 * result + nationality.hashCode()
        return result
    }

    val isGuest: Boolean
        get() {
            // A user with no linked provider accounts counts as a guest; link reads this to choose
            // between the User.link and User.linkChannel event names.
            return providerUsers.isEmpty()
        }

    /**
     * Writes the keys loadFromJson reads, so from(toJSONObject().toString()) rebuilds an equal
     * user, except that a null gameProfile is left out and GUID mode ignores it on reading.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        putIgnoreException(jsonObject, "memberNumber", memberNumber)
        putIgnoreException(jsonObject, "userId", userId)

        val jsonArray = JSONArray()
        providerUsers.forEach { providerUser ->
            jsonArray.put(providerUser.toJSONObject())
        }
        // Always written, even when empty, so a guest serializes as an empty array.
        putIgnoreException(jsonObject, "providerUsers", jsonArray)

        gameProfile?.let {
            putIgnoreException(jsonObject, "gameProfile", it.toJSONObject())
        }

        putIgnoreException(jsonObject, "nationality", nationality)
        putIgnoreException(jsonObject, "verifiedIdentity", verifiedIdentity)

        return jsonObject
    }

    fun link(activity: Activity, provider: Provider, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("activity($activity) provider($provider) listener($listener)")

            // Guest state is taken before the login changes it
            val guest = isGuest
            // LinkLoginCallback gets this user and the provider and receives the login outcome;
            // the lambda logs the final Result and then posts it to the caller through
            // ResultDispatcher on the UI thread.
            val linkLoginCallback = LinkLoginCallback(
                listener = { result ->
                    logResult(
                        context = activity.applicationContext,
                        eventName = if (guest) "User.link" else "User.linkChannel",
                        result = result,
                        providerCode = provider.providerCode
                    )
                    Logger.d("result($result)")
                    ThreadHelper.runOnUiThread(
                        ResultDispatcher(
                            listener = listener,
                            result = result
                        )
                    )
                },
                activity = activity,
                provider = provider,
                user = this
            )
            provider.login(
                activity = activity,
                listener = linkLoginCallback
            )
        } else {
            // With no current access token or user, the call is skipped and the caller's listener
            // is never invoked.
            com.fenvozo.member.auth.Auth.accessToken?.user?.link(activity, provider) { result ->
                listener.invoke(result)
            }
        }
    }

    fun link(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: (Result) -> Unit
    ) {
        if (Constants.enableGUID()) {
            Logger.d("activity($activity) provider($provider) list($list) listener($listener)")

            // Guest state is taken before the login changes it
            val guest = isGuest
            // Same flow as the plain link, except that the terms list goes to TermsLoginCallback
            // and the logged event gets a list value of TermsOfService.
            val termsLoginCallback = TermsLoginCallback(
                listener = { result ->
                    logResult(
                        context = activity.applicationContext,
                        eventName = if (guest) "User.link" else "User.linkChannel",
                        result = result,
                        providerCode = provider.providerCode,
                        list = "TermsOfService"
                    )
                    Logger.d("result($result)")
                    ThreadHelper.runOnUiThread(
                        TermsResultDispatcher(
                            listener = listener,
                            result = result
                        )
                    )
                },
                activity = activity,
                provider = provider,
                user = this,
                list = list
            )
            provider.login(
                activity = activity,
                listener = termsLoginCallback
            )
        } else {
            com.fenvozo.member.auth.Auth.accessToken?.user?.link(
                activity = activity,
                provider = provider,
                list = list.mapNotNull {
                    // Each terms entry is converted through its JSON form; entries that the member
                    // SDK type's from returns null for are dropped.
                    com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(it.toJSONObject())
                }
            ) { legacyResult ->
                listener.invoke(legacyResult)
            }
        }
    }

    fun unlink(context: Context, provider: Provider, listener: (Result) -> Unit) {
        Logger.d("context($context) provider($provider) listener($listener)")
        // Unlike link, this has no GUID branch: it always initializes the gateway first, and
        // UnlinkCallback then does the unlink with this user and provider, logging the result as
        // User.unlink.
        Auth.initializeGateway(
            context = context,
            listener = UnlinkCallback(
                listener = { result ->
                    logResult(
                        context = context.applicationContext,
                        eventName = "User.unlink",
                        result = result,
                        providerCode = provider.providerCode
                    )
                    Logger.d("result($result)")
                    ThreadHelper.runOnUiThread(
                        UnlinkResultDispatcher(
                            listener = listener,
                            result = result
                        )
                    )
                },
                user = this,
                context = context,
                provider = provider
            )
        )
    }

    /**
     * Builds the authentication request body; the finished JSON reaches listener only after device
     * info has been gathered asynchronously, so the caller must not expect it on return.
     */
    private fun sendAuthRequest(
        context: Context,
        clientKey: String,
        clientId: String,
        serviceId: String,
        providerCode: String,
        gamePlatformId: String,
        userInfo: Map<String, String>,
        listener: (JSONObject) -> Unit
    ) {
        val requestJson = JSONObject()
        putIgnoreException(requestJson, "client_id", clientId)
        putIgnoreException(requestJson, "client_key", clientKey)
        putIgnoreException(requestJson, "service_id", serviceId)
        putIgnoreException(requestJson, "provider_cd", providerCode)

        val providerDataJsonObj = JSONObject()
        // Routes each entry: fb_account_list goes to the top level as a parsed JSON array, user_id
        // and password go into provider_data encrypted with the client key, and any other key goes
        // into provider_data as plain text.
        userInfo.forEach { (key, value) ->
            when (key) {
                "fb_account_list" -> {
                    try {
                        // If the value is not a valid JSON array, the exception is swallowed and
                        // fb_account_list is left out of the request.
                        val jsonArray = JSONArray(value)
                        putIgnoreException(requestJson, "fb_account_list", jsonArray)
                    } catch (e: JSONException) {
                    }
                }
                // Credentials are sent encrypted with the client key
                "user_id", "password" -> {
                    value.let {
                        putIgnoreException(
                            providerDataJsonObj,
                            key,
                            Utils.encrypt(clientKey, it)
                        )
                    }
                }
                else -> {
                    putIgnoreException(providerDataJsonObj, key, value)
                }
            }
        }
        putIgnoreException(requestJson, "provider_data", providerDataJsonObj)

        try {
            // The default "{}" gives an empty gds_info object; a stored value that fails to parse
            // leaves gds_info out.
            val gdsJson = Constants.get("gds", "{}")
            putIgnoreException(requestJson, "gds_info", JSONObject(gdsJson))
        } catch (e: JSONException) {
        }

        CommonLog.makeDeviceInfoAsync(
            context = context,
            listener = LinkDeviceInfoConverter(
                listener = { deviceInfo ->
                    putIgnoreException(deviceInfo, "client_did", Utils.encrypt(clientKey, gamePlatformId))
                    putIgnoreException(requestJson, "device_info", deviceInfo)
                    listener.invoke(requestJson)
                }
            )
        )
    }

    /**
     * list is added to the event only when given, which is why only the terms-based link passes
     * it.
     */
    internal fun logResult(context: Context, eventName: String, result: Result, providerCode: String, list: String? = null) {
        val eventJsonObj = JSONObject()
        putIgnoreException(eventJsonObj, "result", result.toJSONObject())
        putIgnoreException(eventJsonObj, "provider", providerCode)
        if (list != null) {
            putIgnoreException(eventJsonObj, "list", list)
        }
        Log.add(
            context = context,
            logEvent = LogEvent(
                eventName,
                parameters = eventJsonObj
            )
        )
    }

    override fun toString(): String {
        return "User(memberNumber=$memberNumber, userId='$userId', providerUsers=$providerUsers, gameProfile=$gameProfile, nationality='$nationality', verifiedIdentity=$verifiedIdentity)"
    }

    companion object {
        internal fun deleteFromStorage(context: Context) {
            // Removes the stored entry that getUserFromStorage reads.
            SharedStorage.remove(context, "user")
        }

        /**
         * Returns null instead of throwing when the text is not JSON or lacks a required key.
         */
        fun from(jsonString: String): User? {
            return try {
                User(JSONObject(jsonString))
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Returns null both when nothing is stored under the user key and when the stored text
         * fails to parse.
         */
        internal fun getUserFromStorage(context: Context): User? {
            return try {
                val jsonString = SharedStorage.getString(context, "user", null)
                if (jsonString == null) {
                    null
                } else {
                    User(JSONObject(jsonString))
                }
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Reads the sign URL, client id and service id from Constants, builds headers from the
         * user's guid, and sends the request with the device id as the platform id.
         * AuthenticateCallback then takes the finished request JSON along with the domain,
         * headers, user and caller's listener.
         */
        fun authenticate(
            user: User,
            context: Context,
            clientKey: String,
            provider: Provider,
            userInfo: Map<String, String>,
            listener: (JSONObject) -> Unit
        ) {
            val authServerDomain = Constants.get("auth_sign_url", "https://s-api.gateway.example")
            val clientId = Constants.get("client_id", "")
            val serviceId = Constants.get("service_id", "")
            val headers = HeaderBuilder.buildHeaders(user.guid)

            user.sendAuthRequest(
                context = context,
                clientKey = clientKey,
                clientId = clientId,
                serviceId = serviceId,
                providerCode = provider.providerCode,
                gamePlatformId = Utils.getDeviceId(context),
                userInfo = userInfo,
                listener = AuthenticateCallback(
                    context = context,
                    authServerDomain = authServerDomain,
                    headers = headers,
                    user = user,
                    listener = listener
                )
            )
        }

        /**
         * Builds and sends the request exactly like authenticate; only the callback type differs,
         * since the finished request goes to AuthenticateChannelCallback.
         */
        fun authenticateChannel(
            user: User,
            context: Context,
            clientKey: String,
            provider: Provider,
            userInfo: Map<String, String>,
            listener: (JSONObject) -> Unit
        ) {
            val authServerDomain = Constants.get("auth_sign_url", "https://s-api.gateway.example")
            val clientId = Constants.get("client_id", "")
            val serviceId = Constants.get("service_id", "")
            val headers = HeaderBuilder.buildHeaders(user.guid)
            user.sendAuthRequest(
                context = context,
                clientKey = clientKey,
                clientId = clientId,
                serviceId = serviceId,
                providerCode = provider.providerCode,
                gamePlatformId = Utils.getDeviceId(context),
                userInfo = userInfo,
                listener = AuthenticateChannelCallback (
                    context = context,
                    authServerDomain = authServerDomain,
                    headers = headers,
                    user = user,
                    listener = listener
                )
            )
        }
    }
}
