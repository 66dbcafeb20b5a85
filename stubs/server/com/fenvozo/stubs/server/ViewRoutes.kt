package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Reply
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the web-view stand-in holds: the popups of the popup gateway (a few to start with; tests may change the
 * list), the coupon codes it knows with the members that used each, and the online tokens it issued.
 */
class ViewState {
    /**
     * One popup: its gateway trigger (OPENING, MANUAL, EVENT_NEWS, EXIT), the resource key of a MANUAL one, and
     * the item the gateway answers with.
     */
    class Popup(val trigger: String, val resourceKey: Int?, val item: JSONObject)

    val popups = mutableListOf<Popup>()

    /** Coupon codes, each with the member numbers that used it. */
    val coupons = mutableMapOf<String, MutableSet<Long>>()

    /** Online access tokens issued, with the member number each signs in. */
    val onlineTokens = mutableMapOf<String, Long>()

    private var counter = 0
    fun next(): Int = ++counter
}

private val states = WeakHashMap<StubServer, ViewState>()

/** This server's web-view state. */
val StubServer.view: ViewState
    get() = synchronized(states) { states.getOrPut(this) { ViewState() } }

/**
 * The web-view servers: the popup gateway (mega_gateway_url) `GET /popup-gw/v2.0/mashup-popups` with
 * mashup_trigger_type OPENING, MANUAL (with resource_key), EVENT_NEWS or EXIT, answered with
 * `{"popups":[{"sequence","url","view_config",…}]}` from the popups held; the coupon use (coupon_url)
 * `POST /G-Coupon/UseCoupon` for a signed-in member (the raw member token in Authorization), one use per member
 * and code; and the online token (gateway_url) `POST /auth/v3/online_token` that signs a member in on the web
 * (bearer member token). Errors come as `{"code":…,"message":…}` with status 403 (401 for an unknown token).
 */
internal fun StubServer.viewRoutes() {
    val state = view
    val page = { name: String -> "$baseUrl/web/$name" }
    val config = { bottomCloseButtonType: Int ->
        JSONObject().put("displayType", 0).put("bottomCloseButtonType", bottomCloseButtonType)
            .put("enableNavigation", true).put("enableTopCloseButton", true)
    }
    fun popup(trigger: String, resourceKey: Int?, sequence: Int, bottomCloseButtonType: Int) = ViewState.Popup(
        trigger, resourceKey,
        JSONObject().put("sequence", sequence).put("url", page("popup/$sequence")).put("view_config", config(bottomCloseButtonType))
    )
    // Two opening popups ("don't show today" and "don't show for a week"), one at location 5, one news page.
    state.popups.add(popup("OPENING", null, 101, 2))
    state.popups.add(popup("OPENING", null, 102, 3))
    state.popups.add(popup("MANUAL", 5, 201, 2))
    state.popups.add(popup("EVENT_NEWS", null, 301, 1))
    state.popups.add(
        ViewState.Popup(
            "EXIT", null,
            JSONObject().put("sequence", 401).put("url", page("exit")).put("link_url", page("more-games"))
                .put("link_button_text", "More games").put("image_url", page("exit.png"))
        )
    )
    state.coupons["WELCOME2026"] = mutableSetOf()

    route("GET", "/popup-gw/v2.0/mashup-popups") { call ->
        if (call.query["device_type"] != "MSDK") return@route Reply.error(403, 40000, "device_type must be MSDK")
        val trigger = call.query["mashup_trigger_type"]
        if (trigger !in setOf("OPENING", "MANUAL", "EVENT_NEWS", "EXIT")) {
            return@route Reply.error(403, 40000, "unknown mashup_trigger_type $trigger")
        }
        val resourceKey = call.query["resource_key"]?.toIntOrNull()
        if (trigger == "MANUAL" && resourceKey == null) return@route Reply.error(403, 40000, "resource_key is required")
        val items = state.popups.filter { it.trigger == trigger && (trigger != "MANUAL" || it.resourceKey == resourceKey) }
        Reply.json(200, JSONObject().put("popups", JSONArray(items.map { it.item })))
    }

    route("POST", "/G-Coupon/UseCoupon") { call ->
        val account = auth.accessTokens[call.headers["authorization"].orEmpty()]
            ?: return@route Reply.error(401, 40101, "invalid access token")
        val code = JSONObject(call.body).optString("coupon_code")
        val users = state.coupons[code] ?: return@route Reply.error(403, 46001, "InvalidCoupon")
        if (!users.add(account.memberNumber)) return@route Reply.error(403, 46002, "AlreadyUsedCoupon")
        Reply.json(200, JSONObject().put("coupon_code", code))
    }

    route("POST", "/auth/v3/online_token") { call ->
        val account = auth.accessTokens[call.headers["authorization"].orEmpty().removePrefix("bearer ")]
            ?: return@route Reply.error(401, 40101, "invalid access token")
        if (JSONObject(call.body).optString("service_id").isEmpty()) return@route Reply.error(403, 40000, "service_id is required")
        val accessToken = "ot-${state.next()}"
        state.onlineTokens[accessToken] = account.memberNumber
        Reply.json(200, JSONObject().put("access_token", accessToken).put("refresh_token", "or-${state.next()}"))
    }
}
