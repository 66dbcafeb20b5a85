/*
 * Records or reads stats for one character, chosen by the type in params. The stats URL is built
 * from character_id. Types 0 and 1 POST the stats string as the body and parse a
 * StatsRecordEntity, while type 2 sends a GET, optionally filtered by statName, and parses a
 * StatsReadEntity. Headers carry the access token as authorization plus JSON content and accept
 * types. Null params or any other type give null with no request.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.StatsReadEntity;
import com.fenvozo.stovesdkcore.models.StatsRecordEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestStatsLoader extends LoadTask<Object> {
    private static final String TAG = "RequestStatsLoader";

    private JSONObject params;
    private String onlineAccessToken;

    public RequestStatsLoader(Context context, JSONObject params, String onlineAccessToken, OnLoadListener<Object> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_URL_STATS);
        this.context = context;
        this.onlineAccessToken = onlineAccessToken;
        this.params = params;
    }

    @Override
    public Object onTask() {
        try {
            return requestStats();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private Object requestStats() {
        StoveLogger.d(TAG, "requestStats()");

        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("authorization", onlineAccessToken);
        headers.put("accept", "application/json");

        if (params != null) {
            final int TYPE_CREATE = 0;
            final int TYPE_UPDATE = 1;
            final int TYPE_READ = 2;

            // optInt defaults to 0, so a missing or non-numeric type is treated as create.
            final int type = params.optInt("type");
            String characterId = params.optString("character_id");
            String url = String.format(StoveURL.STOVE_SERVER_URL_STATS, characterId);
            // A missing stats or statName becomes ""; statName also loses its spaces, so "high
            // score" becomes "highscore".
            String body = !TextUtils.isEmpty(params.optString("stats").toString()) ? params.optString("stats").toString() : "";
            String statName = !TextUtils.isEmpty(params.optString("statName").toString()) ?
                    params.optString("statName").toString().replace(" ", "") : "";


            switch (type) {
                // Create and update send the identical POST to the same URL with the same body.
                case TYPE_CREATE:
                    return new StoveUrlRequest().requestPost(context, url, headers, body, StatsRecordEntity.class);
                case TYPE_UPDATE:
                    return new StoveUrlRequest().requestPost(context, url, headers, body, StatsRecordEntity.class);
                case TYPE_READ:
                    if (!TextUtils.isEmpty(statName)) {
                        Uri parse = Uri.parse(url);
                        Uri.Builder uriBuilder = parse.buildUpon();
                        // The filter goes into one q parameter as statName=<name>; Uri.Builder
                        // encodes the value, so the = arrives as %3D.
                        uriBuilder.appendQueryParameter("q", "statName=" + statName);
                        parse = uriBuilder.build();
                        url = parse.toString();
                    }
                    return new StoveUrlRequest().requestGet(context, url, headers, StatsReadEntity.class);
            }
        }

        return null;
    }
}
