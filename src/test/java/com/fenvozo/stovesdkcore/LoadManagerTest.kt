/*
 * Checks LoadManager's threading and callback contract with HeartbeatLoader and
 * StoveEventPopupLoader against the stub server. Each test starts one loader, then spins the main
 * looper until the shared listener has recorded a callback. The extra wait in runMainLooperUntil
 * lets any second callback appear as a second entry. The listener notes the thread it ran on, and
 * the loader subclass notes the thread that ran onTask, so both can be compared with the main
 * looper's thread.
 */
package com.fenvozo.stovesdkcore

import android.content.Context
import android.os.Looper
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.loader.HeartbeatLoader
import com.fenvozo.stovesdkcore.loader.LoadManager
import com.fenvozo.stovesdkcore.loader.LoadTask
import com.fenvozo.stovesdkcore.loader.StoveEventPopupLoader
import com.fenvozo.stovesdkcore.models.HeartbeatResult
import com.fenvozo.stovesdkcore.models.PopupEventData
import com.fenvozo.stubs.server.legacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LoadManager runs a loader off the main thread and hands exactly one callback back on it. */
@RunWith(RobolectricTestRunner::class)
class LoadManagerTest {
    private val host = GameHost().also { freshCore() }
    private val context: Context = host.game.also { StoveURL.init(it) }
    private val callbacks = mutableListOf<String>()
    /**
     * Written on the loader's worker thread and read by the test after the callback has arrived.
     */
    private var taskThread: Thread? = null
    private var callbackThread: Thread? = null

    @After
    fun tearDown() = host.close()

    /**
     * One listener serves every loader: describe turns the result, possibly null, into the text
     * recorded after "success", so results of different types compare as plain strings.
     */
    private fun <T> listener(describe: (T?) -> String) = object : LoadTask.OnLoadListener<T> {
        override fun onLoadSuccess(result: T) {
            callbackThread = Thread.currentThread()
            callbacks.add("success " + describe(result))
        }

        override fun onLoadFail(returnCode: Int, returnMessage: String) {
            callbackThread = Thread.currentThread()
            callbacks.add("fail $returnCode $returnMessage")
        }
    }

    private fun heartbeat() = object : HeartbeatLoader(context, listener<HeartbeatResult> { "${it?.return_code} ${it?.next_ping}" }) {
        // Wraps the real onTask only to record which thread ran it; the result passes through
        // unchanged.
        override fun onTask(): HeartbeatResult? = super.onTask().also { taskThread = Thread.currentThread() }
    }

    private fun awaitCallbacks() = runMainLooperUntil { callbacks.isNotEmpty() }

    @Test
    fun aLoaderRunsOffTheMainThreadAndItsResultComesBackOnIt() {
        val member = host.server.legacy.register("player@example.com", "pw", 1)
        Stove.setMemberNo(member.memberNo)
        Stove.setAccessToken(context, host.server.legacy.issueAccessToken(member.memberNo))

        LoadManager.startLoad(heartbeat())
        awaitCallbacks()

        // Exactly one callback: return_code 0 with a next_ping of 60 from the server.
        assertEquals(listOf("success 0 60"), callbacks)
        assertNotSame(Looper.getMainLooper().thread, taskThread)
        assertSame(Looper.getMainLooper().thread, callbackThread)
        assertEquals(1, member.heartbeats)
    }

    @Test
    fun aServerRefusalIsStillASuccessCarryingItsCode() {
        // A token the server never issued, with no member number set.
        Stove.setAccessToken(context, "at-unknown")

        LoadManager.startLoad(heartbeat())
        awaitCallbacks()

        // The refusal arrives through onLoadSuccess with return_code 40101 and next_ping 0, not
        // through onLoadFail.
        assertEquals(listOf("success 40101 0"), callbacks)
    }

    @Test
    fun aLoaderThatCalledLoadFailDeliversOnlyTheFailure() {
        // With the server closed the request cannot connect, so the loader reports through
        // onLoadFail.
        host.server.close()

        LoadManager.startLoad(heartbeat())
        awaitCallbacks()

        // Only the failure is recorded, with no success after it, and it too arrives on the main
        // thread.
        assertEquals(listOf("fail 39001 Network Error."), callbacks)
        assertSame(Looper.getMainLooper().thread, callbackThread)
    }

    @Test
    fun aNullResultWithoutLoadFailIsDeliveredAsASuccess() {
        // No account is logged in, so the event popup loader gives up with null and does not call loadFail.
        assertNull(Stove.getAccountInfo())
        LoadManager.startLoad(StoveEventPopupLoader(context, host.server.baseUrl + "/event/v1/popup", listener<PopupEventData> { "$it" }))
        awaitCallbacks()

        // The null result reaches onLoadSuccess, and describe renders it as "null".
        assertEquals(listOf("success null"), callbacks)
    }
}
