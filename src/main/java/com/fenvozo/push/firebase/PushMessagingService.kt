/*
 * Handles incoming Firebase push messages: every payload value is URL-decoded, a "Push.received"
 * event is logged, and the data is passed to Firebase.messageListener on the UI thread. For type
 * "P" a system notification may also be built. onMessageReceived drives all of this:
 * downloadBitmap fetches optional images through the shared Volley queue, and buildPendingIntent
 * makes the click and dismiss actions. Notification ids come from a counter in private shared
 * preferences that moves forward by three per notification. One id goes to the notification itself
 * and the next two become the request codes of its intents.
 */
package com.fenvozo.push.firebase

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.Network
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class PushMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val context = applicationContext

        // The channel id "Stove" must match the id given to NotificationCompat.Builder below. The
        // channel is created again on every message; the name and description come from manifest
        // metadata, and the name falls back to "Stove".
        if (Build.VERSION.SDK_INT >= 26) {
            val name = Utils.getStringFromMetaData(context, "com.fenvozo.push.channel_name") ?: "Stove"
            val channelId = "Stove"
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = Utils.getStringFromMetaData(context, "com.fenvozo.push.channel_description")
            channel.enableLights(true)
            channel.enableVibration(true)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Each value is decoded as UTF-8, so "a%20b" and "a+b" both become "a b". A value that
        // raises UnsupportedEncodingException becomes an empty string rather than dropping the
        // key.
        val data = remoteMessage.data.mapValues {
            try {
                URLDecoder.decode(it.value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            }
        }
        Logger.d("data($data)")

        // A message with no "P" key is treated as type "P". Any type other than "P" or "G" matches
        // no branch, so it is neither logged nor forwarded.
        val type = data["P"] ?: "P"
        when (type) {
            "P" -> {
                // Find this process among the running ones and check whether it is in the foreground
                val myPid = Process.myPid()
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // This stays false if this pid is not found in the list, so the process then
                // counts as background.
                var state = false
                for (processInfo in activityManager.runningAppProcesses) {
                    if (processInfo.pid == myPid) {
                        state = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        break
                    }
                }

                // foreground 라면 meta data foreground_notification_enabled 여부를 알 수 있고,
                // 그렇지 않은 경우 메시지 수신 및 인앱 노티 처리가 있으므로 default true
                val show = when (state) {
                    // In the foreground a notification is shown only when the metadata flag is
                    // true; a missing flag counts as false. In the background show is always true.
                    true -> Utils.getBooleanFromMetaData(context, "com.fenvozo.push.foreground_notification_enabled") ?: false
                    false -> true
                }

                // The show flag is logged before any notification is built, so it records the
                // decision and not whether posting succeeded.
                logPushReceived(context, data["pid"].orEmpty(), show)

                // The listener gets every "P" message, whether or not a notification follows.
                ThreadHelper.runOnUiThread {
                    Firebase.messageListener?.invoke(data)
                }

                // state 가 false 이거나, foreground_notification_enabled(true)과 함께 설정된 경우 노티를 만들 수 있어야 한다.
                if (show) {
                    val pid = data["pid"].orEmpty()
                    val title = SpannableString(data["T"].orEmpty())
                    val message = SpannableString(data["M"].orEmpty())
                    val imageUrl = data["I"]
                    val notificationImageUrl = data["expandImage"]
                    val deeplinkUrl = data["L"]
                    // An empty or missing "fontColor" makes parseColor throw
                    // StringIndexOutOfBoundsException, and an unknown value throws
                    // IllegalArgumentException. Both leave color null, so no span is applied.
                    val color: Int? = try {
                        Color.parseColor(data["fontColor"].orEmpty())
                    } catch (e: IllegalArgumentException) {
                        null
                    } catch (e: StringIndexOutOfBoundsException) {
                        null
                    }

                    color?.let {
                        // The span covers the whole text; for an empty title the range 0..0 is
                        // still set.
                        title.setSpan(ForegroundColorSpan(color), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        message.setSpan(ForegroundColorSpan(color), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    val pref = context.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE)
                    // The counter starts at 1. Once a stored value passes 1000000, numbering
                    // restarts at 1.
                    var notificationId = pref.getInt("notificationId", 1)
                    if (notificationId > 1000000) {
                        notificationId = 1
                    }

                    // A missing or zero small_icon entry falls back to the application icon.
                    val smallIconId = Utils.getIntFromMetaData(context, "com.fenvozo.push.small_icon")?.takeIf { it != 0 }
                        ?: applicationInfo.icon

                    // largeIcon is null when the metadata entry is missing, is zero, or names a
                    // drawable that cannot be loaded.
                    val largeIcon = Utils.getIntFromMetaData(context, "com.fenvozo.push.large_icon")
                        ?.let {
                            if (it != 0) {
                                ContextCompat.getDrawable(getApplicationContext(), it)?.toBitmap()
                            } else {
                                null
                            }
                        }

                    // The two downloads run one after the other, and each can block for up to 7
                    // seconds.
                    val pushImage = imageUrl?.let { downloadBitmap(it) }
                    val image = notificationImageUrl?.let { downloadBitmap(it) }
                    // BigPictureStyle is used only when expandImage is present and its download
                    // succeeded; otherwise the expanded view shows the full message text.
                    val style = if (image != null) {
                        NotificationCompat.BigPictureStyle()
                            .setBigContentTitle(title)
                            .setSummaryText(message)
                            .bigLargeIcon(largeIcon)
                            .bigPicture(image)
                    } else {
                        NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(message)
                    }

                    val builder = NotificationCompat.Builder(context, "Stove")
                        .setSmallIcon(smallIconId)
                    largeIcon?.let { builder.setLargeIcon(largeIcon) }
                    pushImage?.let {
                        // The collapsed custom view shows only the downloaded "I" image; title and
                        // text are still set on the builder for the other views.
                        val contentView = RemoteViews(packageName, R.layout.stove_push_custom_noticiation_collapsed)
                        contentView.setImageViewBitmap(R.id.pushImage, pushImage)
                        builder.setCustomContentView(contentView)
                    }
                    builder
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setTicker(title)
                        .setAutoCancel(true)
                        .setStyle(style)
                        .setContentIntent(buildPendingIntent("click", notificationId + 1, pid, deeplinkUrl, data["E"]))
                        .setDeleteIntent(buildPendingIntent("dismiss", notificationId + 2, pid, null, null))
                    pref.edit().putInt("notificationId", notificationId + 2 + 1).apply()

                    val notificationManager = NotificationManagerCompat.from(context)
                    notificationManager.notify(notificationId, builder.build())
                }
            }
            "G" -> {
                // "G" messages are logged with notification=false and forwarded without posting
                // anything.
                logPushReceived(context, data["pid"].orEmpty(), false)
                ThreadHelper.runOnUiThread {
                    Firebase.messageListener?.invoke(data)
                }
            }
        }
    }

    /**
     * The new token is only written to the debug log.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.d("token($token)")
    }

    /**
     * The future serves as both success and error listener. Zero maximum width and height mean
     * Volley does not downscale, and RGB_565 drops alpha. Interruption, request failure or timeout
     * all give null.
     */
    fun downloadBitmap(url: String): Bitmap? {
        return try {
            val future = RequestFuture.newFuture<Bitmap>()
            val request = ImageRequest(url, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, future)
            // A message may start the process, before anything else has made the queue.
            Network.initRequestQueue(applicationContext)
            Network.requestQueue.add(request)

            // This blocks the calling thread until the response arrives or 7 seconds pass.
            future.get(7, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            null
        } catch (e: ExecutionException) {
            null
        } catch (e: TimeoutException) {
            null
        }
    }

    fun buildPendingIntent(type: String, requestCode: Int, pid: String, deeplink: String?, extra: String?): PendingIntent {
        val context = applicationContext

        // FLAG_IMMUTABLE is only added from API 23, where it exists.
        val flags = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // "dismiss" starts the PushEvent service with type and pid. Any other type opens the app's
        // launch activity.
        return if (type == "dismiss") {
            val intent = Intent(context, PushEvent::class.java)
                .putExtra("type", type)
                .putExtra("pid", pid)

            PendingIntent.getService(context, requestCode, intent, flags)
        } else {
            val packageName = context.packageName
            val launch = context.packageManager.getLaunchIntentForPackage(packageName)
            val intent = launch!!

            // pid가 부탁되어야 하는 경우
            intent.putExtra("pid", pid)

            // 부가 데이터 propagation이 필요한 경우, L 및 E의 Key값으로 intent에 부착
            deeplink?.let { intent.putExtra("L", deeplink) }
            // "E" is attached unchanged. If it is a JSON object with a string "link", that link
            // also becomes the intent data; a missing key or invalid JSON throws JSONException,
            // which is caught, so data stays unset.
            extra?.let {
                intent.putExtra("E", extra)

                try {
                    val json = JSONObject(it)
                    val link = json.getString("link")
                    link?.let {
                        intent.data = Uri.parse(link)
                    }
                } catch (e: JSONException) {
                }
            }

            // For "click" the request code is notificationId + 1, which keeps it distinct from the
            // dismiss intent of the same notification.
            PendingIntent.getActivity(context, requestCode, intent, flags)
        }
    }

    fun logPushReceived(context: Context, pid: String, notification: Boolean) {
        // The event records the push id and whether a notification was allowed. For "G" messages
        // that flag is always false.
        val event = LogEvent(
            "Push.received",
            parameters = JSONObject().also { extra ->
                extra.putIgnoreException("pid", pid)
                extra.putIgnoreException("notification", notification)
            }
        )
        Log.add(context, event)
    }
}
