package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject
import com.fenvozo.member.auth.Auth as MemberAuth

/**
 * The public sign-in API. Without GUID mode (Constants.enableGUID()) every call goes to the member
 * back end, com.fenvozo.member.auth.Auth, and its tokens are converted through their JSON; in GUID
 * mode this object keeps its own token, in its own storage, and uses the back end's requests.
 * Listeners are called on the UI thread.
 */
object Auth {
    const val Domain = MemberAuth.Domain

    /** The GUID flow's current token. */
    private var guidAccessToken: AccessToken? = null

    /** The current token, converted anew on each read when the back end holds it. */
    @get:JvmName("currentAccessToken")
    val accessToken: AccessToken?
        get() = if (Constants.enableGUID()) {
            guidAccessToken
        } else {
            MemberAuth.accessToken?.let { AccessToken(it.toJSONObject()) }
        }

    @JvmStatic
    fun getAccessToken(): AccessToken? = accessToken

    /** `Result("com.fenvozo.auth", 30002, "UnauthorizedError")`. */
    @get:JvmName("unauthorizedErrorResultValue")
    val unauthorizedErrorResult: Result
        get() = MemberAuth.getUnauthorizedErrorResult()

    @JvmStatic
    fun initialize(activity: Activity, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            initializeGuid(activity, null, listener)
        } else {
            MemberAuth.initialize(activity, InitializeResultListener(listener))
        }
    }

    @JvmStatic
    fun initialize(activity: Activity, version: String, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            initializeGuid(activity, version, listener)
        } else {
            MemberAuth.initialize(activity, version, InitializeResultListener(listener))
        }
    }

    /** Tells the InitializeObservers after a successful initialize, then the caller. */
    private class InitializeResultListener(private val listener: (Result) -> Unit) : (Result) -> Unit {
        override fun invoke(result: Result) {
            if (result.isSuccessful) {
                InitializeObserver.notifyObservers()
            }
            listener(result)
        }
    }

    /**
     * GUID initialize: the client key, the stored token restored, then the maintenance and update
     * rules; logged as "initialize".
     */
    private fun initializeGuid(activity: Activity, version: String?, listener: (Result) -> Unit) {
        Logger.d("activity($activity) version($version) listener($listener)")
        val context = activity.applicationContext
        prepare(context) { result, _ ->
            val operation = if (result.isSuccessful) {
                AccessToken.getAccessTokenFromStorage(context)?.let { applyAccessToken(context, it, false) }
                com.fenvozo.member.auth.OperationCheck.check(
                    context, version,
                    Constants.constants.optJSONObject("maintenance_config"),
                    Constants.constants.optJSONObject("update_config")
                )
            } else {
                result
            }
            logEvent(context, "initialize", operation, null)
            ThreadHelper.runOnUiThread { InitializeResultListener(listener).invoke(operation) }
        }
    }

    @JvmStatic
    fun login(activity: Activity, provider: Provider, listener: (Result, AccessToken?) -> Unit) {
        if (Constants.enableGUID()) {
            signInGuid(activity, provider, "login", listener) { context, key, map, done ->
                MemberAuth.requestProviderLogin(context, key, provider, map, false, done)
            }
        } else {
            MemberAuth.login(activity, provider) { result, accessToken ->
                listener(result, accessToken?.let { AccessToken(it.toJSONObject()) })
            }
        }
    }

    @JvmStatic
    fun register(activity: Activity, provider: Provider, list: List<TermsOfServiceData>, listener: (Result, AccessToken?) -> Unit) {
        val memberList = list.mapNotNull {
            com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(it.toJSONObject())
        }
        if (Constants.enableGUID()) {
            signInGuid(activity, provider, "register", listener) { context, key, map, done ->
                MemberAuth.requestMembership(context, key, provider.providerType, map, memberList, done)
            }
        } else {
            MemberAuth.register(activity, provider, memberList) { result, accessToken ->
                listener(result, accessToken?.let { AccessToken(it.toJSONObject()) })
            }
        }
    }

    /**
     * GUID login or registration: the provider's login, the client key, then [request]; a token
     * that comes back becomes the current one.
     */
    private fun signInGuid(
        activity: Activity,
        provider: Provider,
        eventName: String,
        listener: (Result, AccessToken?) -> Unit,
        request: (Context, String, Map<String, String>, (Result, com.fenvozo.member.auth.AccessToken?) -> Unit) -> Unit
    ) {
        Logger.d("activity($activity) provider($provider) listener($listener)")
        val context = activity.applicationContext
        val done: (Result, AccessToken?) -> Unit = { result, accessToken ->
            if (accessToken != null) {
                setAccessToken(context, accessToken)
            }
            logEvent(context, eventName, result, provider.providerCode)
            ThreadHelper.runOnUiThread(LoginResultTask(listener, result, accessToken))
        }
        provider.login(activity) { result, map ->
            if (!result.isSuccessful) {
                done(result, null)
                return@login
            }
            prepare(context) { prepareResult, key ->
                if (!prepareResult.isSuccessful) {
                    done(prepareResult, null)
                    return@prepare
                }
                request(context, key, map) { requestResult, memberToken ->
                    done(requestResult, memberToken?.takeIf { requestResult.isSuccessful }?.let { AccessToken(it.toJSONObject()) })
                }
            }
        }
    }

    @JvmStatic
    fun logout(context: Context) {
        if (Constants.enableGUID()) {
            Logger.d("context($context)")
            logEvent(context, "logout", null, null)
            val hadToken = guidAccessToken != null
            guidAccessToken = null
            AccessToken.deleteFromStorage(context)
            Log.setUserInfo(context, JSONObject())
            if (hadToken) {
                AuthObserver.notifyObservers()
            }
        } else {
            MemberAuth.logout(context)
        }
    }

    @JvmStatic
    fun setAccessToken(context: Context, accessToken: AccessToken) {
        if (Constants.enableGUID()) {
            applyAccessToken(context, accessToken, true)
        } else {
            MemberAuth.setAccessToken(context, com.fenvozo.member.auth.AccessToken(accessToken.toJSONObject()))
        }
    }

    /**
     * Makes [accessToken] the GUID flow's current token: its changes are saved and told to the
     * observers, it is saved, and log events are tagged with its user. With [notify], the login
     * history is saved and the observers are told.
     */
    private fun applyAccessToken(context: Context, accessToken: AccessToken, notify: Boolean) {
        accessToken.accessTokenChangedListener = {
            accessToken.saveAtStorage(context)
            AuthObserver.notifyObservers()
        }
        accessToken.saveAtStorage(context)
        updateLogUserInfo(context, accessToken)
        guidAccessToken = accessToken
        if (notify) {
            accessToken.user.providerUsers.firstOrNull()?.let {
                AccessToken.addLoginHistory(
                    context,
                    LoginHistory(it.type, accessToken.refreshToken, it.email, accessToken.user.memberNumber, it.isMain)
                )
            }
            AuthObserver.notifyObservers()
        }
    }

    @JvmStatic
    fun cancelWithdrawal(context: Context, token: String, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) token(***) listener($listener)")
            com.fenvozo.member.auth.CancelWithdrawalTask(context, token) { result ->
                logEvent(context, "Auth.cancelWithdrawal", result, null)
                ThreadHelper.runOnUiThread(ResultDispatchRunnable(listener, result))
            }.let { ThreadHelper.runOnDefaultThread(it) }
        } else {
            MemberAuth.cancelWithdrawal(context, token, listener)
        }
    }

    /** Re-activates the inactive member [memberNumber] with the [token] its login answered. */
    @JvmStatic
    fun activateAccount(context: Context, memberNumber: Long, token: String, listener: (Result) -> Unit) =
        MemberAuth.activateAccount(context, memberNumber, token, listener)

    /**
     * Withdraws the signed-in member; on success the member is logged out. In GUID mode the request
     * carries this object's token.
     */
    @JvmStatic
    fun withdraw(context: Context, listener: (Result) -> Unit) {
        val token = guidAccessToken
        if (!Constants.enableGUID()) return MemberAuth.withdraw(context, listener)
        if (token == null) return ThreadHelper.runOnUiThread(ResultDispatchRunnable(listener, unauthorizedErrorResult))
        ThreadHelper.runOnDefaultThread {
            com.fenvozo.member.auth.requestWithdrawal(context, token.token) { result ->
                logEvent(context, "Auth.withdraw", result, null)
                ThreadHelper.runOnUiThread {
                    if (result.isSuccessful) logout(context)
                    listener(result)
                }
            }
        }
    }

    /**
     * Fetches the client key (`{gateway_url}/auth/v4/init`, cached after the first answer) that
     * credentials are encrypted with.
     */
    internal fun prepare(context: Context, listener: (Result, String) -> Unit) {
        MemberAuth.requestInit(context, listener)
    }

    internal fun initializeGateway(context: Context, listener: (Result, String) -> Unit) = prepare(context, listener)

    /** `{"event_tag": "stove_mobile_sdk"}` for a successful result, else null. */
    internal fun buildResultJson(result: Result): JSONObject? = MemberAuth.successEventTag(result)

    /** Tags later log events with the token's user, its provider and game profile. */
    internal fun updateLogUserInfo(context: Context, token: AccessToken) {
        val data = JSONObject()
        putIgnoreException(data, "user_id", token.user.userId)
        token.user.providerUsers.firstOrNull()?.let { putIgnoreException(data, "oauth_type", it.type.toString()) }
        token.user.gameProfile?.characterNumber?.let { putIgnoreException(data, "character_no", it) }
        token.user.gameProfile?.world?.let { putIgnoreException(data, "world_id", it) }
        Log.setUserInfo(context, data)
    }

    private fun logEvent(context: Context, name: String, result: Result?, provider: String?) {
        val parameters = JSONObject()
        result?.let { putIgnoreException(parameters, "result", it.toJSONObject()) }
        provider?.let { putIgnoreException(parameters, "provider", it) }
        Log.add(context, LogEvent(name, parameters = parameters, additionalParameters = result?.let { buildResultJson(it) }))
    }
}
