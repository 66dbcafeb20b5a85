/*
 * Runs as a background IntentService that records dismissed push notifications. An intent whose
 * "type" extra is "dismiss" adds a Push.dismiss log event carrying its "pid" extra. Any other
 * type, or a missing type or intent, only produces the debug line.
 */
package com.fenvozo.push.firebase

import android.app.IntentService
import android.content.Intent

import com.fenvozo.base.log.Logger
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONObject

class PushEvent : IntentService("StovePushEvent") {
    override fun onHandleIntent(intent: Intent?) {
        val type = intent?.getStringExtra("type")

        Logger.d("type($type)")

        if (type == null) {
            return
        }

        if (type == "dismiss") {
            // A dismissal without a "pid" extra is still logged, with an empty push id.
            val pushId = intent?.getStringExtra("pid") ?: ""
            val data = JSONObject()
            com.fenvozo.base.json.putIgnoreException(data, "pid", pushId)
            Log.add(applicationContext, LogEvent("Push.dismiss", parameters = data))
        }
    }
}
