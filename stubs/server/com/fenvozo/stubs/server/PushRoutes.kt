package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Call
import com.fenvozo.stubs.server.StubServer.Reply
import java.util.WeakHashMap
import org.json.JSONObject

/**
 * What the push gateway stand-in remembers: the push tokens registered (each with the member, device and language it
 * was last registered for), each member's push settings (pushes by day on and at night off until the member changes
 * them), and the notification taps reported.
 */
class PushState {
    class Registration(val memberNumber: Long, val provider: String, val deviceId: String, val language: String)

    /** By push token; registering a token again replaces its entry. */
    val registrations = mutableMapOf<String, Registration>()

    /** By member number: `{"day_push":…,"night_push":…}`. */
    val settings = mutableMapOf<Long, JSONObject>()

    /** The click reports, oldest first: `{"pid":…,"token":…}`. */
    val clicks = mutableListOf<JSONObject>()
}

private val states = WeakHashMap<StubServer, PushState>()

/** This server's push state. */
val StubServer.push: PushState
    get() = synchronized(states) { states.getOrPut(this) { PushState() } }

/**
 * The push gateway (under gateway_url): token registration, the member's push settings (fetch and update) and the
 * click report of a tapped notification. Token and settings calls need the member's bearer token (401, code 40103,
 * without a valid one); errors come as `{"code":…,"message":…}`.
 */
internal fun StubServer.pushRoutes() {
    val state = push

    route("POST", "/push/v1/tokens") { call ->
        val account = member(call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val body = JSONObject(call.body)
        val token = body.optString("token")
        if (token.isEmpty()) return@route Reply.error(403, 40000, "token is required")
        state.registrations[token] = PushState.Registration(account.memberNumber, body.optString("provider"), body.optString("device_id"), body.optString("language"))
        Reply.json(200, JSONObject().put("token", token).put("member_no", account.memberNumber))
    }

    route("GET", "/push/v1/settings") { call ->
        val account = member(call) ?: return@route Reply.error(401, 40103, "invalid access token")
        Reply.json(200, settingsOf(state, account.memberNumber))
    }

    route("PUT", "/push/v1/settings") { call ->
        val account = member(call) ?: return@route Reply.error(401, 40103, "invalid access token")
        val body = JSONObject(call.body)
        if (!body.has("day_push") || !body.has("night_push")) return@route Reply.error(403, 40000, "day_push and night_push are required")
        val settings = settingsOf(state, account.memberNumber)
        settings.put("day_push", body.getBoolean("day_push")).put("night_push", body.getBoolean("night_push"))
        Reply.json(200, settings)
    }

    route("POST", "/push/v1/clicks") { call ->
        val body = JSONObject(call.body)
        if (body.optString("pid").isEmpty()) return@route Reply.error(403, 40000, "pid is required")
        state.clicks.add(body)
        Reply.json(200, JSONObject())
    }
}

/** The member whose bearer token the call carries, as the sign-in stand-in issued it. */
private fun StubServer.member(call: Call): AuthState.Account? =
    auth.accessTokens[call.headers["authorization"].orEmpty().removePrefix("bearer ")]

private fun settingsOf(state: PushState, memberNumber: Long): JSONObject =
    state.settings.getOrPut(memberNumber) { JSONObject().put("day_push", true).put("night_push", false) }
