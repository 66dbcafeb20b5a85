/*
 * Shows a queue of web-view requests from the launching intent one at a time, each in a
 * CommunityFragment, or a single ExitViewFragment when the intent's type extra is "exit". Requests
 * advance through either the fragment callback or the back button, and each advance appends the
 * time the current request was on screen to exposureLog. The result is not sent when finishing
 * starts: finishWithResult stores it in onFinish, and onDestroy runs it once, or builds a fallback
 * with empty user info if finish() was never called. Meanwhile the window is kept in sticky
 * immersive fullscreen.
 */
package com.fenvozo.view

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result

import org.json.JSONArray
import org.json.JSONObject

internal class ViewActivity : AppCompatActivity() {

    // @formatter:off
    private var currentRequest : ViewRequest? = null
    /**
     * Set when a request or the exit view is shown; logExposure subtracts it from the current
     * elapsedRealtime.
     */
    private var startTimeMillis: Long = 0
    /**
     * Deferred result delivery, run and cleared in onDestroy.
     */
    private var onFinish       : (() -> Unit)? = null
    /**
     * Set by finish() so that onDestroy keeps the result stored by finishWithResult instead of
     * replacing it.
     */
    private var finished       : Boolean = false
    // @formatter:on

    private var pendingRequests: MutableList<ViewRequest> = mutableListOf()
    /**
     * Holds requests whose callback reported a login while they used a Text or DoNotShowWeekText
     * bottom close button; passed on in the result.
     */
    private var completedRequests: MutableList<ViewRequest> = mutableListOf()
    /**
     * Gets one object per logExposure call, in the order requests were left.
     */
    private var exposureLog: JSONArray = JSONArray()
    /**
     * Any type extra other than "exit" takes the request-queue path.
     */
    private var launchType = "normal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.stove_view_activity_main)

        launchType = intent.getStringExtra("type") ?: "normal"

        // Exit mode skips the request queue entirely, so currentRequest stays null.
        if (launchType == "exit") {
            startTimeMillis = SystemClock.elapsedRealtime()
            val fragment = ExitViewFragment().apply {
                exitViewData =
                    intent.getParcelableExtra<ExitViewData>("exitViewData")
                this.listener = ExitViewListener(this@ViewActivity)
            }

            supportFragmentManager.beginTransaction()
                .add(
                    R.id.frame,
                    fragment,
                    ExitViewFragment::class.java.simpleName
                )
                .addToBackStack(null)
                .commit()
            return
        }

        loadRequests()

