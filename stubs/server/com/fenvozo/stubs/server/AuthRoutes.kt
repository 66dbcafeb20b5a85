package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Call
import com.fenvozo.stubs.server.StubServer.Reply
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.WeakHashMap
import javax.crypto.Cipher
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the sign-in stand-in remembers: its key pair, the accounts registered (each under the provider identities
 * linked to it), the tokens it issued, the launcher-app codes, the terms each member agreed to, and the game notice
 * and update that `/auth/v4/operation` announces (none until a test sets them).
 */
class AuthState {
    class Account(val memberNumber: Long, val nationality: String) {
        /** Provider identities: "type:id". Guest identities (type 0) are not listed as provider users. */
        val identities = linkedSetOf<String>()
        var withdrawn = false
        /** When the withdrawal was asked for, epoch milliseconds. */
        var withdrawnAt = 0L
    }

    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** The public key the SDK encrypts credentials with, Base64 X.509 as Utils.encrypt reads it. */
    val clientKey: String = Base64.getEncoder().encodeToString(keyPair.public.encoded)

    val accounts = mutableListOf<Account>()

    /** The password of each identity registered or linked with a user id and password ("<type>:<user id>"); see EmailRoutes. */
    val passwords = mutableMapOf<String, String>()
    val accessTokens = mutableMapOf<String, Account>()
    val refreshTokens = mutableMapOf<String, Account>()

    /** Launcher-app tempcodes issued, with the device that asked. */
    val tempCodes = mutableMapOf<String, String>()

    /** Launcher sign-ins confirmed by /auth/v3/valid_authcode, with the device. */
    val launcherTokens = mutableMapOf<String, String>()

    /** Per member number, the agreed terms as "serviceId:termsNo". */
    val agreements = mutableMapOf<Long, MutableSet<String>>()

    /** The `game_notice` (maintenance) and `game_update` that /auth/v4/operation answers; null for none. */
    @Volatile var gameNotice: JSONObject? = null
    @Volatile var gameUpdate: JSONObject? = null

    private var counter = 0
    fun next(): Int = ++counter

    /** The plain text of a value the SDK encrypted with [clientKey]; "" for "". */
    fun decrypt(text: String): String {
        if (text.isEmpty()) return text
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, keyPair.private)
        return String(cipher.doFinal(Base64.getDecoder().decode(text)), Charsets.UTF_8)
    }

    fun account(identity: String) = accounts.firstOrNull { identity in it.identities }
}

private val states = WeakHashMap<StubServer, AuthState>()

/** This server's sign-in state. */
val StubServer.auth: AuthState
    get() = synchronized(states) { states.getOrPut(this) { AuthState() } }

/** Provider codes the login names, and the provider types registration names (join_type). */
private val providerTypes = mapOf("SG" to 0, "GUEST" to 0, "SM" to 1, "GP" to 9, "SA" to 100)

/** Each service's terms: number, title, required. The third is the optional night-time push consent. */
internal val termsCatalog = listOf(Triple(1, "Terms of Service", true), Triple(2, "Privacy Policy", true), Triple(3, "Night-time push notifications", false))

/**
 * The sign-in servers (auth_sign_url, gateway_url and the terms server at mega_gateway_url all name this server):
 * init and the client key, provider login, registration with agreed terms, token refresh, link, withdrawal and its
 * cancel, re-activation, the launcher app's tempcode and authcode check, the operation notice, terms
 * contents and each member's agreements. Errors come as `{"code":…,"message":…}` with status 403 (401 for an
 * unknown token), which the SDK reads as server errors.
 */
