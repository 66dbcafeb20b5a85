package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Reply
import org.json.JSONException
import org.json.JSONObject

/**
 * POST /log/v1/events with `{"logs":[entry,…]}`, each entry a JSON object holding an "event" object: keeps the
 * entries in [StubServer.logEntries] and answers how many it took.
 */
internal fun StubServer.logRoutes() {
    route("POST", "/log/v1/events") { call ->
        val array = try {
            JSONObject(call.body).getJSONArray("logs")
        } catch (e: JSONException) {
            null
        }
        val entries = array?.let { (0 until it.length()).map { i -> it.optJSONObject(i) } }
        if (entries == null || entries.any { it?.optJSONObject("event") == null }) {
            return@route Reply.error(400, 40000, "expected {\"logs\":[{\"event\":{…}},…]}")
        }
        logs.addAll(entries.filterNotNull())
        Reply.json(
            200, JSONObject()
                .put("code", 0)
                .put("message", "OK")
                .put("value", JSONObject().put("count", entries.size))
        )
    }
}
