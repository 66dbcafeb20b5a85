/*
 * Builds the URLs, headers, cookie maps and parameter maps that web views and popup-gateway calls
 * need, from configuration values and the current access token, and exposes the public fetch and
 * coupon calls. Nothing is cached: each builder reads Auth.getAccessToken() and Constants again,
 * so the output follows the session at the time of the call. The public fetch and coupon methods
 * share one pattern. They hand their work to ThreadHelper.runOnDefaultThread, record a log event
 * with addLogEvent when a result arrives, and then pass the caller's listener and result to
 * ThreadHelper.runOnUiThread. The doFetch*Popup methods differ only in trigger type, listener
 * wrapper and callback.
 */
package com.fenvozo.view

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * 웹뷰 기능을 제공하는 클래스입니다.
 */
object View {
    const val Domain = "com.fenvozo.view"

    /**
     * API 호출 결과와 위치를 로그 이벤트로 남깁니다.
     */
    private fun addLogEvent(context: Context, name: String, location: Int?, result: Result) {
        // The event parameters hold the result's JSON form and the location. fetchPopup passes its
        // own location, fetchNews passes 0, and useCoupon and fetchExitPopup pass null.
        val parameters = JSONObject()
        parameters.putIgnoreException("result", result.toJSONObject())
        parameters.putIgnoreException("location", location)
        Log.add(context, LogEvent(name, null, null, null, parameters, null, false))
    }

    /**
     * 팝업 게이트웨이 요청에 사용하는 헤더값을 만듭니다.
     */
    private fun makePopupHeaders(context: Context): HashMap<String, String> {
        // With no session the token falls back to "", so the Authorization header becomes "bearer
        // " with nothing after it. Each of these four lines calls Auth.getAccessToken()
        // separately.
        val token = Auth.getAccessToken()?.token ?: ""
        val world = Auth.getAccessToken()?.user?.gameProfile?.world
        val characterNumber: Number? = Auth.getAccessToken()?.user?.gameProfile?.characterNumber
        // A missing properties object or level key gives "", and the Level header is then left
        // out.
        val level = Auth.getAccessToken()?.user?.gameProfile?.properties?.optString("level", "") ?: ""

        val headers = HashMap<String, String>()
        headers["Authorization"] = "bearer $token"
        headers["Accept-Language"] = Localization.getLanguageString(context)
        headers["OS-Type"] = "A"
        // Authorization, Accept-Language and OS-Type are always set. World-Id, Character-No and
        // Level are added only when their values exist.
        if (world != null) {
            headers["World-Id"] = world
        }
        if (characterNumber != null) {
            // toLong drops any fraction, so a characterNumber of 12.0 is sent as "12".
            headers["Character-No"] = characterNumber.toLong().toString()
        }
        if (level.isNotEmpty()) {
            headers["Level"] = level
        }
        return headers
    }

    /**
     * 이벤트 뉴스 팝업 목록을 요청합니다.
     */
    internal fun doFetchEventNewsPopup(context: Context, listener: (Result, List<ViewRequest>) -> Unit) {
        // If mega_gateway_url is not configured, the built-in default host is used.
        val serverUrl = Constants.get("mega_gateway_url", "https://api.platform.example")
        val headers = makePopupHeaders(context)
        val popupListener = EventNewsPopupListener(listener)
        val url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=EVENT_NEWS&device_type=MSDK"
        // The request queue is initialised with the context on every call, before performRequest.
        Network.initRequestQueue(context)
        // The caller's listener is not called here. It is wrapped in EventNewsPopupListener and
        // reached only through EventNewsPopupCallback.
        Network.performRequest(
            Request(url, HttpMethod.GET, headers = headers)
            , EventNewsPopupCallback(context, popupListener)
        )
    }

    /**
     * 지정한 리소스 키의 수동 팝업 목록을 요청합니다.
     */
    internal fun doFetchManualPopup(context: Context, resourceKey: Int, listener: (Result, List<ViewRequest>) -> Unit) {
        val serverUrl = Constants.get("mega_gateway_url", "https://api.platform.example")
        val headers = makePopupHeaders(context)
        val popupListener = ManualPopupListener(listener)
        // resourceKey is appended as decimal text, so a key of 3 gives "&resource_key=3".
        val url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=MANUAL&device_type=MSDK&resource_key=$resourceKey"
        Network.initRequestQueue(context)
        Network.performRequest(
            Request(url, HttpMethod.GET, headers = headers)
            , ManualPopupCallback(context, popupListener)
        )
    }

