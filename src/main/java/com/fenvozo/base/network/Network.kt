/*
 * Sends HTTP requests three ways and turns their failures into Result values: a blocking Volley
 * call, an asynchronous Volley call, and an asynchronous OkHttp call that also reports per-call
 * event timings. Each path first copies the request with a Transaction-ID header, and the
 * asynchronous paths deliver to listeners through ThreadHelper.runOnDefaultThread. The object
 * holds one lazily built Volley queue and one OkHttp client; initRequestQueue must run before the
 * asynchronous Volley path, while the OkHttp path builds its client through updateCallTimeout.
 * Both error mappers read 401, 403 and 500 bodies as JSON error objects and give other failures
 * local codes.
 */
package com.fenvozo.base.network

import android.content.Context
import android.util.Log
import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.NoConnectionError
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import com.fenvozo.base.OkHttpEventListener
import com.fenvozo.base.ResponseTask
import com.fenvozo.base.SyncVolleyRequest
import com.fenvozo.base.VolleyRequest
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

object Network {
    /**
     * Local error codes used with Domain for failures that carry no server response: no
     * connection, timeout, and anything else.
     */
    const val NoConnectionError = 10001
    const val TimeoutError = 10002
    const val UnknownError = 10003

    /**
     * One listener instance is passed to every client that updateCallTimeout builds, so its
     * recorder keeps working after the client is rebuilt.
     */
    private var eventListener = OkHttpEventListener()
    private var _okHttpClient: OkHttpClient? = null
    private var _requestQueue: RequestQueue? = null
    /**
     * In-flight OkHttp calls keyed by the hashCode of the request copy that carries the
     * Transaction-ID; entries are added on the caller's thread and removed in OkHttp's callback
     * threads, hence the synchronized map.
     */
    var callMap: MutableMap<Int, Call> = Collections.synchronizedMap(mutableMapOf())
        private set

    /**
     * Throws a NullPointerException until updateCallTimeout or initRequestQueue has built a
     * client.
     */
    val okHttpClient: OkHttpClient
        get() = _okHttpClient!!

    val requestQueue: RequestQueue
        get() = _requestQueue!!

    /**
     * Error domain given to every non-server error Result built here.
     */
    const val Domain = "com.fenvozo.base.network"

    /**
     * Blocks the calling thread for up to the request's timeoutSec while Volley runs the request,
     * and returns null on interruption, timeout or a failed request instead of mapping the error.
     */
    fun performRequest(context: Context, request: Request): Response? {
        val transactionIdRequest = request.withTransactionId()

        try {
            // Creates the queue if needed, so this path works without an earlier init call.
            initRequestQueue(context)
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${transactionIdRequest.hashCode()} $transactionIdRequest")

            val requestFuture = RequestFuture.newFuture<ByteArray>()
            val volleyRequest = SyncVolleyRequest(transactionIdRequest, requestFuture, requestFuture)
            requestQueue.add(volleyRequest)

            val bytes = requestFuture.get(transactionIdRequest.timeoutSec.toLong(), TimeUnit.SECONDS)
            // The future yields only the body bytes, so the status is fixed at 200 and the headers
            // are empty; only success reaches this line.
            val response = Response(200, volleyRequest.networkTimeMs, emptyMap(), bytes)
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${transactionIdRequest.hashCode()}  $response")

            return response
        } catch (e: InterruptedException) {
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${transactionIdRequest.hashCode()}  null")
        } catch (e: TimeoutException) {
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${transactionIdRequest.hashCode()}  null")
        } catch (e: ExecutionException) {
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${transactionIdRequest.hashCode()}  null")
        }

        return null
    }

