package com.fenvozo.base.helper

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadHelper {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Grows with the work, so a task that blocks (a synchronous request) does not hold back the
     * others. Daemon threads, so idle workers do not keep the process alive.
     */
    private val defaultExecutor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable).apply { isDaemon = true }
    }

    /**
     * Posts block to the main looper; it runs later even when called on the main thread.
     */
    fun runOnUiThread(block: () -> Unit) {
        mainHandler.post { block() }
    }

    fun runOnUiThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * Runs block on a background thread.
     */
    fun runOnDefaultThread(block: () -> Unit) {
        defaultExecutor.execute { block() }
    }
}