    /**
     * 오프닝 팝업 목록을 요청합니다.
     */
    internal fun doFetchOpeningPopup(context: Context, listener: (Result, List<ViewRequest>) -> Unit) {
        val serverUrl = Constants.get("mega_gateway_url", "https://api.platform.example")
        val headers = makePopupHeaders(context)
        val popupListener = OpeningPopupListener(listener)
        val url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=OPENING&device_type=MSDK"
        Network.initRequestQueue(context)
        Network.performRequest(
            Request(url, HttpMethod.GET, headers = headers)
            , OpeningPopupCallback(context, popupListener)
        )
    }

    /**
     * 게임 화면의 팝업창으로 표시할 수 있는 이벤트 배너를 가져옵니다.
     *
     * @param context 애플리케이션 컨텍스트
     * @param location 이벤트 배너의 위치 입니다.
     */
    @JvmStatic
    @JvmOverloads
    fun fetchPopup(
        context: Context
        , location: Int? = null
        , listener: (Result, List<ViewRequest>) -> Unit
    ) {
        Logger.d("context($context) location($location) listener($listener)")

        // PopupRunnable gets the location and context. Its completion block first records the
        // "View.fetchPopup" event and only then schedules the listener.
        ThreadHelper.runOnDefaultThread(
            PopupRunnable(location, context) { result, popups ->
                addLogEvent(context, "View.fetchPopup", location, result)

                Logger.d("result($result) list($popups)")

                ThreadHelper.runOnUiThread(
                    PopupResultCallback(listener, result, popups)
                )
            }
        )
    }

    /**
     * 이벤트 목록 웹뷰 URL 을 만들어줍니다.
     *
     * @param context 애플리케이션 컨텍스트
     * @return 이벤트 목록 웹뷰 URL
     */
    @JvmStatic
    fun getNewsUrl(context: Context): String {
        val marketGameId = Constants.get("market_game_id", "")
        val webUrl = Constants.get("web_url", "https://sdkweb.games.example")

        // Only ORIENTATION_LANDSCAPE maps to "hori". Portrait and every other value, including
        // undefined, map to "vert".
        val screenOrientation = when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "hori"
            else -> "vert"
        }
        val format = "/event/list/market_game_id/%s/screen/%s"