    /**
     * Queues the request on Volley and returns at once; success and mapped errors both reach the
     * listener on the default thread.
     */
    fun performRequest(request: Request, listener: (Result, Response?) -> Unit): RequestTask {
        val copiedRequest = request.withTransactionId()

        // Given to VolleyRequest, which calls it with the status, headers, body and duration of a
        // response.
        val onResponseListener: (statusCode: Int, headers: Map<String, String>, data: ByteArray, responseDuration: Long) -> Unit = { statusCode, allHeaderFields, byteArray, responseDuration ->
            val response = Response(statusCode, responseDuration, allHeaderFields, byteArray)
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${copiedRequest.hashCode()}  $response")
            ThreadHelper.runOnDefaultThread(ResponseTask(listener, response))
        }
        // Volley errors go through mapVolleyError before the listener sees them.
        val onErrorListener = com.android.volley.Response.ErrorListener {
            deliverVolleyError(copiedRequest, listener, it)
        }

        if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${copiedRequest.hashCode()} $copiedRequest")
        val volleyRequest = VolleyRequest(copiedRequest, onResponseListener, onErrorListener)
        // Tagging with the request copy lets the queue's cancelAll(tag) select this request.
        volleyRequest.setTag(copiedRequest)
        // requestQueue throws unless initRequestQueue has run; Constants.init runs it before its request.
        requestQueue.add(volleyRequest)

        return RequestTask(copiedRequest)
    }

    /**
     * Runs the request on OkHttp and passes the listener a snapshot of the event timings recorded
     * for the call, keyed by event name.
     */
    fun performRequest(request: Request, listener: (Result, Response?, Map<String, Long>) -> Unit): RequestTask {
        val transactionIdRequest = request.withTransactionId()

        if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${transactionIdRequest.hashCode()} $transactionIdRequest")

        // Builds the client on first use and rebuilds it only if this request's timeout differs
        // from the current one.
        updateCallTimeout(transactionIdRequest.timeoutSec)

        val builder = Headers.Builder()
        for ((key, value) in transactionIdRequest.headers) {
            builder.add(key, value)
        }

        val okHttpRequest = okhttp3.Request.Builder()
            .url(transactionIdRequest.fullUrl)
            .headers(builder.build())
            .method(transactionIdRequest.httpMethod.name, when {
                // OkHttp rejects a body on GET, while methods such as POST and PUT require one, so
                // an absent body becomes an empty byte array; a null contentType sends it with no
                // media type.
                transactionIdRequest.httpMethod == HttpMethod.GET -> null
                else                                              -> (transactionIdRequest.body ?: byteArrayOf()).toRequestBody(transactionIdRequest.contentType?.toMediaType())
            })
            .build()
        val call = okHttpClient.newCall(okHttpRequest)

        // Only events of this call are recorded into its timing map
        val map = mutableMapOf<String, Long>()
        // The recorder is a single property on the shared listener, so each call to this method
        // replaces the one set before.
        eventListener.callEventRecorder = { eventListenerCall, eventName, value ->
            if (call == eventListenerCall) {
                map[eventName] = value
            }
        }

        // Registered before enqueue so the entry already exists when a callback removes it.
        callMap[transactionIdRequest.hashCode()] = call
        call.enqueue(OkHttpCallback(transactionIdRequest, listener, map))

        return RequestTask(transactionIdRequest)
    }

    /**
     * Copies the headers into a new map, so the caller's Request is left unchanged; an existing
     * Transaction-ID is kept, so a resent request reuses its ID.
     */
    fun Request.withTransactionId() =
        copy(headers = headers.toMutableMap().apply {
            if (!containsKey("Transaction-ID")) { this["Transaction-ID"] = Utils.getTransactionId() }
        })

    /**
     * Maps the error on Volley's delivery thread, then posts the listener call to the default
     * thread.
     */
    private fun deliverVolleyError(request: Request, listener: (Result, Response?) -> Unit, error: VolleyError) {
        val (result, response) = mapVolleyError(error)
        if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${request.hashCode()}  $error $response")
        ThreadHelper.runOnDefaultThread { listener(result, response) }
    }

