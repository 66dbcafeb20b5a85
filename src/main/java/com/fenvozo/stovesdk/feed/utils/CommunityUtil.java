/*
 * Works out which host a community URL belongs to, and uses an HTTP status and the online config
 * to decide whether the community counts as open. getCommunityHost prefers a host list from the
 * COMMUNITY_WEB_COOKIE_HOST_LIST config entry and falls back to getDefaultHost, which parses the
 * URL itself. Both public checks read OnlineSetting's config map on every call, so results follow
 * whatever config is loaded at that moment.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.text.TextUtils;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityUtil {

    private static final String TAG = "CommunityUtil";

    public static String getCommunityHost(String urlString) {

        StoveLogger.i(TAG, "getCommunityHost urlString : " + urlString);
        if (OnlineSetting.getInstance().getConfigInfo() != null &&
                OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_WEB_COOKIE_HOST_LIST") &&
                !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WEB_COOKIE_HOST_LIST"))) {

            try {
                String decodeHostList = URLDecoder.decode(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WEB_COOKIE_HOST_LIST"), "UTF-8");
                JSONObject hostJson = new JSONObject(decodeHostList);
                JSONArray hostArr = hostJson.getJSONArray("host");

                for (int i = 0; i < hostArr.length(); i++) {
                    if (urlString.contains(hostArr.getString(i))) {
                        // 만약 urlString이 보유하고 있는 호스트 리스트에 있으면, 해당 값 사용
                        return hostArr.getString(i);
                    }
                }

                // 찾을수 없으면, default host  사용.
                return getDefaultHost(urlString);
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }

            return getDefaultHost(urlString);

        }

        return getDefaultHost(urlString);
    }

    public static String getDefaultHost(String urlString) {
        try {
            URL url = new URL(urlString);
            return url.getHost();
        } catch (MalformedURLException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            // An unparsable URL yields this fixed domain instead of an exception.
            return ".gameportal.example";
        }
    }

    public static boolean isCommunityOpen(int responseCode) {
        // A success status (200, 204 or 206) means open unless STOVE_SOCIAL_TYPE is FEED. Any
        // other status means open only when the type is COMMUNITY, so 500 with COMMUNITY gives
        // true and 200 with FEED gives false; the type comparison ignores case.
        if (responseCode == 200 || responseCode == 204 || responseCode == 206) {
            if (OnlineSetting.getInstance().getConfigInfo() != null &&
                    OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_SOCIAL_TYPE") &&
                    "FEED".equalsIgnoreCase(OnlineSetting.getInstance().getConfigInfo().get("STOVE_SOCIAL_TYPE"))) {
                return false;
            }

            return true;
        }

        if (OnlineSetting.getInstance().getConfigInfo() != null &&
                OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_SOCIAL_TYPE") &&
                "COMMUNITY".equalsIgnoreCase(OnlineSetting.getInstance().getConfigInfo().get("STOVE_SOCIAL_TYPE"))) {
            return true;
        }

        return false;
    }

}
