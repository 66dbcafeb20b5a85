/*
 * Receives FCM data messages, URL-decodes every value, and dispatches on the "P" key. Type "P",
 * which is also used when the key is absent, logs receipt and hands the data to
 * Push.messageListener on the UI thread. Unless the app is in the foreground with foreground
 * notifications disabled, it then builds a notification whose click and dismiss intents route to
 * PushEvent. Type "G" only logs and notifies the listener. Notification ids come from a counter in
 * shared preferences that advances by three per shown notification.
 */
package com.fenvozo.push

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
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
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONObject

class PushMessagingService : FirebaseMessagingService() {
    @Keep
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // On Android O and later a notification must name an existing channel, and "Stove" here
        // matches the channel id given to the builder below. Creating it again on every message
        // only refreshes its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "Stove", Utils.getStringFromMetaData(applicationContext, "com.fenvozo.push.channel_name")
                    ?: "Stove", NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = Utils.getStringFromMetaData(applicationContext, "com.fenvozo.push.channel_description")
            channel.enableLights(true)
            channel.enableVibration(true)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }

        // Values arrive URL-encoded; for example "Hello%20World+again" decodes to "Hello World
        // again".
        val data = remoteMessage.data.map { it.key to try {
            URLDecoder.decode(it.value, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        } }.toMap()
        Logger.d("data($data)")

        // An absent "P" key is treated as "P". Any other value matches neither branch, so nothing
        // is logged, delivered or shown.
        when (data["P"] ?: "P") {
            "P" -> {
                val myPid = android.os.Process.myPid()
                val am = applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
                // If this process has no entry in the list, the comparison is false and the app
                // counts as being in the background.
                val isForeground = am.runningAppProcesses.firstOrNull {
                    it.pid == myPid
                }?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                // In the background a notification is always shown. In the foreground it is shown
                // only if the manifest meta-data flag is true, and a missing flag counts as false.
                val showNotification = if (isForeground) Utils.getBooleanFromMetaData(applicationContext, "com.fenvozo.push.foreground_notification_enabled") ?: false else true

                logReceived(applicationContext, data["pid"] ?: "", showNotification)
                // The listener runs on the UI thread, while this method carries on with the
                // blocking image downloads below.
                ThreadHelper.runOnUiThread { Push.messageListener?.invoke(data) }

                if (showNotification) {
                    val pid = data["pid"] ?: ""
                    val title = data["T"]
                    val msg = data["M"]
                    val iconUrl = data["I"]
                    val expandImageUrl = data["expandImage"]
                    val linkUrl = data["L"]

                    val prefs = applicationContext.getSharedPreferences("com.fenvozo.push", Context.MODE_PRIVATE)

                    // Each notification reserves three ids: the notification, its click intent and its dismiss intent
                    var notificationId = prefs.getInt("notificationId", 1)
                    // The counter wraps to 1 once it passes a million, which keeps id + 2 far from
                    // Int overflow. For example, a stored 1000003 becomes 1, so ids 1, 2 and 3 are
                    // reused.
                    if (notificationId > 1000000) {
                        notificationId = 1
                    }

                    // A meta-data value that is missing or 0 falls back to the application icon.
                    val smallIcon = Utils.getIntFromMetaData(applicationContext, "com.fenvozo.push.small_icon")?.takeIf { it != 0 }
                        ?: applicationInfo.icon
                    val largeIcon = Utils.getIntFromMetaData(applicationContext, "com.fenvozo.push.large_icon")?.takeIf { it != 0 }
                        ?.let { AppCompatResources.getDrawable(applicationContext, it)?.toBitmap() }

                    // Each download blocks for up to seven seconds, so a message with both URLs
                    // can wait about fourteen seconds before it is posted.
                    val icon = iconUrl?.let { downloadBitmap(it) }

                    val expandImage = expandImageUrl?.let { downloadBitmap(it) }

                    // Without an expanded image the message shows as expandable big text. With
                    // one, the picture takes its place and the message becomes the summary line.
                    val style = if (expandImage == null) {
                        NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(msg)
                    } else {
                        NotificationCompat.BigPictureStyle().setBigContentTitle(title).setSummaryText(msg).bigLargeIcon(largeIcon).bigPicture(expandImage)
                    }

                    val builder = NotificationCompat.Builder(applicationContext, "Stove")
                        .setSmallIcon(smallIcon)
                        .apply {
                            if (largeIcon != null) {
                                setLargeIcon(largeIcon)
                            }
                            // When the icon downloads, the collapsed view becomes a custom layout
                            // with that bitmap set in its pushImage view.
                            if (icon != null) {
                                val customNotificationCollasped = RemoteViews(
                                    packageName,
                                    R.layout.stove_push_custom_noticiation_collapsed
                                )
                                customNotificationCollasped.setImageViewBitmap(R.id.pushImage, icon)
                                setCustomContentView(customNotificationCollasped)
                            }
                        }
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setTicker(title)
                        .setAutoCancel(true)
                        .setStyle(style)
                        .setContentIntent(buildActionIntent("click", notificationId + 1, pid, linkUrl))
                        .setDeleteIntent(buildActionIntent("dismiss", notificationId + 2, pid, null))

                    // The next free id is saved before posting; for example, id 7 uses 7, 8 and 9
                    // and stores 10.
                    prefs.edit().putInt("notificationId", notificationId + 3).apply()
                    NotificationManagerCompat.from(applicationContext).notify(notificationId, builder.build())
                }
            }
            "G" -> {
                logReceived(applicationContext, data["pid"] ?: "", false)
                ThreadHelper.runOnUiThread { Push.messageListener?.invoke(data) }
            }
        }
    }

    /**
     * The token is only written to the debug log; this class neither stores nor uploads it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.d("token($token)")
    }

    /**
     * Builds a PendingIntent that starts PushEvent with the action type, pid and optional link. On
     * API 23 and later it is also marked immutable, which Android 12 and later require every
     * PendingIntent to declare.
     */
    fun buildActionIntent(type: String, requestCode: Int, pid: String, linkUrl: String?): PendingIntent {
        val intent = Intent(applicationContext, PushEvent::class.java)
        intent.putExtra("type", type)
        intent.putExtra("pid", pid)
        if (linkUrl != null) {
            intent.putExtra("L", linkUrl)
        }

        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getService(applicationContext, requestCode, intent, flags)
    }

    /**
     * Queues a Volley image request whose future serves as both the success and the error
     * listener, then waits up to seven seconds for it. An interruption, a timeout or a failed
     * request each yields null. Width and height 0 keep the full decoded size, and RGB_565 drops
     * alpha to save memory. It must not run on the main thread, because Volley delivers results
     * there and the wait would always time out.
     */
    fun downloadBitmap(imageUrl: String): Bitmap? {
        return try {
            val future = RequestFuture.newFuture<Bitmap>()
            val request = ImageRequest(imageUrl, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, future)
            Network.requestQueue.add(request)

            future.get(7, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            null
        } catch (e: TimeoutException) {
            null
        } catch (e: ExecutionException) {
            null
        }
    }

    /**
     * Records a Push.received event with the pid and whether a notification was shown; for "G"
     * messages the flag is always false.
     */
    fun logReceived(context: Context, pid: String, notification: Boolean) {
        val customData = JSONObject()
        customData.putIgnoreException("pid", pid)
        customData.putIgnoreException("notification", notification)
        Log.add(context, LogEvent("Push.received", parameters = customData))
    }
}
