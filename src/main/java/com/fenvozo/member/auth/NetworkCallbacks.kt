package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/*
 * Listeners of Network.performRequest for the back end's requests, each reading the answer of one
 * request.
 */

/** The init request's listener: hands the answer to [callback]. */
internal class NetworkResponseCallback(private val callback: InitResponseCallback) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) = callback(result, response)
}

/**
 * Reads the init answer `{"client_key": …}` (the public key the credentials are encrypted with),
 * caches it in Auth.cachedInitValue and hands it on; "" on failure.
 */
internal class InitResponseCallback(
    private val auth: Auth,
    private val listener: (Result, String) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = AuthApi.json(result, response)
        val key = json?.optString("client_key", "").orEmpty()
        if (json != null && key.isEmpty()) {
            listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, "no client_key"), "")
            return
        }
        if (key.isNotEmpty()) {
            auth.cachedInitValue = key
        }
        listener(jsonResult, key)
    }
}

/** Reads the registration answer into a token. */
internal class MembershipCallback(private val listener: (Result, AccessToken?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (tokenResult, accessToken) = AuthApi.accessToken(result, response)
        listener(tokenResult, accessToken)
    }
}

/** Reads the login answer into a token. */
internal class LoginResponseCallback(private val listener: (Result, AccessToken?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (tokenResult, accessToken) = AuthApi.accessToken(result, response)
        listener(tokenResult, accessToken)
    }
}

/**
 * A refresh request's listener: knows the token it refreshes ([accessToken]).
 */
internal interface RefreshResponseHandler : (Result, Response?) -> Unit {
    val accessToken: AccessToken?
}

/**
 * Either the registration request's listener (with a [MembershipCallback]) or a member token
 * refresh's: reloads [accessToken] from the new token JSON, then calls back with the result.
 */
internal class NetworkResponseHandler private constructor(
    private val membership: MembershipCallback?,
    private val callback: ((Result) -> Unit)?,
    override val accessToken: AccessToken?,
    private val context: Context?
) : RefreshResponseHandler {
    constructor(membership: MembershipCallback) : this(membership, null, null, null)

    constructor(callback: (Result) -> Unit, accessToken: AccessToken, context: Context) : this(null, callback, accessToken, context)

    override fun invoke(result: Result, response: Response?) {
        if (membership != null) {
            membership.invoke(result, response)
            return
        }
        callback?.invoke(reload(accessToken!!, result, response))
    }
}

/** A guest token refresh's listener, the same as the member one. */
internal class GuestResponseHandler(
    private val callback: (Result) -> Unit,
    override val accessToken: AccessToken,
    @Suppress("unused") private val context: Context
) : RefreshResponseHandler {
    override fun invoke(result: Result, response: Response?) {
        callback(reload(accessToken, result, response))
    }
}

/**
 * Loads the refreshed token JSON into [accessToken], keeping the game profile the server does not
 * send; the result of the whole.
 */
private fun reload(accessToken: AccessToken, result: Result, response: Response?): Result {
    val (jsonResult, json) = AuthApi.json(result, response)
    if (json == null) return jsonResult
    return try {
        val gameProfile = accessToken.user.gameProfile
        accessToken.loadFromJson(json)
        accessToken.user.gameProfile = gameProfile
        accessToken.setupListeners()
        jsonResult
    } catch (e: org.json.JSONException) {
        Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString())
    }
}

/** Passes the new-member refresh result on. */
internal class WithdrawResultRunnable(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}

/** Passes the guest refresh result on. */
internal class WithdrawFragmentResultRunnable(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}

/** Passes the member refresh result on. */
internal class RefreshResultRunnable(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}

/** Reads the tempcode answer `{"tempcode": …}` and hands the code on (null on failure). */
internal class TempCodeRequestCallback(private val listener: TempCodeListener) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = AuthApi.json(result, response)
        listener(jsonResult, json?.optString("tempcode"))
    }
}

/** Passes the tempcode to the launcher, which opens AuthActivity with it. */
internal class TempCodeListener(private val launcher: AuthActivityLauncher) : (Result, String?) -> Unit {
    override fun invoke(result: Result, tempCode: String?) = launcher(result, tempCode)
}

/** Reads the authcode check's answer `{"refresh_token": …}` and hands the token on. */
internal class AuthCodeRequestCallback(private val listener: AuthCodeListener) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = AuthApi.json(result, response)
        listener(jsonResult, json?.optString("refresh_token"))
    }
}
