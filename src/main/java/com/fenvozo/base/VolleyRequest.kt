package com.fenvozo.base

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Request

/**
 * Sends a network Request through Volley and hands the status code, headers, body and network
 * time to onResponse on the main thread. Volley calls errorListener instead for a failure or a
 * status outside 2xx. Each request is tried once, for at most its timeoutSec, and nothing is
 * cached.
 */
open class VolleyRequest(
    private val request: Request,
    private val onResponse: (statusCode: Int, headers: Map<String, String>, data: ByteArray, responseDuration: Long) -> Unit,
    errorListener: Response.ErrorListener
) : com.android.volley.Request<ByteArray>(
    when (request.httpMethod) {
        HttpMethod.GET  -> Method.GET
        HttpMethod.POST -> Method.POST
        HttpMethod.PUT  -> Method.PUT
    },
    request.fullUrl,
    errorListener
) {
    private var statusCode = 0
    private var responseHeaders: Map<String, String> = emptyMap()

    /**
     * Time the network took for the response, set once the response has arrived.
     */
    var networkTimeMs = 0L
        private set

    init {
        retryPolicy = DefaultRetryPolicy(request.timeoutSec * 1000, 0, 1f)
    }

    override fun getHeaders(): Map<String, String> = request.headers

    override fun getBody(): ByteArray? = request.body

    override fun getBodyContentType(): String = request.contentType ?: super.getBodyContentType()

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        statusCode = response.statusCode
        responseHeaders = response.headers ?: emptyMap()
        networkTimeMs = response.networkTimeMs
        // A null cache entry keeps the response out of Volley's cache.
        return Response.success(response.data, null)
    }

    override fun deliverResponse(response: ByteArray) {
        onResponse(statusCode, responseHeaders, response, networkTimeMs)
    }
}