        // With market_game_id "123" in landscape this gives webUrl +
        // "/event/list/market_game_id/123/screen/hori". An unset id leaves an empty segment:
        // "/market_game_id//screen/vert".
        return webUrl + format.format(marketGameId, screenOrientation)
    }

    /**
     * 쿠폰 등록 URL 을 만들어줍니다.
     *
     * @return 쿠폰 등록 웹뷰 URL
     */
    @JvmStatic
    fun getCouponUrl(): String {

        val baseUrl = Constants.get("coupon_url", "https://bill.platform.example")

        // The fixed page path is appended directly, so a coupon_url ending in "/" yields a double
        // slash.
        return "$baseUrl/G-Coupon/RegCouponInGame.aspx"
    }

    /**
     * 쿠폰 사용을 요청합니다.
     * 전달되는 {@code code}는 로그에 남기지 않습니다.
     *
     * @param code 쿠폰 코드
     */
    @JvmStatic
    fun useCoupon(
        context: Context
        , code: String
        , listener: (Result) -> Unit
    ) {
        // The literal "ignored" takes the place of the coupon code in the debug log. The code
        // itself still goes to MembershipCallback.
        Logger.d("context($context) code(ignored) listener($listener)")

        ThreadHelper.runOnDefaultThread(
            MembershipCallback(context, code) { result ->
                addLogEvent(context, "View.useCoupon", null, result)

                Logger.d("result($result)")

                ThreadHelper.runOnUiThread(
                    InitializeTask(listener, result)
                )
            }
        )
    }

    /**
     * 커뮤니티에 관련된 웹뷰 URL 을 만들어줍니다.
     *
     * @return 커뮤니티 웹뷰 URL
     */
    @JvmStatic
    fun getCommunityUrl(): String {
        // When community_id is unset, the URL is the community host followed by a trailing "/".
        val communityId = Constants.get("community_id", "")

        val webUrl = Constants.get("community_url", "https://sdkweb.games.example")

        return "$webUrl/$communityId"
    }

    /**
     * 커뮤니티 웹뷰를 요청할때 필요한 쿠키값을 가져옵니다.
     */
    internal fun fetchCommunityCookies(
        context: Context
        , listener: (Result, Map<String, String>) -> Unit
    ) {
        // The config reads, the token lookup and the gateway call all run on the default thread,
        // not on the caller's thread.
        ThreadHelper.runOnDefaultThread {
            val gatewayUrl = Constants.get("gateway_url", "https://apis.gamesvc.example")
            val serviceId = Constants.get("service_id", "")
            val accessToken = Auth.getAccessToken()
            val token = accessToken?.token ?: ""

            // The gateway result goes to CancelWithdrawalTask, which holds the caller's listener
            // and context. This method never calls the listener itself.
            PopupGateway.fetchOnlineToken(
                gatewayUrl
                , serviceId
                , token
                , CancelWithdrawalTask(listener, context)
            )
        }
    }

    /**
     * 온라인 토큰을 가져옵니다.
     */
    internal fun fetchOnlineToken(
        listener: (Result, String, String) -> Unit
    ) {
        ThreadHelper.runOnDefaultThread {
            val gatewayUrl = Constants.get("gateway_url", "https://apis.gamesvc.example")
            val serviceId = Constants.get("service_id", "")
            val accessToken = Auth.getAccessToken()
            val token = accessToken?.token ?: ""

            // Same gateway call as fetchCommunityCookies, but the result is routed through
            // InitializeVersionRunnable, which wraps a three-argument listener.
            PopupGateway.fetchOnlineToken(
                gatewayUrl
                , serviceId
                , token
                , InitializeVersionRunnable(listener)
            )
        }
    }

    /**
     * 광고 팝업 웹뷰에 사용하는 쿠키값을 만듭니다.
     */
    internal fun makeAdsPopupCookies(context: Context): Map<String, String> {
        // The cookie key "Authorizationm" carries the raw token with no "bearer " prefix. ServerID
        // is added only when a world exists, and every other key is always present, possibly
        // empty.
        val accessToken = Auth.getAccessToken()
        val profile = accessToken?.user?.gameProfile

        return mutableMapOf<String, String>()
            .also { it["Authorizationm"] = accessToken?.token ?: "" }
            .also { m -> profile?.world?.also { m["ServerID"] = it } }
            .also { it["GDS-Info"] = Constants.get("gds", "") }
            .also { it["Accept-Language"] = Localization.getLanguageString(context) }
            .also { it["ADID"] = CommonLog.getAdId(context) }
            .also { it["GameID"] = Constants.get("service_id", "") }
    }

    /**
     * 쿠폰 요청에 사용하는 헤더값을 만듭니다.
     */
    internal fun makeCouponHeaders(context: Context): Map<String, String> {
        val accessToken = Auth.getAccessToken()
        val profile = accessToken?.user?.gameProfile

        // Unlike makePopupHeaders, Authorization here is the bare token with no "bearer " prefix.
        // CharacterNo and ServerID are added only when the profile has them.
        return mutableMapOf<String, String>()
            .also { it["Authorization"] = accessToken?.token ?: "" }
            .also { it["GameID"] = Constants.get("service_id", "") }
            .also { m -> profile?.characterNumber?.also { m["CharacterNo"] = it.toLong().toString() } }
            .also { m -> profile?.world?.also { m["ServerID"] = it } }
            .also { it["Accept-Language"] = Localization.getLanguageString(context) }
    }

    /**
     * 요청 헤더값을 만듭니다.
     * {@code forRestAPI}이면 토큰 앞에 bearer 를 붙입니다.
     */
    internal fun makeHeaders(context: Context, forRestAPI: Boolean = false): Map<String, String> {
        val accessToken = Auth.getAccessToken()
        val characterNumber: Number? = accessToken?.user?.gameProfile?.characterNumber
        val world: String? = accessToken?.user?.gameProfile?.world
        // The same version literal appears in getCustomerSupportUrl, so changing it means changing
        // both.
        val sdkVersion = "2.4.0"

        return mutableMapOf<String, String>()
            .also {
                // With token "abc", forRestAPI true gives "bearer abc" and false gives "abc". With
                // no session these become "bearer " and "".
                it["authorization"] = (if (forRestAPI) { "bearer " } else { "" }) + (accessToken?.token ?: "")
            }
            .also { m -> characterNumber?.also { m["characterno"] = it.toLong().toString() } }
            .also { m -> world?.also { m["ServerID"] = it } }
            .also { it["SDK-Version"] = sdkVersion }
            .also { it["Accept-Language"] = Localization.getLanguageString(context) }
    }

    /**
     * 고객센터 웹뷰 URL 을 만들어줍니다.
     */
    @JvmStatic
    fun getCustomerSupportUrl(
        context: Context
        , accessToken: String
        , refreshToken: String
    ): String {
        val inquiryUrl = Constants.get("inquiry_url", "https://help.platform.example")
        val serviceId = Constants.get("service_id", "")
        val currentAccessToken = Auth.getAccessToken()
        val world = currentAccessToken?.user?.gameProfile?.world

        // Uri.Builder percent-encodes each value, so tokens containing "+" or "/" stay intact in
        // the query. world_id is appended only when the session has a world; the other five
        // parameters are always present.
        return Uri.parse("$inquiryUrl/sdk/main/authorization").buildUpon()
            .appendQueryParameter("game_id", serviceId)
            .appendQueryParameter("language_cd", Localization.getLanguageString(context))
            .appendQueryParameter("authorization", accessToken)
            .appendQueryParameter("authorizationr", refreshToken)
            .appendQueryParameter("sdk_version", "2.4.0")
            .apply { world?.let { appendQueryParameter("world_id", it) } }
            .toString()
    }

    /**
     * Combines the caller's two tokens with the session token under "authorizationm", and puts the
     * service id under both "GameID" and "gameno". Every key is always present: ServerID and
     * characterNo become "" when the profile lacks them. characterNo uses toString without toLong,
     * so its text follows the Number's own type.
     */
    internal fun makeAuthParams(context: Context, authorization: String, authorizationr: String): Map<String, String> {
        val accessToken = Auth.getAccessToken()
        val profile = accessToken?.user?.gameProfile
        val providerUsers = accessToken?.user?.providerUsers
        // With no provider users the account type is "0". Otherwise it is the type of the first
        // provider user only, for example "2" for [type 2, type 5].
        val accountType = if (providerUsers.isNullOrEmpty()) { "0" } else { providerUsers.first().type.toString() }
        val serviceId = Constants.get("service_id", "")

        return mutableMapOf<String, String>()
            .also { it["authorization"] = authorization }
            .also { it["authorizationr"] = authorizationr }
            .also { it["authorizationm"] = (accessToken?.token ?: "") }
            .also { it["GameID"] = serviceId }
            .also { it["gameno"] = serviceId }
            .also { it["account_type"] = accountType }
            .also { it["ServerID"] = (profile?.world ?: "") }
            .also { it["characterNo"] = (profile?.characterNumber?.toString() ?: "") }
            .also { it["ADID"] = CommonLog.getAdId(context) }
    }

    /**
     * 뉴스 팝업 목록을 가져옵니다.
     */
    @JvmStatic
    fun fetchNews(context: Context, listener: (Result, List<ViewRequest>) -> Unit) {
        Logger.d("context($context) listener($listener)")

        // InitResponseCallback does the fetch. Its completion block logs "View.fetchNews" with
        // location 0 and then passes the list to the UI-thread task.
        ThreadHelper.runOnDefaultThread(
            InitResponseCallback(context) { result, newsList ->
                addLogEvent(context, "View.fetchNews", 0, result)

                Logger.d("result($result) list($newsList)")

                ThreadHelper.runOnUiThread(
                    LoginResponseCallback(listener, result, newsList)
                )
            }
        )
    }

    /**
     * 종료 팝업 정보를 가져옵니다.
     *
     * @param context 애플리케이션 컨텍스트
     */
    @JvmStatic
    fun fetchExitPopup(
        context: Context
        , listener: (Result, ExitViewData?) -> Unit
    ) {
        Logger.d("context($context) listener($listener)")

        // exitView can be null, and the listener receives it unchanged together with the result.
        ThreadHelper.runOnDefaultThread(
            ExitPopupTask(context) { result, exitView ->
                addLogEvent(context, "View.fetchExitPopup", null, result)

                Logger.d("result($result) exitViewData($exitView)")

                // The UI-thread hop comes after addLogEvent and the debug log, so both are already
                // recorded when the listener runs.
                ThreadHelper.runOnUiThread(
                    ExitResultRunnable(listener, result, exitView)
                )
            }
        )
    }
}
