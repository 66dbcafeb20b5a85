package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Log {
    private const val UserInfoKey = "userInfo"
    private const val Version = "2.4.0"

    /**
     * Ids of queued rows that are in a request now on its way, so a send started meanwhile does
     * not post them a second time.
     */
    private val sendingIds = mutableSetOf<Long>()

    /**
     * The listener of each added row, called with the result of the request that carries the row.
     */
    private val listeners = mutableMapOf<Long, (Result) -> Unit>()

    /**
     * Queues the event in the log database, then sends everything queued. Both run on a
     * background thread, and the listener gets the result of the send that carries the event, on a
     * background thread too. Rows the server did not accept stay queued for the next add or flush.
     */
    fun add(context: Context, logEvent: LogEvent, listener: ((Result) -> Unit)? = null) {
        ThreadHelper.runOnDefaultThread {
            val entry = CommonLog.buildLogInfo(context)
            entry.putIgnoreException("event", logEvent.toJSONObject())
            entry.putIgnoreException("is_custom_action", logEvent.isCustomAction)
            synchronized(sendingIds) {
                val id = LogRoomDatabase.getInstance(context).logDao().insert(LogEntity(json = entry.toString()))
                listener?.let { listeners[id] = it }
            }
            send(context)
        }
    }

    /**
     * Sends everything queued, on a background thread.
     */
    fun flush(context: Context) {
        ThreadHelper.runOnDefaultThread {
            send(context)
        }
    }

    /**
     * The SDK's modules and the version of each.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSDKVersions(context: Context): JSONObject {
        return JSONObject().apply {
            putIgnoreException("base", Version)
            putIgnoreException("log", Version)
            putIgnoreException("auth", Version)
            putIgnoreException("auth_ui", Version)
            putIgnoreException("view", Version)
            putIgnoreException("iap", Version)
            putIgnoreException("push", Version)
        }
    }

    /**
     * Stored as text, so callers may change the object afterwards without affecting what was
     * stored.
     */
    fun setUserInfo(context: Context, userInfo: JSONObject) {
        put(CommonLog.getPreferences(context), context, UserInfoKey, userInfo.toString())
    }

    /**
     * A new object on every call, empty when nothing is stored.
     */
    fun getUserInfo(context: Context): JSONObject {
        val stored = get(CommonLog.getPreferences(context), context, UserInfoKey, null) ?: return JSONObject()
        return JSONObject(stored)
    }

    /**
     * Posts the queued rows that no other send holds, oldest first, in one request. Blocks on the
     * database, so it runs off the main thread.
     */
    private fun send(context: Context) {
        val dao = LogRoomDatabase.getInstance(context).logDao()
        val logs = synchronized(sendingIds) {
            dao.getAll().filter { sendingIds.add(it.id) }
        }
        if (logs.isEmpty()) return

        val array = JSONArray()
        logs.forEach { array.put(JSONObject(it.json)) }
        val body = JSONObject().putIgnoreException("logs", array)
        val request = Request(
            fullUrl = Constants.get("log_url", "") + "/log/v1/events",
            httpMethod = HttpMethod.POST,
            body = body.toString().toByteArray(Charsets.UTF_8),
            contentType = "application/json"
        )
        // A log can come before Constants.init, e.g. from a push service, so the queue is made here too.
        Network.initRequestQueue(context)
        Network.performRequest(request) { networkResult, response ->
            val result = if (networkResult.isSuccessful) serverResult(response) else networkResult
            if (result.isSuccessful) {
                dao.delete(logs)
            }
            val carried = synchronized(sendingIds) {
                logs.forEach { sendingIds.remove(it.id) }
                logs.mapNotNull { listeners.remove(it.id) }
            }
            carried.forEach { it(result) }
        }
    }

    /**
     * The server accepted the logs only when the body's code is 0; another code becomes a server
     * error with the body's message.
     */
    private fun serverResult(response: Response?): Result {
        return try {
            val json = JSONObject(String(response!!.body, Charsets.UTF_8))
            val code = json.getInt("code")
            if (code == 0) Result.getSuccessResult() else Result.makeServerErrorResult(code, json.optString("message"))
        } catch (e: JSONException) {
            Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString())
        }
    }
}
