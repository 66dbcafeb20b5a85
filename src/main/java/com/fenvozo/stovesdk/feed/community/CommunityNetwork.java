package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext;
import com.fenvozo.stovesdk.feed.network.AbstractContentBody;
import com.fenvozo.stovesdk.feed.network.FileBody;
import com.fenvozo.stovesdk.feed.network.MultipartRequest;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The community server's calls: the "online" access token (issued for the SDK's own access token,
 * refreshed with the stored refresh token) and the character (profile) image upload. Each answer
 * reaches the {@link ResFromNet} on the main thread with its service type (1 issue, 2 refresh, 4
 * upload).
 */
public class CommunityNetwork {
    private static final String TAG = "CommunityNetwork";

    public static final int SERVICE_ISSUE_ONLINE_ACCESS_TOKEN = 1;
    public static final int SERVICE_REFRESH_ONLINE_ACCESS_TOKEN = 2;
    public static final int SERVICE_CREATE_CHARACTER_IMAGE = 4;

    private final Context mContext;
    private final ResFromNet mResFromNet;

    public CommunityNetwork(Context context, ResFromNet resFromNet) {
        mContext = context;
        mResFromNet = resFromNet;
        StoveURL.init(context);
    }

    /**
     * Asks for a new online access token with the SDK's access token. Within 5 s of the last ask a
     * stored online token is used as it is, without asking again.
     */
    public void issueOnlineAccessToken() {
        if (!CommunityAccessTokenManager.isOverTimeResquestOAT(mContext)
                && QosFeedUtils.isNotEmptyOrNullString(CommunityAccessTokenManager.getOnlineAccessToken(mContext))) {
            mResFromNet.onResponse(SERVICE_ISSUE_ONLINE_ACCESS_TOKEN, new JSONObject());
            return;
        }
        CommunityAccessTokenManager.setLastTimeResquestOAT(mContext);
        final String url = StoveURL.STOVE_SERVER_API_COMMUNITY_ONLINE_TOKEN;
        start(SERVICE_ISSUE_ONLINE_ACCESS_TOKEN, url, new Call() {
            @Override
            public StoveHttpResponse run() throws IOException {
                return new StoveUrlRequest().sendJsonPost(mContext, url, "{}");
            }
        });
    }

    /** Asks for a new online access token with the stored refresh token. */
    public void refreshOnlineAccessToken() {
        final String url = StoveURL.STOVE_SERVER_API_COMMUNITY_ONLINE_TOKEN_REFRESH;
        final String body = new JSONObject(map("refresh_token", CommunityAccessTokenManager.getOnlineRefreshToken(mContext))).toString();
        start(SERVICE_REFRESH_ONLINE_ACCESS_TOKEN, url, new Call() {
            @Override
            public StoveHttpResponse run() throws IOException {
                return new StoveUrlRequest().sendJsonPost(mContext, url, body);
            }
        });
    }

    /** Uploads the image as the multipart part "file", with the online access token. */
    public void createCharacterImage(File file) {
        final String url = StoveURL.STOVE_SERVER_API_COMMUNITY_CHARACTER_IMAGE;
        final Map<String, String> headers = map("authorization", "Bearer " + CommunityAccessTokenManager.getOnlineAccessToken(mContext));
        final List<AbstractContentBody> parts = new ArrayList<>();
        parts.add(new FileBody("file", file, "image/*"));
        start(SERVICE_CREATE_CHARACTER_IMAGE, url, new Call() {
            @Override
            public StoveHttpResponse run() throws IOException {
                return new MultipartRequest(url, headers, parts).send();
            }
        });
    }

    private interface Call {
        StoveHttpResponse run() throws IOException;
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Runs the call off the main thread and hands its answer to the listener on the main thread. */
    private void start(final int serviceType, final String url, final Call call) {
        LoadManager.startLoad(new LoadTask<StoveHttpResponse>(mContext, new LoadTask.OnLoadListener<StoveHttpResponse>() {
            @Override
            public void onLoadSuccess(StoveHttpResponse result) {
                answer(serviceType, result);
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                mResFromNet.onCommonError(serviceType, returnMessage);
            }
        }, url) {
            @Override
            public StoveHttpResponse onTask() {
                try {
                    return call.run();
                } catch (IOException e) {
                    loadFail(39001, "Network Error", e.toString());
                    return null;
                }
            }
        });
    }

    /** return_code 0 is a success (token answers are stored first); anything else an error. */
    private void answer(int serviceType, StoveHttpResponse result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result.getResponseBody());
        } catch (Exception e) {
            StoveLogger.w(TAG, "not JSON: " + result.getResponseBody());
        }
        if (json == null || json.optInt("return_code", -1) != 0) {
            mResFromNet.onErrorResponse(serviceType, json);
            return;
        }
        if (serviceType != SERVICE_CREATE_CHARACTER_IMAGE) {
            JSONObject context = json.optJSONObject("context");
            if (context != null) {
                FeedAccessTokenContext token = StoveGson.gson.fromJson(context.toString(), FeedAccessTokenContext.class);
                CommunityAccessTokenManager.setOnlineRefreshToken(mContext, token.getRefresh_token());
                CommunityAccessTokenManager.setOnlineAccessToken(mContext, token);
            }
        }
        mResFromNet.onResponse(serviceType, json);
    }
}
