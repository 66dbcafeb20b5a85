package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Reply
import java.util.UUID
import java.util.WeakHashMap
import org.json.JSONObject

/**
 * What the community server (the legacy layer's feed: com.fenvozo.stovesdk.feed.community) knows: the
 * "online" tokens it issued for members' SDK access tokens, and the profile images uploaded. Changed only
 * inside the server's handlers (or by a test before it calls), read under the server's lock. The ads and
 * auto popups the layer popups load are LegacyState's.
 */
class LayerState {
    /** An uploaded profile image: the member, the part's file name and its byte count (exact for text; the server reads bodies as UTF-8). */
    class Upload(val memberNo: Long, val fileName: String, val size: Int)

    /** Online access token → member number. */
    val onlineAccessTokens = mutableMapOf<String, Long>()
    /** Online refresh token → member number. */
    val onlineRefreshTokens = mutableMapOf<String, Long>()
    val uploads = mutableListOf<Upload>()
    /** Seconds an online access token lives. */
    var expireIn = 3600L
}

private val states = WeakHashMap<StubServer, LayerState>()

/** The community server's state of this stand-in. */
val StubServer.layer: LayerState
    get() = synchronized(states) { states.getOrPut(this) { LayerState() } }

private fun ok(extra: JSONObject = JSONObject()) = Reply.json(200, extra.put("return_code", 0).put("return_message", "Success"))

private fun fail(status: Int, code: Int, message: String) =
    Reply.json(status, JSONObject().put("return_code", code).put("return_message", message))

/**
 * The community endpoints. Token requests carry the member's SDK access token ("authorization: Bearer …",
 * LegacyState's); the upload carries an online access token. Token answers are
 * {context: {access_token, refresh_token, expire_in}}.
 */
internal fun StubServer.layerRoutes() {
    val state = layer

    fun tokens(memberNo: Long): Reply {
        val access = "oat-" + UUID.randomUUID()
        val refresh = "ort-" + UUID.randomUUID()
        state.onlineAccessTokens[access] = memberNo
        state.onlineRefreshTokens[refresh] = memberNo
        return ok(JSONObject().put("context", JSONObject()
            .put("access_token", access).put("refresh_token", refresh).put("expire_in", state.expireIn)))
    }

    route("POST", "/community/v1/online/token") { call ->
        if (call.path.endsWith("/refresh")) {
            val refresh = try { JSONObject(call.body).optString("refresh_token") } catch (e: Exception) { "" }
            val memberNo = state.onlineRefreshTokens.remove(refresh) ?: return@route fail(401, 40102, "Invalid refresh token")
            return@route tokens(memberNo)
        }
        val member = legacy.caller(call) ?: return@route fail(401, 40101, "Invalid access token")
        tokens(member.memberNo)
    }

    // One multipart part "file"; the answer's context names the image's new address.
    route("POST", "/community/v1/characters/image") { call ->
        val token = call.headers["authorization"]?.removePrefix("Bearer ")?.trim()
        val memberNo = state.onlineAccessTokens[token] ?: return@route fail(401, 40101, "Invalid access token")
        val header = Regex("Content-Disposition: form-data; name=\"file\"; filename=\"([^\"]*)\"").find(call.body)
            ?: return@route fail(400, 39002, "Invalid Params")
        val start = call.body.indexOf("\r\n\r\n", header.range.last) + 4
        val end = call.body.indexOf("\r\n--", start)
        val size = if (end >= start) call.body.substring(start, end).toByteArray(Charsets.UTF_8).size else 0
        state.uploads.add(LayerState.Upload(memberNo, header.groupValues[1], size))
        ok(JSONObject().put("context", JSONObject()
            .put("profile_img_url", "$baseUrl/community/images/$memberNo/${state.uploads.size}")))
    }
}
