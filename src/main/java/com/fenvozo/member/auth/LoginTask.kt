package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * Auth.login on the default thread: the provider's own login (on the UI thread), the client key,
 * then the server login with what the provider answered. A token that comes back becomes the
 * current one, saved, with its login history, and observers are told. Fails at once before
 * initialize or while another login or registration runs.
 */
internal class LoginTask(
    private val wrapper: (Result, AccessToken?) -> Unit,
    private val provider: Provider,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        ProviderFlow.run(activity, provider, wrapper) { publicKey, map, done ->
            Auth.requestProviderLogin(activity.applicationContext, publicKey, provider, map, false, done)
        }
    }
}

/**
 * Auth.register: as [LoginTask], but the server call creates the account, with the agreed terms in
 * [list].
 */
internal class RegisterTask(
    private val provider: Provider,
    private val activity: Activity,
    private val wrapper: (Result, AccessToken?) -> Unit,
    private val list: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>
) : () -> Unit {
    override fun invoke() {
        ProviderFlow.run(activity, provider, wrapper) { publicKey, map, done ->
            Auth.requestMembership(activity.applicationContext, publicKey, provider.providerType, map, list, done)
        }
    }
}

/**
 * The steps login and registration share.
 */
internal object ProviderFlow {
    fun run(
        activity: Activity,
        provider: Provider,
        wrapper: (Result, AccessToken?) -> Unit,
        request: (publicKey: String, map: Map<String, String>, done: (Result, AccessToken?) -> Unit) -> Unit
    ) {
        val context = activity.applicationContext
        synchronized(Auth) {
            if (!Auth.isAuthReady) {
                wrapper(Auth.configError("Auth is not initialized"), null)
                return
            }
            if (Auth.isBusy) {
                wrapper(Auth.configError("another login is in progress"), null)
                return
            }
            Auth.isBusy = true
        }
        val done: (Result, AccessToken?) -> Unit = { result, accessToken ->
            if (result.isSuccessful && accessToken != null) {
                Auth.applyAccessToken(context, accessToken, true)
            }
            Auth.isBusy = false
            wrapper(result, if (result.isSuccessful) accessToken else null)
        }
        ThreadHelper.runOnUiThread {
            provider.login(activity) { result, map ->
                if (!result.isSuccessful) {
                    done(result, null)
                    return@login
                }
                ThreadHelper.runOnDefaultThread {
                    Auth.requestInit(context) { initResult, publicKey ->
                        if (initResult.isSuccessful) {
                            request(publicKey, map, done)
                        } else {
                            done(initResult, null)
                        }
                    }
                }
            }
        }
    }
}
