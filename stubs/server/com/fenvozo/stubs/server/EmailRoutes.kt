package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Call
import com.fenvozo.stubs.server.StubServer.Reply
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the e-mail account stand-in remembers besides the sign-in state ([AuthState]: the e-mail memberships'
 * passwords, the game accounts): the mails it sent and each member's certified e-mail.
 */
class EmailState {
    /** A mail sent: a password reset ("reset") or a verification ("verify") for [memberNumber]'s certified e-mail. */
    class Mail(val to: String, val kind: String, val memberNumber: Long)

    /** A member's certified e-mail and whether its verification mail was opened. */
    class Certified(val email: String, var verified: Boolean)

    val mails = mutableListOf<Mail>()

    /** Per member number; a member without an entry has its e-mail login's address, verified (as its token says). */
    val certified = mutableMapOf<Long, Certified>()

    /** The user opens [mail]'s link: a verification mail verifies the e-mail if it is still the member's. */
    fun open(mail: Mail) {
        val entry = certified[mail.memberNumber]
        if (mail.kind == "verify" && entry?.email == mail.to) entry.verified = true
    }
}

private val emailStates = WeakHashMap<StubServer, EmailState>()

/** This server's e-mail state. */
val StubServer.email: EmailState
    get() = synchronized(emailStates) { emailStates.getOrPut(this) { EmailState() } }

/**
 * The e-mail account servers: the e-mail membership (auth_sign_url /mmember/v3: login, registration with the
 * platform's terms, password reset mail, password change), the older password check and change
 * (gateway_url /member/v2) and the certified e-mail (gateway_url /auth/v3/certified_email: its state and the
 * verification mail). A membership is an e-mail and password (AuthState.passwords under the identity "1:<e-mail>");
 * the game account it signs in to is made by /mauth/v5/member (AuthRoutes). Errors as in AuthRoutes.
 */
internal fun StubServer.emailRoutes() {
    val state = auth
    val mails = email

    route("POST", "/mmember/v3/login") { call ->
        val body = JSONObject(call.body)
        val identity = "1:" + state.decrypt(body.optString("user_id"))
        val password = state.passwords[identity] ?: return@route Reply.error(403, 43000, "UnregisteredEmail")
        captchaCheck(call, identity)?.let { return@route it }
        if (password != state.decrypt(body.optString("password"))) {
            captchaFailure(identity)
            return@route Reply.error(403, 10101, "WrongPassword")
        }
        // A withdrawn game account is answered by /mauth/v5/login, which the sign-in goes on to.
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("POST", "/mmember/v3/member") { call ->
        val body = JSONObject(call.body)
        val userId = state.decrypt(body.optString("user_id"))
        val password = state.decrypt(body.optString("password"))
        if ('@' !in userId) return@route Reply.error(403, 40001, "invalid e-mail")
        if ("1:$userId" in state.passwords) return@route Reply.error(403, 10124, "AlreadyRegisteredEmail")
        if (password.isEmpty()) return@route Reply.error(403, 41004, "InvalidPasswordRules")
        val termsAgree = body.optJSONArray("terms_agree") ?: JSONArray()
        for (i in 0 until termsAgree.length()) {
            val entry = termsAgree.getJSONObject(i)
            val numbers = entry.optJSONArray("terms_nos") ?: JSONArray()
            val agreed = (0 until numbers.length()).map { numbers.getInt(it) }
            val missing = termsCatalog.filter { it.third && it.first !in agreed }
            if (missing.isNotEmpty()) return@route Reply.error(403, 41011, "required terms not agreed: ${missing.map { it.second }}")
        }
        if (termsAgree.length() == 0) return@route Reply.error(403, 41011, "required terms not agreed")
        state.passwords["1:$userId"] = password
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("POST", "/mmember/v3/password/reset") { call ->
        val address = bearer(state, call)?.let { emailOf(it) } ?: JSONObject(call.body).optString("email")
        val member = state.account("1:$address")
        if ("1:$address" !in state.passwords) return@route Reply.error(403, 43000, "UnregisteredEmail")
        mails.mails.add(EmailState.Mail(address, "reset", member?.memberNumber ?: 0L))
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("PUT", "/mmember/v3/password") { call ->
        val identity = emailIdentity(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val body = JSONObject(call.body)
        val password = state.decrypt(body.optString("password"))
        if (state.passwords[identity] != state.decrypt(body.optString("current_password"))) {
            return@route Reply.error(403, 10101, "WrongPassword")
        }
        if (password.isEmpty() || (body.has("password_confirm") && state.decrypt(body.getString("password_confirm")) != password)) {
            return@route Reply.error(403, 41004, "InvalidPasswordRules")
        }
        if (password == state.passwords[identity]) return@route Reply.error(403, 10171, "DidNotChange")
        state.passwords[identity] = password
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("POST", "/member/v2/check_password") { call ->
        val identity = emailIdentity(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        if (state.passwords[identity] != JSONObject(call.body).optString("password")) {
            return@route Reply.error(403, 10101, "WrongPassword")
        }
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("PUT", "/member/v2/password") { call ->
        val identity = emailIdentity(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val password = JSONObject(call.body).optString("password")
        if (password.isEmpty()) return@route Reply.error(403, 41004, "InvalidPasswordRules")
        state.passwords[identity] = password
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("GET", "/auth/v3/certified_email/member_no/") { call ->
        val account = member(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val entry = certified(mails, account)
        Reply.json(200, JSONObject().put("verified", entry?.verified ?: false).put("email", entry?.email ?: JSONObject.NULL))
    }

    route("POST", "/auth/v3/certified_email/member_no/") { call ->
        val account = member(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val asked = JSONObject(call.body.ifEmpty { "{}" }).optString("email")
        val current = certified(mails, account)
        val entry = when {
            asked.isEmpty() -> current ?: return@route Reply.error(403, 40001, "no e-mail to verify")
            current?.email == asked -> current
            else -> EmailState.Certified(asked, false)
        }
        if (entry.verified) return@route Reply.error(403, 10140, "AlreadyVerifiedEmail")
        mails.certified[account.memberNumber] = entry
        mails.mails.add(EmailState.Mail(entry.email, "verify", account.memberNumber))
        Reply.json(200, JSONObject().put("code", 0))
    }
}

/** The e-mail of [account]'s e-mail login, or null. */
private fun emailOf(account: AuthState.Account): String? =
    account.identities.firstOrNull { it.startsWith("1:") }?.removePrefix("1:")

/** The e-mail identity ("1:<e-mail>") of the caller's token's account, or null. */
private fun emailIdentity(state: AuthState, call: Call): String? =
    bearer(state, call)?.let { emailOf(it) }?.let { "1:$it" }

/** The token's account when the path's member number is its own, else null. */
private fun member(state: AuthState, call: Call): AuthState.Account? =
    bearer(state, call)?.takeIf { it.memberNumber.toString() == call.path.substringAfterLast('/') }

/** [account]'s certified e-mail: the one last asked for, else its e-mail login's address (verified), else null. */
private fun certified(mails: EmailState, account: AuthState.Account): EmailState.Certified? =
    mails.certified[account.memberNumber] ?: emailOf(account)?.let { EmailState.Certified(it, true) }
