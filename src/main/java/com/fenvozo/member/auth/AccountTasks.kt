package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

private fun authSignUrl() = Constants.get("auth_sign_url", "https://s-api.auth.example")

/**
 * Auth.activateAccount: re-activates the inactive member [memberNumber] with the [token] its
 * login answered.
 */
internal class MembershipRequestRunnable(
    private val context: Context,
    private val token: String,
    private val memberNumber: Long,
    private val wrapper: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val body = JSONObject()
        putIgnoreException(body, "member_no", memberNumber)
        putIgnoreException(body, "service_id", Constants.get("service_id", ""))
        val headers = AuthApi.buildHeaders(token, Localization.getLanguageString(context))
        AuthApi.post("${authSignUrl()}/mauth/v5/member/activation", body, headers) { result, _ ->
            wrapper(result)
        }
    }
}

/**
 * Auth.withdraw: withdraws the signed-in member; on success its login history entry and the token
 * are dropped. Without a token it fails with the unauthorized result.
 */
internal class WithdrawTask(
    private val context: Context,
    private val wrapper: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val accessToken = Auth.accessToken ?: return wrapper(Auth.unauthorizedErrorResult)
        requestWithdrawal(context, accessToken.token) { result ->
            if (result.isSuccessful) {
                Auth.removeLoginHistory(context)
                Auth.clearAccessToken(context)
            }
            wrapper(result)
        }
    }
}

/** The withdrawal request of the member whose token is [token]; the GUID facade sends it too. */
internal fun requestWithdrawal(context: Context, token: String, callback: (Result) -> Unit) {
    val body = JSONObject()
    putIgnoreException(body, "service_id", Constants.get("service_id", ""))
    val headers = AuthApi.buildHeaders(token, Localization.getLanguageString(context))
    AuthApi.post("${authSignUrl()}/mauth/v5/member/withdrawal", body, headers) { result, _ -> callback(result) }
}

/**
 * Auth.cancelWithdrawal: takes back the withdrawal of the member whose login answered [token].
 */
internal class CancelWithdrawalTask(
    private val context: Context,
    private val token: String,
    private val wrapper: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val body = JSONObject()
        putIgnoreException(body, "service_id", Constants.get("service_id", ""))
        val headers = AuthApi.buildHeaders(token, Localization.getLanguageString(context))
        AuthApi.post("${authSignUrl()}/mauth/v5/member/withdrawal/cancel", body, headers) { result, _ ->
            wrapper(result)
        }
    }
}
