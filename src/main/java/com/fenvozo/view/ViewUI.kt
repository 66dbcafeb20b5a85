/*
 * Opens views (single requests, news, coupon, customer support, popups, the exit popup and
 * community) from an Activity or Fragment and reports each outcome to the caller's listener. load
 * and coupon keep their wrapper in the single pendingListener slot and start ViewActivity
 * themselves. The other entry points pass their wrapper to a View.fetch call instead. Every
 * wrapper first writes a log event through viewLogs and then hands the caller's listener to
 * ThreadHelper.runOnUiThread. Requests the user dismisses are remembered per user and sequence in
 * the "com.fenvozo.view" preferences, so filter can hide them until the stored day key has passed.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.iap.internal.IAP
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

object ViewUI {
    const val ExitApp = "exitApp"
    const val ManualPopupViewConfigKey = "manual_popup_view_config"
    const val AutoPopupViewConfigKey = "auto_popup_view_config"
    /**
     * Settable from Java through setIAP. Nothing else in this object reads it.
     */
    internal var iap: IAP? = null

    @JvmStatic
    fun setIAP(iap: IAP) {
        ViewUI.iap = iap
    }

    /**
     * Holds one pending result callback, shared by load and coupon. A second call made before the
     * first result arrives replaces the earlier wrapper, so only the latest caller hears back.
     * viewResult clears it before invoking it, so each stored wrapper fires at most once.
     */
    internal var pendingListener: ((result: Result, userInfo: Map<String, String>, viewLogs: JSONArray) -> Unit)? = null

    // Numeric day key (year, month, day) used to compare against stored close dates
    internal fun getDayKey(addDay: Int?): Int {
        val calendar = Calendar.getInstance()
        if (addDay != null) {
            calendar.add(Calendar.DAY_OF_MONTH, addDay)
        }
        // The month keeps Calendar's zero-based value. Stored keys and today's key are built the
        // same way, so they stay comparable.
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * A null location marks an automatic popup, matching the popup entry point's default argument.
     */
    internal fun isAutoPopup(location: Int?): Boolean {
        return location == null
    }

    // Drops the requests the user closed until a day that has not passed yet
    internal fun filter(context: Context, viewRequestList: List<ViewRequest>): List<ViewRequest> {
        val today = getDayKey(null)
        val userId = Auth.accessToken?.user?.userId
        val sharedPreferences = context.getSharedPreferences("com.fenvozo.view", Context.MODE_PRIVATE)

        return viewRequestList.filter { viewRequest ->
            val closePopupTimeInfo = get(sharedPreferences, context, "$userId:${viewRequest.sequence}", null)
            var show = true
            if (closePopupTimeInfo != null) {
                try {
                    // Example: a request closed with the weekly button stores today+6. It stays
                    // hidden through that sixth day and appears again on the seventh.
                    if (closePopupTimeInfo.toInt() >= today) {
                        show = false
                    }
                } catch (e: NumberFormatException) {
                    Logger.v(e.toString())
                }
            }
            show
        }
    }

    /**
     * Records the dismissed requests and then delivers the result to whichever wrapper load or
     * coupon left in pendingListener. If the slot is empty, only the dismissals are saved.
     */
    internal fun viewResult(
        context: Context,
        result: Result,
        userInfo: Map<String, String>,
        ignoredViewRequestList: List<ViewRequest>,
        viewLogs: JSONArray
    ) {
        Logger.d("result($result) userInfo($userInfo) ignoredViewRequestList($ignoredViewRequestList)")

        if (ignoredViewRequestList.isNotEmpty()) {
            val userId = Auth.accessToken?.user?.userId
            val sharedPreferences = context.getSharedPreferences("com.fenvozo.view", Context.MODE_PRIVATE)

            for (viewRequest in ignoredViewRequestList) {
                // The week-long button stores the key six days ahead, which hides the request for
                // seven calendar days including today. Any other close type stores today's key,
                // which hides it only until the date changes.
                val closePopupTimeInfo = when (viewRequest.viewConfiguration.bottomCloseButtonType) {
                    BottomCloseButtonType.DoNotShowWeekText -> {
                        getDayKey(6)
                    }
                    else -> getDayKey(null)
                }

                // Without a sequence there is no preference key, so the request is skipped after
                // its day key has been computed.
                val sequence = viewRequest.sequence ?: continue

                put(
                    sharedPreferences,
                    context,
                    "$userId:${sequence}",
                    closePopupTimeInfo.toString()
                )
            }
        }

        pendingListener?.also {
            // The slot is cleared before invoking, so a callback that starts another load or
            // coupon keeps its new wrapper instead of having it wiped afterwards.
            pendingListener = null
            it.invoke(result, userInfo, viewLogs)
        }
    }

    @JvmStatic
    fun load(activity: Activity, viewRequest: ViewRequest, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) viewRequest($viewRequest) listener($listener)")

        // The wrapper must be in place before ViewActivity starts, so the result can find it when
        // it comes back.
        pendingListener = { result, userInfo, viewLogs ->
            ViewUI.viewLogs(activity.applicationContext, "ViewUI.load", result, viewLogs, request = viewRequest)

            Logger.d("result($result) userInfo($userInfo)")
            // 반환 콜백
            ThreadHelper.runOnUiThread {
                listener(result, userInfo)
            }
        }

        val loadIntent = Intent(activity.applicationContext, ViewActivity::class.java).apply {
            // Sent as a one-element array under the same "viewRequests" extra that coupon uses.
            putExtra("viewRequests", arrayOf(viewRequest))
        }
        activity.startActivity(loadIntent)
    }

    /**
     * 뉴스 UI 열기
     *
     * @param activity 뉴스를 노출시킬, foreground 에 있는 Activity 객체
     * @param listener 뉴스에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    fun news(activity: Activity, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) listener($listener)")

        // No pendingListener is set here. The result comes back only through the NewsFetchCallback
        // wrapper.
        View.fetchNews(
            activity.applicationContext,
            NewsFetchCallback({ result, userInfo, viewLogs ->
                ViewUI.viewLogs(activity.applicationContext, "ViewUI.news", result, viewLogs)
                Logger.d("result($result) userInfo($userInfo)")

                // 반환 콜백
                ThreadHelper.runOnUiThread {
                    listener(result, userInfo)
                }
            }, activity)
        )
    }

    /**
     * 쿠폰 등록 뷰 노출
     *
     * @param activity 쿠폰을 노출시킬, foreground 에 있는 Activity 객체
     * @param listener 쿠폰 등록 뷰에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    fun coupon(activity: Activity, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) listener($listener)")

        pendingListener = { result, userInfo, viewLogs ->
            ViewUI.viewLogs(activity.applicationContext, "ViewUI.coupon", result, viewLogs)

            Logger.d("result($result) userInfo($userInfo)")
            // 반환 콜백
            ThreadHelper.runOnUiThread {
                listener(result, userInfo)
            }
        }

        val applicationContext = activity.applicationContext
        // The view configuration comes from ViewConfigStore under "coupon_view_config". If none is
        // stored, a default ViewConfiguration is used.
        val url = View.getCouponUrl()
        val couponIntent = Intent(applicationContext, ViewActivity::class.java).apply {
            val config = ViewConfigStore.get("coupon_view_config")
                ?: ViewConfiguration()
            val headers = View.makeCouponHeaders(applicationContext)
            val viewRequest = ViewRequest(url, null, headers, null, config)
            putExtra("viewRequests", arrayOf(viewRequest))
        }
        activity.startActivity(couponIntent)
    }

    /**
     * 고객센터 뷰 노출
     *
     * @param activity 고객센터를 노출시킬, foreground 에 있는 Activity 객체
     * @param listener 고객센터 뷰에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    fun customerSupport(activity: Activity, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) listener($listener)")

        // No Context is passed to the token fetch. The activity goes only into the callback.
        View.fetchOnlineToken(
            OnlineTokenCallback({ result, userInfo, viewLogs ->
                ViewUI.viewLogs(activity.applicationContext, "ViewUI.customerSupport", result, viewLogs)
                Logger.d("result($result) userInfo($userInfo)")
                // 반환 콜백
                ThreadHelper.runOnUiThread {
                    listener(result, userInfo)
                }
            }, activity)
        )
    }

    /**
     * 팝업 목록 조회
     *
     * @param activity 팝업 목록을 노출시킬, foreground 에 있는 Activity 객체
     * @param location 팝업 위치, null 일 경우 자동 팝업
     * @param listener 팝업 UI 에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    @JvmOverloads
    fun popup(activity: Activity, location: Int? = null, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) location($location) listener($listener)")

        // The location is passed both to the fetch and to the callback, and it is also recorded in
        // the log attributes.
        View.fetchPopup(
            activity.applicationContext,
            location, PopupFetchCallback({ result, userInfo, viewLogs ->
                ViewUI.viewLogs(activity.applicationContext, "ViewUI.popup", result, viewLogs, location = location)
                Logger.d("result($result) userInfo($userInfo)")
                // 반환 콜백
                ThreadHelper.runOnUiThread {
                    listener(result, userInfo)
                }
            }, activity, location)
        )
    }

    /**
     * 종료 팝업 열기
     *
     * @param activity 종료 팝업을 노출시킬, foreground 에 있는 Activity 객체
     * @param listener 종료 팝업에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    fun exit(activity: Activity, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) listener($listener)")
        View.fetchExitPopup(
            activity.applicationContext,
            ExitPopupCallback({ result, userInfo, viewLogs ->
                ViewUI.viewLogs(activity.applicationContext, "ViewUI.exit", result, viewLogs)
                Logger.d("result($result) userInfo($userInfo)")

                // 반환 콜백
                ThreadHelper.runOnUiThread {
                    listener(result, userInfo)
                }
            }, activity)
        )
    }

    /**
     * 커뮤니티 UI 열기
     *
     * @param activity 커뮤니티 팝업을 노출시킬, foreground 에 있는 Activity 객체
     * @param url 커뮤니티 url
     * @param listener 커뮤니티 UI 에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    fun community(activity: Activity, url: String?, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) listener($listener)")

        // The url may be null. The overload below passes null explicitly.
        View.fetchCommunityCookies(
            activity.applicationContext,
            CommunityCookieCallback({ result, userInfo, viewLogs ->
                ViewUI.viewLogs(activity.applicationContext, "ViewUI.community", result, viewLogs, url = url)
                Logger.d("result($result) userInfo($userInfo)")

                // 반환 콜백
                ThreadHelper.runOnUiThread {
                    listener(result, userInfo)
                }
            }, activity, url)
        )
    }

    /**
     * 커뮤니티 UI 열기
     *
     * @param activity 커뮤니티 팝업을 노출시킬, foreground 에 있는 Activity 객체
     * @param listener 커뮤니티 UI 에서 결과가 반환 되었을 때 호출되는 콜백
     */
    @JvmStatic
    fun community(activity: Activity, listener: (Result, userInfo: Map<String, String>) -> Unit) {
        Logger.d("activity($activity) listener($listener)")

        View.fetchCommunityCookies(
            activity.applicationContext,
            CommunityCookieCallback({ result, userInfo, viewLogs ->
                ViewUI.viewLogs(activity.applicationContext, "ViewUI.community", result, viewLogs)
                Logger.d("result($result) userInfo($userInfo)")

                // 반환 콜백
                ThreadHelper.runOnUiThread {
                    listener(result, userInfo)
                }
            }, activity, null)
        )
    }

    /**
     * Used within the module to show community inside a Fragment's activity rather than through
     * ViewActivity. A failed cookie fetch reports that result with an empty user map and adds no
     * fragment.
     */
    internal fun community(fragment: Fragment, url: String, listener: ((Result, userInfo: Map<String, String>) -> Unit)?) {
        val context = fragment.requireContext()

        View.fetchCommunityCookies(context) { result, userInfo ->
            if (!result.isSuccessful()) {
                listener?.invoke(result, emptyMap())
                return@fetchCommunityCookies
            }
            val communityFragment = CommunityFragment().apply {
                this.url = url
                this.userInfo = userInfo
                // Without a stored "community_view_config", the fallback turns navigation off and
                // shows the top close button.
                configuration = ViewConfigStore.get("community_view_config") ?: ViewConfiguration(enableNavigation = false, enableTopCloseButton = true, navigation = null)
                // The fragment's own result is ignored, so the caller always receives
                // Result.successResult together with the fragment's user info.
                this.listener = { _, userInfo: Map<String, String> ->
                    val fragmentManager = fragment.requireActivity().supportFragmentManager
                    if (!fragmentManager.isStateSaved) {
                        fragmentManager.popBackStack()
                    }

                    listener?.invoke(Result.successResult, userInfo)
                }
            }
            // The fragment is tagged with its class name plus the url's hash and put on the back
            // stack, so the close handler's popBackStack removes it.
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.frame, communityFragment, CommunityFragment::class.java.simpleName + ":" + url.hashCode())
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Builds the log attributes: result and views always, and location, url and the request's JSON
     * only when they are given. The result is then queued through Log.add under the entry point's
     * name.
     */
    private fun viewLogs(
        context: Context,
        name: String,
        result: Result,
        viewLogs: JSONArray,
        location: Int? = null,
        url: String? = null,
        request: ViewRequest? = null
    ) {
        val logEventAttr = JSONObject()
        logEventAttr.putIgnoreException("result", result.toJSONObject())
        logEventAttr.putIgnoreException("views", viewLogs)
        if (location != null) {
            logEventAttr.putIgnoreException("location", location)
        }
        url?.also {
            logEventAttr.putIgnoreException("url", url)
        }
        request?.also {
            logEventAttr.putIgnoreException("viewRequest", it.toJSONObject())
        }
        Log.add(context, LogEvent(name, null, null, null, logEventAttr, null, false))
    }
}
