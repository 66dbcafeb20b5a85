package com.fenvozo.base.network

/**
 * The HTTP methods the SDK sends. The name is the method string OkHttp is given.
 */
enum class HttpMethod {
    GET,
    POST,
    PUT
}
