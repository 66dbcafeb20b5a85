package com.fenvozo.base.network

/**
 * An HTTP response: status code, time taken in milliseconds, headers and the raw body.
 */
data class Response(
    val statusCode: Int,
    val duration: Long,
    val headers: Map<String, String>,
    val body: ByteArray
)
