/*
 * Stand-in for the servers the SDK talks to (constants, log, and later auth, terms, popups, billing, push), which
 * cannot be reached from here. One small HTTP server on 127.0.0.1 at a free port answers only the endpoints the SDK
 * calls, computing each answer from the request and from what it was sent before. The constants it serves name this
 * server as every service's base URL, so the SDK reaches all of them here.
 */
package com.fenvozo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * The server. It starts on construction; [close] stops it. Each area's routes live in their own file as an
 * extension that [init] calls, and the state they answer from is kept here, changed only inside handlers (which
 * run one at a time, holding this object's lock) and read through the copying accessors.
 */
class StubServer : AutoCloseable {

    /** One request as a handler sees it. Header names are lower case; each header keeps its first value. */
    class Call(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
        /** The caller's IP address. */
        val remoteAddress: String
    ) {
        override fun toString() = "$method $path${if (query.isEmpty()) "" else "?$query"} $body"
    }

    class Reply(
        val status: Int,
        val body: String,
        val contentType: String = "application/json; charset=utf-8",
        /** More response headers, such as a redirect's Location. */
        val headers: Map<String, String> = emptyMap()
    ) {
        companion object {
            fun json(status: Int, body: JSONObject) = Reply(status, body.toString())

            /** The error shape the SDK reads: `{"code":…,"message":…}`. */
            fun error(status: Int, code: Int, message: String) =
                json(status, JSONObject().put("code", code).put("message", message))
        }
    }

    private class Route(val method: String, val pathPrefix: String, val handler: (Call) -> Reply)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()
    private val received = mutableListOf<Call>()
    private val inFlightCount = AtomicInteger()

    /** Log entries received by POST /log/v1/events, oldest first. */
    internal val logs = mutableListOf<JSONObject>()

    /** The base URL the SDK is pointed at, such as `http://127.0.0.1:40123`, with no trailing slash. */
    val baseUrl: String = "http://${http.address.address.hostAddress}:${http.address.port}"

    /** Requests being answered right now. */
    val inFlight: Int
        get() = inFlightCount.get()

    init {
        constantsRoutes()
        logRoutes()
        legacyRoutes()
        layerRoutes()
        authRoutes()
        captchaRoutes()
        emailRoutes()
        pushRoutes()
        viewRoutes()
        iapRoutes()
        twitterRoutes()
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
    }

    /**
     * Adds a route: a request with this method whose path starts with [pathPrefix] goes to [handler]. Where several
     * routes match, the longest prefix wins, and of equal ones the route added last.
     */
    fun route(method: String, pathPrefix: String, handler: (Call) -> Reply) {
        synchronized(this) { routes.add(Route(method, pathPrefix, handler)) }
    }

    /** Every request received, oldest first. */
    fun calls(): List<Call> = synchronized(this) { received.toList() }

    /** The log entries received, oldest first; each is one element of a request's `logs` array. */
    fun logEntries(): List<JSONObject> = synchronized(this) { logs.toList() }

    override fun close() {
        http.stop(0)
    }

    private fun serve(exchange: HttpExchange) {
        inFlightCount.incrementAndGet()
        try {
            val call = Call(
                method = exchange.requestMethod,
                path = exchange.requestURI.rawPath,
                query = parseQuery(exchange.requestURI.rawQuery),
                headers = exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.firstOrNull().orEmpty() },
                body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
                remoteAddress = exchange.remoteAddress.address.hostAddress
            )
            val reply = synchronized(this) {
                received.add(call)
                val route = routes.asReversed().filter { it.method == call.method && call.path.startsWith(it.pathPrefix) }
                    .maxByOrNull { it.pathPrefix.length }
                try {
                    route?.handler?.invoke(call) ?: Reply.error(404, 40400, "no route for ${call.method} ${call.path}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Reply.error(500, 50000, e.toString())
                }
            }
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", reply.contentType)
            reply.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
            exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
            inFlightCount.decrementAndGet()
        }
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}
