/*
 * Drives GCM messages through the game host and checks where each one lands: the notification
 * shade, read through Robolectric's NotificationManager shadow, and the game's listener, recorded
 * by GameListener. Each message is a map of short extras handed to host.gcm. The "P" extra picks
 * the route: "P" gives a notification plus a game callback, "G" gives a game callback only, and
 * "M" gives neither. The fields are built in declaration order, so freshCore clears
 * StoveNotifier's listener before GameListener registers its own.
 */
package com.fenvozo.stovesdkcore

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdkcore.core.StoveNotifier
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A GCM message as it reaches the receiver, the service, the notification shade and the game. */
@RunWith(RobolectricTestRunner::class)
class GcmPushTest {
    /**
     * freshCore resets process-wide state, including StoveNotifier's listener, so it must run
     * before the GameListener field below registers, or that reset would remove it.
     */
    private val host = GameHost().also { freshCore() }
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the notifications posted so far rather than a list captured
     * at construction.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    private val game = GameListener()

    @After
    fun tearDown() = host.close()

    /**
     * Title, message and link go out URL-encoded, and the assertions expect them decoded; for
     * example the percent sign and ampersand in "50% off & more" travel escaped and must come back
     * as written.
     */
    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    private fun deliver(vararg extras: Pair<String, String>) = host.gcm(mapOf(*extras))

    @Test
    fun aStoveMessageWithALinkShowsANotificationThatOpensTheLinkAndReachesTheGame() {
        // A full message: "TM" becomes the notification's when time, "id" becomes push_id on the
        // tap Intent, and "L" becomes the link the tap opens.
        deliver(
            "P" to "P", "T" to encode("Sale today"), "M" to encode("50% off & more"), "MG" to "game-1",
            "L" to encode("https://shop.example/sale?a=1"), "id" to "push-9", "E" to "%7Bx%7D", "TM" to "1700000000000"
        )

        val notification = notifications.single()
        assertEquals("Sale today", notification.extras.getString("android.title"))
        assertEquals("50% off & more", notification.extras.getString("android.text"))
        assertEquals(1700000000000L, notification.`when`)
        assertEquals("Stove", notification.channelId)
        // savedIntent is the Intent held inside the PendingIntent, so the tap's action, data and
        // extras can be checked without firing it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("https://shop.example/sale?a=1", tap.dataString)
        assertEquals("push-9", tap.getStringExtra("push_id"))

        val (type, json) = game.results.single()
        assertEquals(StoveNotifier.TYPE_RECEIVE_PUSH, type)
        val push = JSONObject(json)
        assertEquals("Sale today", push.getString("title"))
        assertEquals("https://shop.example/sale?a=1", push.getString("link_url"))
        // the extra is passed on as it came, not decoded
        assertEquals("%7Bx%7D", push.getString("extra"))
    }

    @Test
    fun aStoveMessageWithoutALinkOpensTheGame() {
        // There is no "L" extra, so the tap Intent names the game's activity class instead of an
        // ACTION_VIEW link.
        deliver("P" to "P", "T" to "Hi", "M" to "Come back", "MG" to "game-1", "id" to "push-10")

        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(ComponentName(app, host.game.javaClass), tap.component)
        assertEquals("push-10", tap.getStringExtra("push_id"))
        assertEquals(1, game.results.size)
    }

    @Test
    fun aGameMessageOnlyReachesTheGame() {
        // With "P" set to "G", the message goes to the game only and nothing is posted.
        deliver("P" to "G", "T" to "Guild", "M" to "War starts", "MG" to "game-1")

        assertTrue(notifications.isEmpty())
        assertEquals("War starts", JSONObject(game.results.single().second).getString("message"))
    }

    @Test
    fun aStoveMessageForNoGameIsNotShownAndMessengerMessagesAreDropped() {
        // Without "MG" no notification is posted, yet the game still gets one callback.
        deliver("P" to "P", "T" to "Hi", "M" to "no market game id")
        assertTrue(notifications.isEmpty())
        assertEquals(1, game.results.size)

        // With "P" set to "M" there is neither a notification nor a callback, so the count stays
        // at 1.
        deliver("P" to "M", "T" to "Chat", "M" to "hello", "MG" to "game-1")
        assertTrue(notifications.isEmpty())
        assertEquals(1, game.results.size)
    }
}
