package com.fenvozo.base.network

/**
 * One HTTP request as Network sends it. Network sends a copy with a Transaction-ID header added.
 *
 * A GET is sent without a body, so body and contentType matter only for POST and PUT; a null
 * contentType leaves the choice to the HTTP client.
 */
data class Request(
    val fullUrl: String,
    val httpMethod: HttpMethod,
    val body: ByteArray? = null,
    val contentType: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val timeoutSec: Int = defaultTimeoutSec
) {
    companion object {
        /**
         * The timeout of requests built without one, and of the shared OkHttp client; Constants
         * replaces it with the server's "timeout_sec".
         */
        var defaultTimeoutSec = 30
    }
}
