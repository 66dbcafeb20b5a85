/*
 * Hands data messages to the push handling through GameHost.push and checks what follows. The
 * checks cover the notification posted, the NotifyMessage calls recorded by the UnityPlayer stub,
 * and the clicks and log events the stub server received. They also cover the intents behind a
 * notification's tap. Two helpers change Robolectric shadows: one sets the manifest meta-data
 * flag, the other sets the process importance. Together these decide whether a push is posted
 * while the game is in front. The host prints into a buffer, so a started VIEW intent can be found
 * in its text.
 */
package com.fenvozo.push

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import com.fenvozo.base.network.Network
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.server.push
import com.unity3d.player.UnityPlayer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push as the messaging service gets it: the game's listener, the notification, its tap and its dismissal. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * Collects what the host prints. The tap test searches it for the VIEW intent that opened the
     * link.
     */
    private val output = ByteArrayOutputStream()
    private val host = GameHost(PrintStream(output, true)).also { freshProcess() }
    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    /**
     * Sorted by id so that tests posting two notifications can destructure them in a fixed order.
     */
    private val notifications get() = notificationManager.activeNotifications.sortedBy { it.id }

    @After
    fun tearDown() = host.close()

    /**
     * Counts deliveries to the game. Each push that reaches the game adds one NotifyMessage,
     * whether or not a notification was posted.
     */
    private fun notifies() = UnityPlayer.getMessages().count { it.method == "NotifyMessage" }

    /**
     * Takes the event object of each log entry the stub server received and keeps those with the
     * given name.
     */
    private fun logged(name: String) =
        host.server.logEntries().map { it.getJSONObject("event") }.filter { it.getString("name") == name }

    /** The manifest's com.fenvozo.push.foreground_notification_enabled, changed as another game's would be. */
    private fun foregroundNotifications(enabled: Boolean) {
        // Changes the meta-data held for the installed package itself, so the push handling sees
        // the new flag without a different manifest.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        info.metaData.putBoolean("com.fenvozo.push.foreground_notification_enabled", enabled)
    }

    /** Puts this process in the background, as when the player has left the game. */
    private fun background() {
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), arrayOf(app.packageName))
        // IMPORTANCE_CACHED marks the process as not in the foreground. This is the only entry
        // handed to the shadow, so it is the importance found for the app.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(process))
    }

    @Test
    fun aNotificationShowsAndItsTapReportsTheClickAndOpensTheLink() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("PushWrapper.setMessageDelegate", "messages")
        // Title and message arrive percent-encoded. The assertions expect them decoded, so %20
        // becomes a space and %25 becomes a percent sign.
        host.push(mapOf("P" to "P", "pid" to "push-7", "T" to "Sale%20today", "M" to "50%25%20off", "L" to "https://shop.example/sale"))

        val posted = notifications.single()
        assertEquals("Sale today", posted.notification.extras.getCharSequence("android.title").toString())
        assertEquals("50% off", posted.notification.extras.getCharSequence("android.text").toString())
        // The notification must sit on the channel with id Stove, whose name is Notices.
        assertEquals("Stove", posted.notification.channelId)
        assertEquals("Notices", notificationManager.getNotificationChannel("Stove").name)
        assertEquals(1, notifies())

        // The tap must send one click report with the pid and the current push token, log
        // Push.click, and start a VIEW intent for the L link.
        host.tap()

        val click = host.server.push.clicks.single()
        assertEquals("push-7", click.getString("pid"))
        // The token is fetched only to compare it with the token in the click report.
        host.call("PushWrapper.fetchToken", "token")
        assertEquals(host.reply("token")!!.getJSONObject("value").getString("token"), click.getString("token"))
        assertEquals("push-7", logged("Push.click").single().getJSONObject("parameters").getString("pid"))
        assertTrue(output.toString().contains("act=android.intent.action.VIEW dat=https://shop.example/"))
    }

    @Test
    fun dismissingANotificationLogsTheDismissal() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.push(mapOf("pid" to "push-8", "T" to "Hi", "M" to "Come back"))
        // A dismissal must log Push.dismiss with the pid and send no click report.
        host.dismiss()

        assertEquals("push-8", logged("Push.dismiss").single().getJSONObject("parameters").getString("pid"))
        assertTrue(host.server.push.clicks.isEmpty())
    }

    @Test
    fun inTheForegroundOnlyTheMetaDataShowsANotificationButTheGameGetsEveryPush() {
        host.call("PushWrapper.setMessageDelegate", "messages")
        // The process is still in the foreground here, so with the flag false nothing is posted.
        // The push still reaches the game.
        foregroundNotifications(false)
        host.push(mapOf("P" to "P", "pid" to "push-1", "T" to "Hi"))
        assertTrue(notifications.isEmpty())

        // In the background the flag no longer holds the notification back, so the second push is
        // posted. notifies is 2 because both pushes reached the game.
        background()
        host.push(mapOf("P" to "P", "pid" to "push-2", "T" to "Hi"))
        assertEquals(1, notifications.size)
        assertEquals(2, notifies())
    }

    @Test
    fun gameMessagesOnlyReachTheGameAndOtherTypesAreDropped() {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("PushWrapper.setMessageDelegate", "messages")
        // A push with P set to G reaches the game without a notification. The push with X is
        // neither posted nor delivered. That leaves one NotifyMessage and one Push.received, and
        // the Push.received has notification false.
        host.push(mapOf("P" to "G", "pid" to "push-1", "T" to "Guild"))
        host.push(mapOf("P" to "X", "pid" to "push-2", "T" to "Other"))

        assertTrue(notifications.isEmpty())
        assertEquals(1, notifies())
        val received = logged("Push.received").single().getJSONObject("parameters")
        assertEquals("push-1", received.getString("pid"))
        assertEquals(false, received.getBoolean("notification"))
    }

    @Test
    fun eachNotificationKeepsItsOwnTapWithTheExtraAndItsLink() {
        host.push(mapOf("pid" to "push-1", "T" to "One", "E" to """{"link":"game://shop/1"}"""))
        host.push(mapOf("pid" to "push-2", "T" to "Two", "L" to "https://shop.example/2"))

        // Reads back the intent saved in each notification's content intent separately, so one
        // push must not take the pid or link of the other.
        val (first, second) = notifications.map { shadowOf(it.notification.contentIntent).savedIntent }
        assertEquals("push-1", first.getStringExtra("pid"))
        // A link inside the E extra's JSON becomes the intent's data, and the first intent carries
        // no L extra. A plain L link stays an extra.
        assertEquals("game://shop/1", first.dataString)
        assertNull(first.getStringExtra("L"))
        assertEquals("push-2", second.getStringExtra("pid"))
        assertEquals("https://shop.example/2", second.getStringExtra("L"))
        // The tap intent of the second notification targets this app's own package.
        assertEquals(app.packageName, second.component!!.packageName)
    }

    @Test
    fun aPushWithAnImageInAFreshProcessShowsWithoutTheImageItCouldNotGet() {
        // Clearing Network's private _requestQueue by reflection makes the image load start in a
        // process that has no request queue yet.
        Network::class.java.getDeclaredField("_requestQueue").apply { isAccessible = true }.set(Network, null)
        // Both image URLs point at port 1 on loopback, so neither image can be fetched.
        host.push(mapOf("pid" to "push-1", "T" to "Pic", "I" to "http://127.0.0.1:1/icon.png", "expandImage" to "http://127.0.0.1:1/big.png"))

        val posted = notifications.single().notification
        // The notification has no custom content view but still has its title. It was posted
        // without the images.
        assertNull(posted.contentView)
        assertEquals("Pic", posted.extras.getCharSequence("android.title").toString())
    }
}
