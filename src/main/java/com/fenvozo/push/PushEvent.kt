/*
 * Handles taps and dismissals of push notifications. The notification's pending intents deliver a
 * type extra of "click" or "dismiss" and a pid, and this service records each one as a log event.
 * A click also reports the pid to the push gateway, then opens the notification's link, falling
 * back to the app's launch activity. Any other type is only written to the debug log.
 */
package com.fenvozo.push

import android.app.IntentService
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

class PushEvent : IntentService("StovePushEvent") {
    override fun onHandleIntent(intent: Intent?) {
        val type = intent?.getStringExtra("type")
        Logger.d("type($type)")
        when (type) {
            "dismiss" -> {
                // A missing pid becomes an empty string, so the event is still recorded.
                logEvent(applicationContext, "Push.dismiss", intent?.getStringExtra("pid") ?: "")
            }

            "click" -> {
                logEvent(applicationContext, "Push.click", intent?.getStringExtra("pid") ?: "")
                PushGateway.sendClick(Constants.get("gateway_url", "https://gateway.example"), intent?.getStringExtra("pid")
                    ?: "")

                val url = intent?.getStringExtra("L")
                if (url == null) {
                    applicationContext.startActivity(applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName))
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // This flag is needed because the activity is started from a service context
                    // rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        applicationContext.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        applicationContext.startActivity(applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName))
                    }
                }
            }
        }
    }

    fun logEvent(context: Context, name: String, pid: String) {
        val customData = JSONObject()
        customData.putIgnoreException("pid", pid)
        Log.add(context, LogEvent(name, parameters = customData))
    }
}