        // An empty queue at start finishes the activity at once with empty user info.
        popNextRequest()
            ?.let {
                showRequest(it)
            }
            ?: finishWithResult()
    }

    private fun loadRequests() {
        intent.getParcelableArrayExtra("viewRequests")
            ?.forEach {
                pendingRequests.add(it as ViewRequest)
            }
        // Requests are popped from the front after reversing, so the last array element is shown
        // first: [A, B, C] shows C, then B, then A.
        pendingRequests.reverse()
    }

    private fun popNextRequest(): ViewRequest? {
        // currentRequest becomes null once the queue is drained, and onBackPressed then falls back
        // to DEFAULT_SEQUENCE.
        currentRequest = pendingRequests.removeFirstOrNull()
        return currentRequest
    }

    private fun showRequest(request: ViewRequest) {
        // Restarting the clock here makes each exposure entry cover only this request.
        startTimeMillis = SystemClock.elapsedRealtime()
        CommunityFragment()
            .apply {
                url = request.url
                viewConfiguration = request.viewConfiguration
                headers = request.headers
                cookies = request.cookies
                // The fragment calls this when it is done; it records completion, logs exposure,
                // then shows the next request or finishes with the given user info.
                callback = { isLogin, userInfo ->
                    if (isLogin) {
                        when (request.viewConfiguration.bottomCloseButtonType) {
                            BottomCloseButtonType.Text, BottomCloseButtonType.DoNotShowWeekText -> {
                                completedRequests.add(request)
                            }
                            else -> {
                                // nop
                            }
                        }
                    }
                    val sequence = request.sequence ?: DEFAULT_SEQUENCE
                    logExposure(sequence)

                    popNextRequest()
                        ?.let {
                            // Popping the back stack after state is saved throws
                            // IllegalStateException, so in that case the old fragment stays and
                            // the new one is added on top.
                            if (!supportFragmentManager.isStateSaved)
                                supportFragmentManager.popBackStack()
                            showRequest(it)
                        }
                        ?: run {
                            finishWithResult(userInfo)
                        }
                }
            }
            .also {
                // The tag carries the request sequence, e.g. "CommunityFragment:3", or
                // "CommunityFragment:null" when sequence is null.
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.frame, it, "${CommunityFragment::class.java.simpleName}:${request.sequence}")
                    .addToBackStack(null)
                    .commit()
            }
    }

    /**
     * Only stores the result; ViewUI.viewResult runs later from onDestroy.
     */
    internal fun finishWithResult(userInfo: Map<String, String> = emptyMap()) {
        onFinish = {
            ViewUI.viewResult(
                applicationContext,
                Result.successResult,
                userInfo,
                completedRequests,
                exposureLog
            )
        }
        finish()
    }


    override fun finish() {
        super.finish()
        // Setting the flag after super.finish() still happens before onDestroy, which runs later
        // in the lifecycle.
        finished = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity was destroyed without finish() being called, so a result with empty user
        // info replaces whatever was stored.
        if (!finished) {
            onFinish = {
                ViewUI.viewResult(
                    applicationContext,
                    Result.successResult,
                    mapOf(),
                    completedRequests,
                    exposureLog
                )
            }
        }

        onFinish?.let {
            // Clearing the field before invoking keeps the result from being delivered twice.
            onFinish = null
            it.invoke()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Posting defers the hiding to the decor view's message queue, after the focus change
            // has been handled.
            postHideSystemUi()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume replaces any earlier listener.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            onSystemUiChanged(visibility)
        }
    }


    private fun postHideSystemUi() {
        val decorView = window.decorView
        decorView.post { hideSystemUi(decorView) }
    }

    override fun attachBaseContext(newBase: Context) {
        // The activity's resources come from the context returned by
        // Localization.createConfigurationContext.
        super.attachBaseContext(Localization.createConfigurationContext(newBase))
    }

    override fun onBackPressed() {
        when {
            // In exit mode, back always ends the activity and logs DEFAULT_SEQUENCE, since no
            // request was shown.
            launchType == "exit" -> {
                logExposure(DEFAULT_SEQUENCE)
                finishWithResult()
            }
            // With more than one back stack entry, the default handling pops the top fragment.
            supportFragmentManager.backStackEntryCount > 1 -> super.onBackPressed()
            else -> {
                // Skipping with back logs exposure as the callback does, but never adds to
                // completedRequests and sends no user info.
                val sequence = currentRequest?.sequence ?: DEFAULT_SEQUENCE
                logExposure(sequence)

                popNextRequest()
                    ?.let {
                        if (!supportFragmentManager.isStateSaved)
                            supportFragmentManager.popBackStack()
                        showRequest(it)
                    }
                    ?: finishWithResult()
            }
        }
    }

    internal fun logExposure(sequence: Int) {
        // Example: a request shown at 10000 ms and left at 13500 ms gives exposureTimeMillis 3500;
        // elapsedRealtime is not affected by wall-clock changes.
        val exposureTime = SystemClock.elapsedRealtime() - startTimeMillis
        exposureLog.put(
            JSONObject().apply {
                putIgnoreException("sequence", sequence)
                putIgnoreException("exposureTimeMillis", exposureTime)
            }
        )
    }

    companion object {
        internal const val DEFAULT_SEQUENCE = 0

        private fun hideSystemUi(view: View) {
            // Sticky immersive mode hides the status and navigation bars and lets a swipe reveal
            // them for a while, and the layout flags keep content laid out as if the bars were
            // absent.
            view.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        /**
         * Declared as an extension so the companion can call the instance's private
         * postHideSystemUi.
         */
        private fun ViewActivity.onSystemUiChanged(uiFlag: Int) {
            // A cleared FULLSCREEN bit means the bars came back, so hiding is posted again.
            if (uiFlag and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                postHideSystemUi()
            }
        }
    }
}
