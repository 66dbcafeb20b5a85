package com.fenvozo.stovesdkcore;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.util.Utils;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

/**
 * The legacy servers' addresses. All lie under one base URL, which the manifest meta-data
 * {@link #SERVER_URL_KEY} may set (runs and tests point it at a stand-in); {@link #init} reads it. The
 * fields are not final, so callers read the current value. A template's "%s"/"%d" are filled with
 * String.format by the caller.
 */
public class StoveURL {
    /** Manifest meta-data naming the base URL, such as "http://127.0.0.1:40123". */
    public static final String SERVER_URL_KEY = "com.fenvozo.stovesdkcore.server_url";
    private static final String DEFAULT_SERVER_URL = "https://api.stove.example";

    private static String serverUrl;

    public static String STOVE_SERVER_API_AUTH_HEARTBEAT;
    public static String STOVE_SERVER_API_AUTH_VAILD_CHARACTER;
    /** One argument: the member number. */
    public static String STOVE_SERVER_API_AUTH_VERIFY_EMAIL;
    public static String STOVE_SERVER_API_BILLING_CONFIRM_ORDER;
    public static String STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT;
    public static String STOVE_SERVER_API_BILLING_VALIDATE_ORDER;
    /** Three arguments: game id, member number, character id. */
    public static String STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST;
    /** One argument: game id. */
    public static String STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE;
    /** One argument: the member number; "true" or "false" follows. */
    public static String STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE;
    public static String STOVE_SERVER_URL_MEMBER_UNREGISTER;
    public static String STOVE_SERVER_URL_PLAYER_PROFILE;
    /** One argument: the character id. */
    public static String STOVE_SERVER_URL_PLAYER_PROFILE_CHARACTER;
    /** One argument: the character id. */
    public static String STOVE_SERVER_URL_STATS;
    /** One argument: "1" to agree to game pushes, "0" to refuse. */
    public static String STOVE_SERVER_API_GAME_PUSH;
    /** Path segments follow: /service_id/…/view_area_cd/…/lang_cd/… */
    public static String STOVE_SERVER_URL_MEMBER_GET_TERMS_NEW;
    public static String STOVE_SERVER_URL_MEMBER_SET_TERMS_NEW;
    public static String STOVE_SERVER_URL_MEMBER_PUSHINFO;
    public static String STOVE_SERVER_API_POPUP_ADS;
    public static String STOVE_SERVER_API_POPUP_AUTO;
    /** One argument: the member number. */
    public static String STOVE_SERVER_URL_MEMBER_AWAKE;
    /** One argument: the member number. */
    public static String STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL;
    public static String STOVE_SERVER_URL_MEMBER_LOGIN;
    public static String STOVE_SERVER_URL_MEMBER_LOGIN_REFRESH;
    public static String STOVE_SERVER_URL_MEMBER_JOIN;
    public static String STOVE_SERVER_URL_MEMBER_JOIN_GUEST;
    public static String STOVE_SERVER_URL_MEMBER_TRANSFER_CHECK;
    public static String STOVE_SERVER_URL_MEMBER_CHARACTER_OVERWRITE_CHECK;
    /** The community server: issue and refresh the "online" access token, upload a profile image. */
    public static String STOVE_SERVER_API_COMMUNITY_ONLINE_TOKEN;
    public static String STOVE_SERVER_API_COMMUNITY_ONLINE_TOKEN_REFRESH;
    public static String STOVE_SERVER_API_COMMUNITY_CHARACTER_IMAGE;

    static {
        setServerUrl(DEFAULT_SERVER_URL);
    }

    /**
     * Reads the base URL from the manifest meta-data; without it the production one stays. Also gives
     * OnlineSetting the market game id the base and auth parts send (the app's package until the
     * constants name one), for the game ids its settings leave unset.
     */
    public static void init(Context context) {
        OnlineSetting.getInstance().setMarketGameId(Constants.INSTANCE.get("market_game_id", context.getPackageName()));
        String url = null;
        try {
            url = Utils.INSTANCE.getStringFromMetaData(context, SERVER_URL_KEY);
        } catch (Exception e) {
            // no meta-data: the default stays
        }
        setServerUrl(url != null && !url.isEmpty() ? url : DEFAULT_SERVER_URL);
    }

    private static void setServerUrl(String url) {
        if (url.equals(serverUrl)) return;
        serverUrl = url;
        STOVE_SERVER_API_AUTH_HEARTBEAT = url + "/auth/v1/heartbeat";
        STOVE_SERVER_API_AUTH_VAILD_CHARACTER = url + "/auth/v1/character/valid";
        STOVE_SERVER_API_AUTH_VERIFY_EMAIL = url + "/auth/v1/members/%d/email/verify";
        STOVE_SERVER_API_BILLING_CONFIRM_ORDER = url + "/billing/v1/orders/confirm";
        STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT = url + "/billing/v1/orders/confirm/gift";
        STOVE_SERVER_API_BILLING_VALIDATE_ORDER = url + "/billing/v1/orders/validate";
        STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST = url + "/social/v1/games/%s/members/%d/characters/%s/friends";
        STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE = url + "/social/v1/games/%s/friends/invite";
        STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE = url + "/member/v1/members/%d/push/";
        STOVE_SERVER_URL_MEMBER_UNREGISTER = url + "/member/v1/unregister";
        STOVE_SERVER_URL_PLAYER_PROFILE = url + "/online/v1/profiles";
        STOVE_SERVER_URL_PLAYER_PROFILE_CHARACTER = url + "/online/v1/profiles/characters/%s";
        STOVE_SERVER_URL_STATS = url + "/online/v1/stats/characters/%s";
        STOVE_SERVER_API_GAME_PUSH = url + "/member/v1/game/push/%s";
        STOVE_SERVER_URL_MEMBER_GET_TERMS_NEW = url + "/member/v1/terms";
        STOVE_SERVER_URL_MEMBER_SET_TERMS_NEW = url + "/member/v1/terms/agree";
        STOVE_SERVER_URL_MEMBER_PUSHINFO = url + "/member/v1/push";
        STOVE_SERVER_API_POPUP_ADS = url + "/popup/v1/ads";
        STOVE_SERVER_API_POPUP_AUTO = url + "/popup/v1/notices/auto";
        STOVE_SERVER_URL_MEMBER_AWAKE = url + "/member/v1/members/%d/awake";
        STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL = url + "/member/v1/members/%d/unregister/cancel";
        STOVE_SERVER_URL_MEMBER_LOGIN = url + "/member/v1/login";
        STOVE_SERVER_URL_MEMBER_LOGIN_REFRESH = url + "/member/v1/login/refresh";
        STOVE_SERVER_URL_MEMBER_JOIN = url + "/member/v1/join";
        STOVE_SERVER_URL_MEMBER_JOIN_GUEST = url + "/member/v1/join/guest";
        STOVE_SERVER_URL_MEMBER_TRANSFER_CHECK = url + "/member/v1/transfer/check";
        STOVE_SERVER_URL_MEMBER_CHARACTER_OVERWRITE_CHECK = url + "/member/v1/character/overwrite/check";
        STOVE_SERVER_API_COMMUNITY_ONLINE_TOKEN = url + "/community/v1/online/token";
        STOVE_SERVER_API_COMMUNITY_ONLINE_TOKEN_REFRESH = url + "/community/v1/online/token/refresh";
        STOVE_SERVER_API_COMMUNITY_CHARACTER_IMAGE = url + "/community/v1/characters/image";
    }
}