internal fun StubServer.authRoutes() {
    val state = auth

    route("POST", "/auth/v4/init") { _ -> Reply.json(200, JSONObject().put("client_key", state.clientKey)) }

    route("POST", "/auth/v4/tempcode") { call ->
        val deviceId = JSONObject(call.body).optString("device_id")
        if (deviceId.isEmpty()) return@route Reply.error(403, 40000, "device_id is required")
        val tempCode = "tc-${state.next()}"
        state.tempCodes[tempCode] = deviceId
        Reply.json(200, JSONObject().put("tempcode", tempCode))
    }

    route("POST", "/auth/v3/valid_authcode") { call ->
        val deviceId = launcherDevice(state, JSONObject(call.body).optString("authcode"))
            ?: return@route Reply.error(403, 40001, "invalid authcode")
        val token = "lt-${state.next()}"
        state.launcherTokens[token] = deviceId
        Reply.json(200, JSONObject().put("refresh_token", token))
    }

    route("POST", "/mauth/v5/login") { call ->
        val body = JSONObject(call.body)
        val type = providerTypes[body.optString("provider_cd")]
            ?: return@route Reply.error(403, 40002, "unknown provider ${body.optString("provider_cd")}")
        val clientDid = body.optJSONObject("device_info")?.optString("client_did").orEmpty()
        val identity = identity(state, type, body.optJSONObject("provider_data") ?: JSONObject(), "user_id", clientDid)
            ?: return@route Reply.error(403, 40001, "invalid provider data")
        if (!passwordMatches(state, identity, body.optJSONObject("provider_data"))) return@route Reply.error(403, 10101, "WrongPassword")
        val account = state.account(identity) ?: return@route Reply.error(403, 41007, "UnregisteredMember")
        if (account.withdrawn) return@route withdrawnReply(state, account)
        Reply.json(200, issueToken(state, account))
    }

    route("POST", "/mauth/v5/member") { call ->
        val body = JSONObject(call.body)
        val type = body.optInt("join_type", -1)
        if (type !in providerTypes.values) return@route Reply.error(403, 40002, "unknown join_type $type")
        val identity = identity(state, type, body, "member_id", body.optString("client_did"))
            ?: return@route Reply.error(403, 40001, "invalid provider data")
        if (!passwordMatches(state, identity, body)) return@route Reply.error(403, 10101, "WrongPassword")
        if (state.account(identity) != null) return@route Reply.error(403, 41010, "AlreadyRegistered")
        val agreed = mutableSetOf<String>()
        val termsAgree = body.optJSONArray("terms_agree") ?: JSONArray()
        for (i in 0 until termsAgree.length()) {
            val entry = termsAgree.getJSONObject(i)
            val numbers = entry.optJSONArray("terms_nos") ?: JSONArray()
            for (j in 0 until numbers.length()) agreed.add("${entry.getString("service_id")}:${numbers.getInt(j)}")
            val missing = termsCatalog.filter { it.third && "${entry.getString("service_id")}:${it.first}" !in agreed }
            if (missing.isNotEmpty()) return@route Reply.error(403, 41011, "required terms not agreed: ${missing.map { it.second }}")
        }
        if (termsAgree.length() == 0) return@route Reply.error(403, 41011, "required terms not agreed")
        val account = AuthState.Account(100000L + state.next(), body.optJSONObject("gds_info")?.optString("nation").orEmpty())
        account.identities.add(identity)
        state.accounts.add(account)
        state.agreements[account.memberNumber] = agreed
        keepPassword(state, identity, body)
        Reply.json(200, issueToken(state, account))
    }

    route("POST", "/mauth/v5/token") { call ->
        val account = state.refreshTokens[JSONObject(call.body).optString("refresh_token")]
            ?: return@route Reply.error(401, 40103, "invalid refresh token")
        if (account.withdrawn) return@route Reply.error(403, 44001, "Withdrawn")
        Reply.json(200, issueToken(state, account))
    }

    route("POST", "/mauth/v5/member/link") { call ->
        val account = bearer(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val body = JSONObject(call.body)
        val type = providerTypes[body.optString("provider_cd")]
            ?: return@route Reply.error(403, 40002, "unknown provider ${body.optString("provider_cd")}")
        val clientDid = body.optJSONObject("device_info")?.optString("client_did").orEmpty()
        val identity = identity(state, type, body.optJSONObject("provider_data") ?: JSONObject(), "user_id", clientDid)
            ?: return@route Reply.error(403, 40001, "invalid provider data")
        if (!passwordMatches(state, identity, body.optJSONObject("provider_data"))) return@route Reply.error(403, 10101, "WrongPassword")
        val owner = state.account(identity)
        if (owner != null && owner !== account) return@route Reply.error(403, 45000, "AlreadyLinked")
        account.identities.add(identity)
        keepPassword(state, identity, body.optJSONObject("provider_data"))
        Reply.json(200, issueToken(state, account))
    }

    route("POST", "/mauth/v5/member/withdrawal") { call ->
        val account = bearer(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        account.withdrawn = true
        account.withdrawnAt = System.currentTimeMillis()
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("POST", "/mauth/v5/member/withdrawal/cancel") { call ->
        val account = bearer(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        account.withdrawn = false
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("POST", "/mauth/v5/member/activation") { call ->
        val account = bearer(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        if (JSONObject(call.body).optLong("member_no") != account.memberNumber) {
            return@route Reply.error(403, 40004, "member_no does not match the token")
        }
        Reply.json(200, JSONObject().put("code", 0))
    }

    route("GET", "/auth/v4/operation") { _ ->
        Reply.json(200, JSONObject().put("game_notice", state.gameNotice).put("game_update", state.gameUpdate))
    }

    route("GET", "/tos/v2.0/contents") { call ->
        Reply.json(200, JSONObject().put("contents", terms(call, null)))
    }

    route("GET", "/tos/v2.0/agreements") { call ->
        val account = bearer(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        Reply.json(200, JSONObject().put("contents", terms(call, state.agreements.getOrPut(account.memberNumber) { mutableSetOf() })))
    }

    route("POST", "/tos/v2.0/agreements") { call ->
        val account = bearer(state, call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val agreed = state.agreements.getOrPut(account.memberNumber) { mutableSetOf() }
        val list = JSONObject(call.body).getJSONArray("agreements")
        for (i in 0 until list.length()) {
            val item = list.getJSONObject(i)
            val key = "${item.getString("service_id")}:${item.getInt("terms_no")}"
            if (item.getBoolean("agreed")) agreed.add(key) else agreed.remove(key)
        }
        Reply.json(200, JSONObject().put("code", 0))
    }
}

/** The device of a launcher authcode ("authcode-<tempcode>", as the launcher stand-in answers), or null. */
private fun launcherDevice(state: AuthState, authCode: String): String? =
    state.tempCodes[authCode.removePrefix("authcode-")]?.takeIf { authCode.startsWith("authcode-") }

/**
 * The provider identity the values name: the decrypted user id under [userIdKey] (Google's e-mail, an e-mail
 * login), the launcher account of an authcode or a launcher token, else the device (a guest). Null when a code or
 * token is not one this server issued.
 */
private fun identity(state: AuthState, type: Int, data: JSONObject, userIdKey: String, clientDid: String): String? {
    val userId = try {
        state.decrypt(data.optString(userIdKey))
    } catch (e: Exception) {
        return null
    }
    return when {
        userId.isNotEmpty() -> "$type:$userId"
        data.has("authcode") -> launcherDevice(state, data.getString("authcode"))?.let { "$type:launcher-$it" }
        data.has("refresh_token") -> state.launcherTokens[data.getString("refresh_token")]?.let { "$type:launcher-$it" }
        else -> try {
            state.decrypt(clientDid).takeIf { it.isNotEmpty() }?.let { "$type:device-$it" }
        } catch (e: Exception) {
            null
        }
    }
}

/** Whether [data]'s encrypted password is the one kept for [identity]; an identity with no password kept passes. */
private fun passwordMatches(state: AuthState, identity: String, data: JSONObject?): Boolean =
    state.passwords[identity]?.let { it == state.decrypt(data?.optString("password").orEmpty()) } ?: true

/** Keeps [data]'s password for [identity] when it sends one and none is kept yet (a user id registered or linked). */
private fun keepPassword(state: AuthState, identity: String, data: JSONObject?) {
    val password = state.decrypt(data?.optString("password").orEmpty())
    if (password.isNotEmpty()) state.passwords.getOrPut(identity) { password }
}

/** A withdrawn account's login: 44001 with a token to cancel the withdrawal with and when it was asked for. */
private fun withdrawnReply(state: AuthState, account: AuthState.Account) = Reply.json(
    403,
    JSONObject().put("code", 44001).put("message", "Withdrawn")
        .put("access_token", issueToken(state, account).getString("token")).put("withdraw_request_dt", account.withdrawnAt)
)

/** The account of the call's `Authorization: bearer <token>`. */
internal fun bearer(state: AuthState, call: Call): AuthState.Account? =
    state.accessTokens[call.headers["authorization"].orEmpty().removePrefix("bearer ")]

/** A new token pair for [account], as the SDK reads it: token, refresh_token, expires_in and the user. */
private fun issueToken(state: AuthState, account: AuthState.Account): JSONObject {
    val n = state.next()
    val token = "at-$n"
    val refreshToken = "rt-$n"
    state.accessTokens[token] = account
    state.refreshTokens[refreshToken] = account
    val providerUsers = JSONArray()
    account.identities.filter { !it.startsWith("0:") }.forEach { identity ->
        val type = identity.substringBefore(':').toInt()
        val id = identity.substringAfter(':')
        val user = JSONObject().put("type", type).put("userId", id)
            .put("code", providerTypes.entries.first { it.value == type }.key)
        if ('@' in id) user.put("email", id).put("verifiedEmail", true)
        providerUsers.put(user)
    }
    val user = JSONObject()
        .put("userId", "u${account.memberNumber}")
        .put("memberNumber", account.memberNumber)
        .put("providerUsers", providerUsers)
        .put("nationality", account.nationality)
        .put("verifiedIdentity", false)
    return JSONObject().put("token", token).put("refresh_token", refreshToken).put("expires_in", 3600).put("user", user)
}

/** The terms of the call's service_id list, with `agreed` from [agreed] when given. */
private fun terms(call: Call, agreed: Set<String>?): JSONArray {
    val array = JSONArray()
    call.query["service_id"].orEmpty().split(',').filter { it.isNotEmpty() }.forEach { serviceId ->
        termsCatalog.forEach { (number, title, required) ->
            val item = JSONObject()
                .put("service_id", serviceId)
                .put("terms_no", number)
                .put("title", title)
                .put("url", "https://terms.example/$serviceId/$number")
                .put("required", required)
                .put("identifier", "$serviceId-$number")
                .put("type", if (required) "REQUIRED" else "PUSH")
                .put("country_code", call.query["nation"].orEmpty())
                .put("night_push", number == 3)
                .put("text", "$title of service $serviceId")
            if (agreed != null) item.put("agreed", "$serviceId:$number" in agreed)
            array.put(item)
        }
    }
    return array
}

