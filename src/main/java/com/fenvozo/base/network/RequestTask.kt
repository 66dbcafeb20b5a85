package com.fenvozo.base.network

/**
 * Returned by the asynchronous Network.performRequest overloads; holds the request as sent, with
 * its Transaction-ID.
 */
class RequestTask(val request: Request)
