/*
 * Forwards OkHttp's per-call lifecycle callbacks to one optional recorder function, tagging each
 * with the callback's name and the moment it fired. A caller can measure a stage by subtracting
 * the timestamps of a pair such as dnsStart and dnsEnd. Every override drops its extra arguments,
 * such as addresses, handshake, byte counts and exceptions, so only the call and the name reach
 * the recorder. While callEventRecorder is null, nothing is recorded.
 */
package com.fenvozo.base

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response

/**
 * Reports each stage of an OkHttp call to callEventRecorder as (call, stage name, wall-clock time
 * in milliseconds). The stage name is the name of the EventListener callback, e.g. "dnsStart".
 */
class OkHttpEventListener : EventListener() {
    /**
     * Read anew on each callback, so a recorder set after the listener is installed applies to
     * later events.
     */
    var callEventRecorder: ((call: Call, eventName: String, value: Long) -> Unit)? = null

    private fun record(call: Call, eventName: String) {
        // This is wall-clock time: with dnsStart at 1000 and dnsEnd at 1005 the stage took 5 ms,
        // but a clock change between two events shifts the difference.
        callEventRecorder?.invoke(call, eventName, System.currentTimeMillis())
    }

    override fun callStart(call: Call) = record(call, "callStart")

    override fun dnsStart(call: Call, domainName: String) = record(call, "dnsStart")

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = record(call, "dnsEnd")

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = record(call, "connectStart")

    override fun secureConnectStart(call: Call) = record(call, "secureConnectStart")

    override fun secureConnectEnd(call: Call, handshake: Handshake?) = record(call, "secureConnectEnd")

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) = record(call, "connectEnd")

    /**
     * OkHttp may try another route after a failed connect, so one call can record several
     * connectStart and connectFailed pairs.
     */
    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) = record(call, "connectFailed")

    override fun requestHeadersStart(call: Call) = record(call, "requestHeadersStart")

    override fun requestHeadersEnd(call: Call, request: okhttp3.Request) = record(call, "requestHeadersEnd")

    override fun requestBodyStart(call: Call) = record(call, "requestBodyStart")

    override fun requestBodyEnd(call: Call, byteCount: Long) = record(call, "requestBodyEnd")

    override fun requestFailed(call: Call, ioe: IOException) = record(call, "requestFailed")

    override fun responseHeadersStart(call: Call) = record(call, "responseHeadersStart")

    override fun responseHeadersEnd(call: Call, response: Response) = record(call, "responseHeadersEnd")

    override fun responseBodyStart(call: Call) = record(call, "responseBodyStart")

    override fun responseBodyEnd(call: Call, byteCount: Long) = record(call, "responseBodyEnd")

    override fun responseFailed(call: Call, ioe: IOException) = record(call, "responseFailed")

    override fun callEnd(call: Call) = record(call, "callEnd")

    /**
     * A failing call records callFailed instead of callEnd, so a total duration should end at
     * whichever of the two arrives.
     */
    override fun callFailed(call: Call, ioe: IOException) = record(call, "callFailed")
}
