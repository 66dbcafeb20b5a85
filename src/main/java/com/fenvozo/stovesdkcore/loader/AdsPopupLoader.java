/*
 * Builds a GET request to the popup-ads endpoint and prunes the answer before LoadTask delivers
 * it. The URL carries the game id, member number and device language, and a bearer header is added
 * when a token exists. On a non-zero return code the banners stay unfiltered and the error is kept
 * as text in extra_info. A thrown exception becomes failure 39001, so the listener gets
 * onLoadFail. The static helpers are package-level so AutoPopupLoader builds its request the same
 * way.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.PopupAds;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ads (banner) popups of the game for the member, leaving out those the member hid for
 * today ({@link StoveShare#checkPopupAdsList}). A non-zero return code is kept for getExtraInfo.
 */
public class AdsPopupLoader extends LoadTask<PopupAdsListInfo> {
    private static final String TAG = "AdsPopupLoader";

    private String extra_info = "";

    public AdsPopupLoader(Context context, OnLoadListener<PopupAdsListInfo> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_API_POPUP_ADS);
    }

    @Override
    public PopupAdsListInfo onTask() {
        // Cleared on each run so an error from an earlier run of the same task is not reported
        // again.
        extra_info = "";
        try {
            PopupAdsListInfo result = new StoveUrlRequest().requestGet(context, popupUrl(StoveURL.STOVE_SERVER_API_POPUP_ADS),
                    popupHeaders(context), PopupAdsListInfo.class);
            // No loadFail here, so the listener receives onLoadSuccess(null).
            if (result == null) return null;
            if (result.getReturn_code() != 0) {
                // For example, code 5 with message "x" gives a one-element array whose element is
                // the string {"type":"ads","error_code":5,"error_message":"x"}.
                extra_info = extraInfo("ads", result.getReturn_code(), result.getReturn_message());
            } else if (result.getBanner_list() != null) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // for-each with list.remove would throw; banners the check returns false for are
                // dropped.
                Iterator<PopupAds> it = result.getBanner_list().iterator();
                while (it.hasNext()) {
                    if (!StoveShare.checkPopupAdsList(context, it.next().getEvent_no())) it.remove();
                }
            }
            return result;
        } catch (Exception e) {
            // Catches checked exceptions as well, which LoadTask.run's RuntimeException catch
            // would not.
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    /** "" or a JSON array holding one JSON object in text: {"type","error_code","error_message"}. */
    public String getExtraInfo() {
        return extra_info;
    }

    /** The popup URL with the game, member and language as query parameters. */
    static String popupUrl(String base) {
        OnlineSetting setting = OnlineSetting.getInstance();
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("game_id", setting.getGameId() == null ? "" : setting.getGameId())
                .appendQueryParameter("member_no", String.valueOf(Stove.getMemberNo()))
                .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                .build().toString();
    }

    static Map<String, String> popupHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String token = Stove.getAccessToken(context);
        // A null or empty token sends the request with no authorization header.
        if (token != null && !token.isEmpty()) headers.put("authorization", "Bearer " + token);
        return headers;
    }

    static String extraInfo(String type, int code, String message) {
        try {
            JSONObject error = new JSONObject();
            error.put("type", type);
            error.put("error_code", code);
            error.put("error_message", message);
            // The element is the object's text, not a nested object, so a reader must parse it
            // twice.
            return new JSONArray().put(error.toString()).toString();
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            // On failure the caller sees "", the same as no error.
            return "";
        }
    }
}