    /**
     * Example: a 403 with body {"code":40303,"message":"x","k":1} calls validateToken and yields
     * makeServerErrorResult(40303, "x", {k=1}); a 404 yields a non-server error coded 404 whose
     * message is the body text.
     */
    fun mapVolleyError(volleyError: VolleyError): Pair<Result, Response?> {
        return when (volleyError) {
            is NoConnectionError -> Pair(Result.makeNonServerErrorResult(Domain, NoConnectionError, "NoConnectionError"), null)
            is TimeoutError      -> Pair(Result.makeNonServerErrorResult(Domain, TimeoutError, "TimeoutError"), null)
            is ClientError,
            is ServerError,
            is AuthFailureError  -> {
                val networkResponse = volleyError.networkResponse
                val httpCode = networkResponse.statusCode

                // Only these statuses are expected to carry a JSON error object with code and
                // message.
                if (httpCode == 401
                    || httpCode == 403
                    || httpCode == 500
                ) {
                    val data = networkResponse.data
                    if (data.isEmpty()) {
                        val response = Response(httpCode, networkResponse.networkTimeMs, networkResponse.headers ?: emptyMap(), networkResponse.data)
                        // An empty body gives a non-server error coded with the HTTP status and an
                        // empty message.
                        return Pair(Result.makeNonServerErrorResult(Domain, networkResponse.statusCode, String(networkResponse.data)), response)
                    }

                    try {
                        val json = JSONObject(String(data))
                        val code = json.getInt("code")
                        // These server codes trigger NetworkObserver.validateToken before the
                        // error is returned.
                        if (code == 40103 || code == 40104 || code == 40303 || code == 40304) NetworkObserver.validateToken()
                        val cause = json.getString("message")
                        val response = Response(httpCode, networkResponse.networkTimeMs, networkResponse.headers ?: emptyMap(), networkResponse.data)
                        return Pair(Result.makeServerErrorResult(code, cause, errorInfo(json)), response)
                    } catch (e: JSONException) {
                        // Invalid JSON or a missing code or message gives code -1 with the
                        // exception text, and no Response, so the HTTP status is not passed on.
                        return Pair(Result.makeServerErrorResult(-1, e.toString()), null)
                    }
                } else {
                    val response = Response(httpCode, networkResponse.networkTimeMs, networkResponse.headers ?: emptyMap(), networkResponse.data)
                    return Pair(Result.makeNonServerErrorResult(Domain, networkResponse.statusCode, String(networkResponse.data)), response)
                }
            }
            else                 -> {
                // Any other VolleyError, such as a parse or network error, becomes UnknownError
                // with its message, or an empty string.
                Pair(Result.makeNonServerErrorResult(Domain, UnknownError, volleyError.localizedMessage ?: ""), null)
            }
        }
    }

    /**
     * Holds the request copy as the log and callMap key, and the live timing map, which each
     * delivery copies with toMap so later events cannot change what the listener received.
     */
    private class OkHttpCallback(private val request: Request, private val listener: ((Result, Response?, Map<String, Long>) -> Unit), private val map: MutableMap<String, Long>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            val (result, response) = mapHttpError(e, null)
            if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${request.hashCode()} $response")
            ThreadHelper.runOnDefaultThread { listener(result, response, map.toMap()) }

            // The call is finished after this callback, so it leaves the in-flight map.
            if (callMap[request.hashCode()] != null) {
                callMap.remove(request.hashCode())
            }
        }

