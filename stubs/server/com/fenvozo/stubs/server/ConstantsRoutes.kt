package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Reply
import org.json.JSONObject

/** Every service base URL the SDK reads from the constants; the stand-in names itself for each. */
private val urlKeys = listOf(
    "auth_sign_url", "community_url", "content_url", "coupon_url", "gateway_url", "iap_url", "inquiry_url", "log_url",
    "mega_gateway_url", "notice_url", "stove_inquiry_url", "update_url", "web_url"
)

/**
 * GET /ssg/access/clients/sdk/<version>/<package>?policy_grp=mobilesdk&client_lang=…&device_nation=…&game_version=…,
 * which Constants.init sends: one category of URLs, one of the game's values taken from the request, the gds
 * block, and the caller's address as ip.
 */
internal fun StubServer.constantsRoutes() {
    val prefix = "/ssg/access/clients/sdk/"
    route("GET", prefix) { call ->
        val segments = call.path.removePrefix(prefix).split('/')
        val version = segments[0]
        val packageName = segments.getOrNull(1).orEmpty()
        if (segments.size != 2 || version.isEmpty() || packageName.isEmpty()) {
            return@route Reply.error(400, 40000, "expected $prefix<version>/<package>, got ${call.path}")
        }
        val nation = call.query["device_nation"].orEmpty()

        val urls = JSONObject()
        urlKeys.forEach { urls.put(it, baseUrl) }
        val game = JSONObject()
            .put("service_id", packageName)
            .put("market_game_id", packageName)
            .put("nation", nation)
            .put("language", call.query["client_lang"].orEmpty())
            .put("version", call.query["game_version"] ?: version)
        val gds = JSONObject()
            .put("nation", nation)
            .put("regulation", nation)

        Reply.json(
            200, JSONObject()
                .put(
                    "value", JSONObject()
                        .put("categories", JSONObject().put("url", urls).put("game", game))
                        .put("gds", gds)
                        .put("ip", call.remoteAddress)
                )
                .put("exchanges", JSONObject().put("game_notice_info", JSONObject().put("value", JSONObject())))
        )
    }
}
