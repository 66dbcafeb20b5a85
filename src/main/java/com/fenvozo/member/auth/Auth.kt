/*
 * Handles member authentication. login, register, activateAccount, withdraw and cancelWithdrawal
 * each start a task on the default thread and wrap the caller's listener. The wrapper logs the
 * outcome as an event and delivers it on the UI thread. Requests that need device data go through
 * makeDeviceInfo, which collects the device info asynchronously and strips the carrier field
 * before a request task adds it to its JSON body and posts it. The current AccessToken is shared
 * state: applyAccessToken saves it, tags log events with its user and restarts a coroutine that
 * refreshes it on a timer, while clearAccessToken drops it, deletes the stored copy and stops the
 * refresh. Replacing and clearing the token both lock the Auth object, so a refresh that finishes
 * during logout cannot put the token back.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Auth {

    /**
     * Built on first access by UnauthorizedErrorProvider; getUnauthorizedErrorResult() and
     * unauthorizedErrorResult both return this same instance.
     */
    private val unauthorizedError by lazy(UnauthorizedErrorProvider)
    const val Domain = "com.fenvozo.auth"
    /**
     * Error codes paired with Domain in Result objects; configError builds results with
     * AuthConfigurationError.
     */
    const val AuthConfigurationError = 30001
    const val UnauthorizedError = 30002
    const val MaintenanceError = 30003
    const val AppUpdateError = 30004

    /**
     * Only one heartbeat loop is kept here, because startHeartbeat cancels the previous job before
     * storing a new one.
     */
    private var heartbeatJob: Job? = null
    /**
     * Holds the refresh loop that applyAccessToken launches; cancelTokenRefresh cancels it and
     * sets this to null.
     */
    private var tokenRefreshJob: Job? = null
    internal var isAuthReady = false
    internal var isBusy = false

    @JvmStatic
    var accessToken: AccessToken? = null
        private set
    /**
     * When non-empty, requestInit hands this value to its listener as the public key and makes no
     * network request.
     */
    internal var cachedInitValue = ""

    internal fun startHeartbeat(context: Context) {
        heartbeatJob?.cancel()

        // Interval in seconds, 300 by default; delay takes milliseconds, so 300 becomes a 300000
        // ms pause before each event.
        val delayTimeSec = Constants.get("heartbeat_sec", 5 * 60)
        // The loop has no exit condition and stops only when its job is cancelled, as the next
        // startHeartbeat call does; ticks while the app is in the background are skipped, not
        // queued.
        heartbeatJob = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                delay(delayTimeSec * 1000L)
                if (isAppInForeground(context)) {
                    logEvent(context, "heartbeat")
                }
            }
        }
    }

    internal fun isAppInForeground(context: Context): Boolean {
        // Looks up this process's own entry by pid; a null process list or no matching entry
        // counts as not in the foreground.
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val appProcess = appProcesses.firstOrNull { it.pid == pid } ?: return false
        // Only IMPORTANCE_FOREGROUND counts; every other importance level returns false.
        return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private suspend fun startTokenRefresh(scope: CoroutineScope, context: Context) {
        // 1800 seconds by default, so the loop waits 1800000 ms before each refresh, including the
        // first one after a token is applied.
        val delayTimeSec = Constants.get("token_refresh_sec", 30 * 60)
        // Checking the scope lets a cancelled job stop before it sends another refresh request.
        while (scope.isActive) {
            delay(delayTimeSec * 1000L)
            performTokenRefresh(scope, context)
        }
    }

    internal fun configError(message: String): Result = Result(Domain, AuthConfigurationError, message)

    fun getUnauthorizedErrorResult(): Result {
        return unauthorizedError
    }

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with
     * getUnauthorizedErrorResult() above.
     */
    @get:JvmName("unauthorizedErrorResultValue")
    val unauthorizedErrorResult: Result
        get() = unauthorizedError

    /**
     * Renamed for Java callers because the accessToken property already generates a
     * getAccessToken() getter with the same signature.
     */
    @JvmName("getAccessTokenCall")
    fun getAccessToken(): AccessToken? = accessToken

    @JvmStatic
    fun initialize(activity: Activity, listener: (Result) -> Unit) {
        Logger.d("activity(" + activity + ") listener(" + listener + ")")

        // Device info is gathered only after InitializeTask reports its result; InitializeRunnable
        // then gets that result together with the caller's listener.
        val wrapper: (Result) -> Unit = { result ->
            makeDeviceInfo(activity.applicationContext, InitializeRunnable(activity, result, listener))
        }
        // Passes null where the overload below passes the version string.
        ThreadHelper.runOnDefaultThread(
            InitializeTask(wrapper,
                activity.applicationContext,
                this,
                null,
                activity
            )
        )
    }

    @JvmStatic
    fun initialize(activity: Activity, version: String, listener: (Result) -> Unit) {
        Logger.d("activity(" + activity + ") listener(" + listener + ")")

        val wrapper: (Result) -> Unit = { result ->
            makeDeviceInfo(activity.applicationContext, InitializeVersionRunnable(activity, result, listener))
        }
        ThreadHelper.runOnDefaultThread(
            InitializeTask(
                wrapper,
                activity.applicationContext,
                this,
                version,
                activity
            )
        )
    }

    @JvmStatic
    fun login(activity: Activity, provider: Provider, listener: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit) {
        Logger.d("activity(" + activity + ") provider(" + provider + ") listener(" + listener + ")")

        // Logs the login event with login type "login", adding the success tag only when the
        // result succeeded, then posts the result to the caller on the UI thread.
        val wrapper: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit = { result, accessToken ->
            logEvent(activity.applicationContext, "login", result, null, provider.providerCode, true, "login", successEventTag(result), null, provider.providerCode)
            Logger.d("result(" + (result) + ") accessToken(" + (accessToken) + ")")
            ThreadHelper.runOnUiThread(AuthLoginResultRunnable(listener, result, accessToken))
        }
        ThreadHelper.runOnDefaultThread(LoginTask(wrapper, provider, activity))
    }

    @JvmStatic
    fun register(activity: Activity, provider: Provider, list: List<TermsOfServiceData>, listener: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit) {
        Logger.d("activity(" + activity + ") provider(" + provider + ") list(" + list + ") listener(" + listener + ")")

        // Works like the login wrapper, but the event carries no login type.
        val wrapper: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit = { result, accessToken ->
            logEvent(activity.applicationContext, "register", result, null, provider.providerCode, true, null, successEventTag(result), null, provider.providerCode)
            Logger.d("result(" + (result) + ") accessToken(" + (accessToken) + ")")
            ThreadHelper.runOnUiThread(RegisterResultRunnable(listener, result, accessToken))
        }
        ThreadHelper.runOnDefaultThread(RegisterTask(provider, activity, wrapper, list))
    }

    @JvmStatic
    fun activateAccount(context: Context, memberNumber: Long, token: String, listener: (Result) -> Unit) {
        // The token is masked so it never appears in the debug log.
        Logger.d("context(" + context + ") memberNumber(" + memberNumber + ") token(***) listener(" + listener + ")")

        val wrapper: (Result) -> Unit =  {
            logEvent(context, "Auth.activateAccount", it, memberNumber)
            Logger.d("result(" + (it) + ")")
            ThreadHelper.runOnUiThread(UiResultRunnable(listener, it))
        }
        ThreadHelper.runOnDefaultThread(MembershipRequestRunnable(context, token, memberNumber, wrapper))
    }

    @JvmStatic
    fun logout(context: Context) {
        Logger.d("context(" + context + ")")
        // Read before clearAccessToken sets the token to null, so the logout event still carries
        // the member number; with no token the event is logged with no parameters.
        val memberNumber = accessToken?.user?.memberNumber
        logEvent(context, "logout", memberNumber = memberNumber)
        clearAccessToken(context)
    }

    @JvmStatic
    fun setAccessToken(context: Context, accessToken: com.fenvozo.member.auth.AccessToken) = applyAccessToken(context, accessToken, true)

    @JvmStatic
    fun withdraw(context: Context, listener: (Result) -> Unit) {
        Logger.d("context(" + context + ") listener(" + listener + ")")

        val wrapper :(Result) -> Unit  = {
            logEvent(context, "Auth.withdraw", it)
            Logger.d("result(" + (it) + ")")
            ThreadHelper.runOnUiThread(WithdrawAnswerRunnable(listener, it))
        }
        ThreadHelper.runOnDefaultThread(WithdrawTask(context, wrapper))
    }

    @JvmStatic
    fun cancelWithdrawal(context: Context, token: String, listener: (Result) -> Unit) {
        Logger.d("context(" + context + ") token(***) listener(" + listener + ")")

        val wrapper: (Result) -> Unit = {
            logEvent(context, "Auth.cancelWithdrawal", it)
            Logger.d("result(" + (it) + ")")
            ThreadHelper.runOnUiThread(CancelWithdrawalRunnable(listener, it))
        }
        ThreadHelper.runOnDefaultThread(CancelWithdrawalTask(context, token, wrapper))
    }

    internal fun getLogInfo(result: Result): JSONObject? = successEventTag(result)

    /**
     * Persists a refreshed token and tags later log events with its user.
     */
    internal fun saveAccessToken(context: Context, token: AccessToken) {
        token.saveAtStorage(context)
        setUserInfo(context, token)
    }

    /**
     * Sends the refresh token of the handler's token, `{auth_sign_url}/mauth/v5/token`, with the
     * device id encrypted by the client key; the handler reads the new token JSON.
     */
    internal fun requestRefresh(context: Context, handler: RefreshResponseHandler) {
        // The init call supplies the public key; on failure the handler receives the error and no
        // refresh request is sent.
        requestInit(context) { result, publicKey ->
            if (!result.isSuccessful) {
                handler(result, null)
                return@requestInit
            }
            val body = JSONObject()
            // If the handler has no token, an empty refresh token is sent.
            putIgnoreException(body, "refresh_token", handler.accessToken?.refreshToken ?: "")
            putIgnoreException(body, "client_key", publicKey)
            // The device id is encrypted with the public key returned by init before it is sent.
            putIgnoreException(body, "client_did", Utils.encrypt(publicKey, Utils.getDeviceId(context)))
            putIgnoreException(body, "service_id", Constants.get("service_id", ""))
            val headers = AuthHeaders.headers(null, Localization.getLanguageString(context), AuthApi.SdkVersion)
            AuthApi.post(Constants.get("auth_sign_url", "https://s-api.auth.example") + "/mauth/v5/token", body, headers, handler)
        }
    }

    internal fun successEventTag(result: Result): JSONObject? {
        // Failed results get no tag, so only successful events are tagged in the event log.
        if (!result.isSuccessful) return null
        val successTag = JSONObject()
        putIgnoreException(successTag, "event_tag", "stove_mobile_sdk")
        return successTag
    }

    internal fun requestInit(context: Context, listener: (Result, String) -> Unit) {
        // A cached value skips the init request: the listener runs at once, on the caller's
        // thread, with a success result.
        if (cachedInitValue.isNotEmpty()) {
            listener(Result.successResult, cachedInitValue)
            return
        }

        val gatewayUrl = Constants.get("gateway_url", "https://apis.gateway.example")
        val marketGameId = Constants.get("market_game_id", "")
        val langString = Localization.getLanguageString(context)
        val headers = AuthHeaders.headers(null, langString, "2.4.0")
        val requestBody = JSONObject()
        putIgnoreException(requestBody, "game_version", Utils.getAppVersion(context))
        putIgnoreException(requestBody, "market_game_id", marketGameId)
        // InitRequestTask adds the collected device info to the body, and the POST starts only
        // after that.
        makeDeviceInfo(context, InitRequestTask(requestBody, gatewayUrl, headers, this, listener))
    }

    internal fun requestMembership(
        context: Context,
        publicKey: String,
        joinType: Int,
        providerLoginMap: Map<String, String>,
        list: List<TermsOfServiceData>,
        listener: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit
    ) {
        val serverUrl = Constants.get("auth_sign_url", "https://s-api.auth.example")
        val languageString = Localization.getLanguageString(context)
        // Adds Game-Version to the common auth headers; Kotlin's map plus returns a new map in
        // which this entry replaces any header with the same name.
        val headers = AuthHeaders.headers(null, languageString, "2.4.0") + mapOf("Game-Version" to Utils.getAppVersion(context))
        val data = JSONObject()
        putIgnoreException(data, "game_version", Utils.getAppVersion(context))
        putIgnoreException(data, "join_type", joinType)
        putIgnoreException(data, "market_game_id", Constants.get("market_game_id", ""))

        // Provider login map
        for ((otherKey, value) in providerLoginMap) {
            when(otherKey) {
                "user_id" -> {
                    val encryptedValue = Utils.encrypt(publicKey, value)
                    putIgnoreException(data, "member_id", encryptedValue)
                }
                "password" -> {
                    val encryptedValue = Utils.encrypt(publicKey, value)
                    putIgnoreException(data, "password", encryptedValue)
                }
                "fb_account_list" -> try {
                    putIgnoreException(data, "fb_account_list", JSONArray(value))
                } catch (e: JSONException) {
                }
                else -> putIgnoreException(data, otherKey, value)
            }
        }

        putIgnoreException(data, "client_key", publicKey)
        val didEncrypted = Utils.encrypt(publicKey, Utils.getDeviceId(context))
        putIgnoreException(data, "client_did", didEncrypted)

        // Terms of services
        val serviceId = Constants.get("service_id", "")
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")

        val gameTerms = JSONArray()
        val otherTerms = JSONArray()

        // Agreed terms are split by service: terms for the configured service_id go to the game
        // entry, the rest go to the other entry, and terms not agreed to are dropped. Example:
        // with service_id "A", agreed (A,1), agreed (B,5) and unagreed (A,2) give game [1] and
        // other [5].
        for (item in list) {
            if (item.isAgreed) {
                if (serviceId == item.serviceId) {
                    gameTerms.put(item.sequence)
                } else {
                    otherTerms.put(item.sequence)
                }
            }
        }

        // Both entries are always sent, even when their term lists are empty.
        val termsData = JSONArray()
        val gameTermsData = JSONObject()
        putIgnoreException(gameTermsData, "service_type", "stove.game_id")
        putIgnoreException(gameTermsData, "service_id", serviceId)
        putIgnoreException(gameTermsData, "viewarea_id", "STC_REMO")
        putIgnoreException(gameTermsData, "platform", "MOBILE")
        putIgnoreException(gameTermsData, "terms_nos", gameTerms)
        putIgnoreException(gameTermsData, "nation", nation)
        putIgnoreException(gameTermsData, "ip", ip)
        termsData.put(gameTermsData)

        val otherTermsData = JSONObject()
        putIgnoreException(otherTermsData, "service_type", "stove.game_id")
        // The second entry takes its service id from the environment, not from service_id.
        putIgnoreException(otherTermsData, "service_id", environmentServiceId())
        putIgnoreException(otherTermsData, "viewarea_id", "STC_REMO")
        putIgnoreException(otherTermsData, "platform", "MOBILE")
        putIgnoreException(otherTermsData, "terms_nos", otherTerms)
        putIgnoreException(otherTermsData, "nation", nation)
        putIgnoreException(otherTermsData, "ip", ip)
        termsData.put(otherTermsData)
        putIgnoreException(data, "terms_agree", termsData)

        putIgnoreException(data, "service_id", Constants.get("service_id", ""))
        // GDS
        try {
            // A gds value that does not parse as a JSON object leaves gds_info out of the body.
            val gds = Constants.get("gds", "{}")
            putIgnoreException(data, "gds_info", JSONObject(gds))
        } catch (e: JSONException) {
        }

        makeDeviceInfo(context, MembershipRequestTask(data, serverUrl, headers, listener))
    }

    internal fun environmentServiceId(): String {
        val environment = Constants.get("environment", "")

        // The branches are tried in order, so an environment containing both "dev" and "qa" gets
        // the dev value, and one matching none of them gets the last value.
        return if (environment.contains("dev")) {
            "Stove"
        } else if (environment.contains("qa") || environment.contains("qa2")) {
            "274"
        } else if (environment.contains("sandbox")) {
            "222"
        } else {
            "10"
        }
    }

    internal fun requestProviderLogin(
        context: Context,
        publicKey: String,
        provider: Provider,
        providerLoginMap: Map<String, String>,
        isRegister: Boolean,
        listener: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit
    ) {
        val serverUrl = Constants.get("auth_sign_url", "https://s-api.auth.example")
        val clientId = Constants.get("client_id", "")
        val serviceId = Constants.get("service_id", "")
        val providerCode = provider.providerCode
        val deviceId = Utils.getDeviceId(context)

        // ProviderLoginRequestTask receives the finished body, adds regist_flag when isRegister is
        // true, and sends the login request.
        val handler = ProviderLoginRequestTask(isRegister, context, serverUrl, listener)

        val requestBody = JSONObject()
        putIgnoreException(requestBody, "client_id", clientId)
        putIgnoreException(requestBody, "client_key", publicKey)
        putIgnoreException(requestBody, "service_id", serviceId)
        putIgnoreException(requestBody, "provider_cd", providerCode)

        val providerData = JSONObject()
        // Uses the same key mapping as requestMembership, except that user_id keeps its name and
        // credentials go into provider_data, while fb_account_list is placed at the top level of
        // the request body.
        for ((otherKey, value) in providerLoginMap) {
            when(otherKey) {
                "user_id" -> {
                    val encrypted = Utils.encrypt(publicKey, value)
                    putIgnoreException(providerData, "user_id", encrypted)
                }
                "password" -> {
                    val encrypted = Utils.encrypt(publicKey, value)
                    putIgnoreException(providerData, "password", encrypted)
                }
                "fb_account_list" -> try {
                    putIgnoreException(requestBody, "fb_account_list", JSONArray(value))
                } catch (e: JSONException) {
                }
                else -> putIgnoreException(providerData, otherKey, value)
            }
        }
        putIgnoreException(requestBody, "provider_data", providerData)

        try {
            val gds = Constants.get("gds", "{}")
            putIgnoreException(requestBody, "gds_info", JSONObject(gds))
        } catch (e: JSONException) {
        }

        makeDeviceInfo(context, ProviderLoginTask(publicKey, deviceId, requestBody, handler))
    }

    internal fun applyAccessToken(context: Context, accessToken: com.fenvozo.member.auth.AccessToken, logging: Boolean) {
        // Installs TokenChangeHandler so that later changes the token reports are saved again and
        // announced.
        accessToken.accessTokenChangedListener = TokenChangeHandler(context)
        accessToken.saveAtStorage(context)
        setUserInfo(context, accessToken)

        // Replacing the job keeps a single refresh loop. When performTokenRefresh calls this, it
        // cancels the loop that is running it, and the new loop counts the full interval from now.
        cancelTokenRefresh()
        tokenRefreshJob = CoroutineScope(Dispatchers.Default).launch { startTokenRefresh(this, context) }
        this.accessToken = accessToken

        // performTokenRefresh passes false, so a refresh records no login history and sends no
        // observer notification.
        if (logging) {
            saveLoginHistory(context, accessToken)
            AuthObserver.notifyChanged()
        }
    }

    private suspend fun performTokenRefresh(scope: CoroutineScope, context: Context) {
        // With no current token, the job reference is dropped and no request is made.
        val currentAccessToken = accessToken ?: run {
            tokenRefreshJob = null
            return
        }

        val result = com.fenvozo.member.auth.AccessToken.refresh(currentAccessToken.refreshToken)
        // The refresh suspends; if the job was cancelled in the meantime, for example by
        // clearAccessToken, the new token is discarded.
        if (!scope.isActive) return

        when(val resource = result) {
            is Resource.Success -> {
                // Locks the Auth object, the same lock that @Synchronized clearAccessToken takes,
                // so a logout cannot run between the isActive check below and applying the token.
                synchronized(this) {
                    if (!scope.isActive) return
                    // The server sends no game profile: the current one carries over.
                    resource.data.user.gameProfile = currentAccessToken.user.gameProfile
                    resource.data.setupListeners()
                    applyAccessToken(context, resource.data, false)
                }
            }
            is Resource.Fail -> {
                // A failed refresh is handed to TokenUnauthorizedRunnable on the UI thread; the
                // token is not cleared here.
                ThreadHelper.runOnUiThread(
                    TokenUnauthorizedRunnable(
                        context
                    )
                )
            }
        }
    }

    internal fun cancelTokenRefresh() {
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null
    }

    @Synchronized
    internal fun clearAccessToken(context: Context) {
        // Observers are notified only when a token was actually removed, so repeated calls make no
        // notification.
        val hadToken = accessToken != null
        accessToken = null
        // An empty object resets the user fields attached to log events.
        Log.setUserInfo(context, JSONObject())
        com.fenvozo.member.auth.AccessToken.deleteFromStorage(context)
        cancelTokenRefresh()
        if (hadToken) {
            AuthObserver.notifyChanged()
        }
    }

    internal fun logEvent(
        context: Context,
        eventName: String,
        result: Result? = null,
        memberNumber: Long? = null,
        provider: String? = null,
        loggingTokens: Boolean = false,
        loginType: String? = null,
        successTag: JSONObject? = null,
        deviceInfo: JSONObject? = null,
        joinMethod: String? = null
    ) {
        // With a result, params hold the result plus each non-null extra. Without one, params hold
        // only memberNumber if it is given, and are otherwise null. Example: a logout with member
        // 42 logs {"memberNumber":42}, and provider and the other extras are ignored when result
        // is null.
        val params = if (result != null) {
            JSONObject().apply {
                putIgnoreException(this, "result", result.toJSONObject())
                if (memberNumber != null) {
                    putIgnoreException(this, "memberNumber", memberNumber)
                }
                if (provider != null) {
                    putIgnoreException(this, "provider", provider)
                }
                if (loginType != null) {
                    putIgnoreException(this, "login_type", loginType)
                }
                if (deviceInfo != null) {
                    putIgnoreException(this, "device_info", deviceInfo)
                }
                if (joinMethod != null) {
                    putIgnoreException(this, "join_method", joinMethod)
                }
            }
        } else if (memberNumber != null) {
            JSONObject().apply {
                putIgnoreException(this, "memberNumber", memberNumber)
            }
        } else null

        Log.add(context, LogEvent(eventName, null, null, null, params, successTag, false), LogCompletionCallback(loggingTokens, context))
    }

    internal fun saveLoginHistory(context: Context, token: AccessToken) {
        // Guests get no history; any other token must have at least one provider user, because
        // first() throws on an empty list.
        if (token.user.isGuest) return
        val user = token.user.providerUsers.first()
        // Only provider type 1 keeps the refresh token, e-mail and member number in the history
        val storesRefreshToken = user.type == 1

        val history = if (storesRefreshToken) {
            LoginHistory(user.type, token.refreshToken, user.email, token.user.memberNumber)
        } else {
            LoginHistory(user.type)
        }

        AccessToken.addLoginHistory(context, history)
    }

    internal fun removeLoginHistory(context: Context) {
        // Returns early when there is no token, no provider user, or a provider type other than 1,
        // the only type whose history stores an e-mail.
        val user = accessToken?.user?.providerUsers?.firstOrNull() ?: return
        if (user.type != 1) return
        val histories = AccessToken.getLoginHistories(context)
        // Removes only the first history with a matching type and e-mail, then stops.
        for (history in histories) {
            if (history.providerType == user.type && history.email == user.email) {
                AccessToken.deleteLoginHistories(context, listOf(history))
                break
            }
        }
    }

    internal fun setUserInfo(context: Context, accessToken: com.fenvozo.member.auth.AccessToken) {
        val data = JSONObject()
        data.put("user_id", accessToken.user.userId)
        val provider = accessToken.user.providerUsers
        if (provider.isNotEmpty()) {
            // Only the first provider user's type is recorded, as a string.
            data.put("oauth_type", provider[0].type.toString())
        }
        val gameProfile = accessToken.user.gameProfile
        // Character number and world are added only when the game profile has them.
        gameProfile?.characterNumber?.let {
            putIgnoreException(data, "character_no", it)
        }
        gameProfile?.world?.let {
            putIgnoreException(data, "world_id", it)
        }

        Log.setUserInfo(context, data)
    }

    internal fun makeDeviceInfo(context: Context, function: (JSONObject) -> Unit) {
        // DeviceInfoFilter removes the carrier field before the function sees the device info.
        CommonLog.makeDeviceInfoAsync(context, DeviceInfoFilter(function))
    }
}