        /**
         * The body bytes are read on OkHttp's callback thread before the listener is posted, so
         * the listener gets a complete array.
         */
        override fun onResponse(call: Call, response: okhttp3.Response) {
            if (response.isSuccessful) {
                // Duration is the gap between sending and receiving, e.g. sent at 1000 ms and
                // received at 1250 ms gives 250.
                val responseDuration = response.receivedResponseAtMillis - response.sentRequestAtMillis
                val body = response.body?.bytes() ?: byteArrayOf()
                val responseObj = Response(
                    response.code,
                    responseDuration,
                    response.headers.toMap(),
                    body
                )

                if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${request.hashCode()}  $response")
                ThreadHelper.runOnDefaultThread { listener(Result.getSuccessResult(), responseObj, map.toMap()) }
            } else {
                val (result, responseObj) = mapHttpError(null, response)
                if (Logger.isLoggable(Log.VERBOSE)) Logger.v("${request.hashCode()}  $response $responseObj")
                ThreadHelper.runOnDefaultThread { listener(result, responseObj, map.toMap()) }
            }

            if (callMap[request.hashCode()] != null) {
                callMap.remove(request.hashCode())
            }
        }
    }

    /**
     * Expects exactly one argument: an IOException from onFailure, or a non-successful response
     * from onResponse, where the !! requires it.
     */
    fun mapHttpError(e: IOException?, response: okhttp3.Response?): Pair<Result, Response?> {
        if (e == null) {
            val responseObj: Response

            if (response!!.code == 401
                || response.code == 403
                || response.code == 500
            ) {
                val body = response.body?.bytes()
                val responseDuration = response.receivedResponseAtMillis - response.sentRequestAtMillis
                if (body == null || body.isEmpty()) {
                    responseObj = Response(response.code, responseDuration, response.headers.toMap(), byteArrayOf())
                    // Same outcome as the empty-body case in mapVolleyError: the HTTP status as
                    // the code and an empty message.
                    return Pair(Result.makeNonServerErrorResult(Domain, response.code, String(byteArrayOf())), responseObj)
                }

                try {
                    val json = JSONObject(String(body))
                    val code = json.getInt("code")
                    if (code == 40103 || code == 40104 || code == 40303 || code == 40304) NetworkObserver.validateToken()
                    val cause = json.getString("message")
                    responseObj = Response(response.code, responseDuration, response.headers.toMap(), body)
                    return Pair(Result.makeServerErrorResult(code, cause, errorInfo(json)), responseObj)
                } catch (e: JSONException) {
                    // As in mapVolleyError, unreadable JSON gives code -1 and no Response.
                    return Pair(Result.makeServerErrorResult(-1, e.toString()), null)
                }
            } else {
                val body = response.body?.bytes() ?: byteArrayOf()
                responseObj = Response(
                    response.code,
                    response.receivedResponseAtMillis - response.sentRequestAtMillis,
                    response.headers.toMap(),
                    body
                )
                return Pair(Result.makeNonServerErrorResult(Domain, response.code, String(body)), responseObj)
            }
        } else {
            // Host lookup and TLS handshake failures count as no connection; socket timeouts as a
            // timeout; every other IOException as unknown.
            return when (e) {
                is UnknownHostException,
                is SSLHandshakeException -> Pair(Result.makeNonServerErrorResult(Domain, NoConnectionError, "NoConnectionError"), null)
                is SocketTimeoutException -> Pair(Result.makeNonServerErrorResult(Domain, TimeoutError, "TimeoutError"), null)
                else                      -> Pair(Result.makeNonServerErrorResult(Domain, UnknownError, e.localizedMessage ?: ""), null)
            }
        }
    }

    // The client is rebuilt only when the requested call timeout differs
    fun updateCallTimeout(seconds: Int) {
        // Example: a client built for 30 seconds reports 30000 ms, so a later request with
        // timeoutSec 30 reuses it; with no client yet the comparison is false and one is built.
        if (_okHttpClient?.callTimeoutMillis == seconds * 1000) {
            return
        }

        // With retries off, OkHttp does not silently resend a request after a connection failure.
        _okHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .callTimeout(seconds.toLong(), TimeUnit.SECONDS)
            .eventListener(eventListener)
            .build()
    }

    fun initRequestQueue(context: Context) {
        if (_requestQueue == null) {
            // Volley.newRequestQueue also starts the queue's threads, so requests can be added
            // right away.
            _requestQueue = Volley.newRequestQueue(context)
            Logger.d("Network queue init (${_requestQueue})")
        }

        // Runs on every call, so a client left with a custom timeout by the OkHttp path is put
        // back to the default timeout.
        updateCallTimeout(Request.defaultTimeoutSec)
    }
}

/**
 * The error body's values besides code and message (e.g. a withdrawn account's access_token and
 * withdraw_request_dt, which OperationUI's alerts read), as a Result's userInfo; null when none.
 */
private fun errorInfo(json: JSONObject): Map<String, String>? =
    json.keys().asSequence().filter { it != "code" && it != "message" }.associateWith { json.get(it).toString() }.ifEmpty { null }
