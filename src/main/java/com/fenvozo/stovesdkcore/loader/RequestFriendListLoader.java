/*
 * Fetches the signed-in player's game friend list with a GET. The endpoint template is filled with
 * the game id, member number and nickname number. When params is given, numeric page and size
 * values and the current world id are appended as query parameters. The access token and nickname
 * number travel in headers, and any exception becomes a loadFail with code 39001 and a null
 * result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.GameFriendListEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RequestFriendListLoader extends LoadTask<GameFriendListEntity> {
    private static final String TAG = "RequestFriendInviteLoader";

    private JSONObject params;
    private String access_token;
    private Pattern mPattern;

    {
        // Matches strings made only of digits; because of the * it also matches the empty string,
        // which is why each check below also tests TextUtils.isEmpty. "2" passes, while "-1" or
        // "2a" is dropped.
        mPattern = Pattern.compile("(^[0-9]*$)");
    }

    public RequestFriendListLoader(Context context, JSONObject params, String access_token, OnLoadListener<GameFriendListEntity> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST);
        this.context = context;
        this.params = params;
        this.access_token = access_token;
    }

    @Override
    public GameFriendListEntity onTask() {
        try {
            return requestFriendList();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private GameFriendListEntity requestFriendList() {
        StoveLogger.d(TAG, "requestFriendList()");

        String marketGameId = OnlineSetting.getInstance().getGameId();
        Long member_no = Stove.getMemberNo();
        String characterId = String.valueOf(Stove.getAccountInfo().getNicknameNo());

        String format = String.format(StoveURL.STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST, marketGameId, member_no, characterId);

        // Without params the URL is left exactly as formatted, so no world id is sent even when
        // one is set.
        if (params != null) {
            Uri parse = Uri.parse(format);
            Uri.Builder uriBuilder = parse.buildUpon();

            // optString returns "" for a missing key, so page is appended only when present and
            // all digits; a JSON number 3 is read as "3" and passes.
            if (!TextUtils.isEmpty(params.optString("page")) && mPattern.matcher(params.optString("page")).matches()) {
                uriBuilder.appendQueryParameter("page", params.optString("page"));
            }
            // size follows the same rule as page, and either one can be sent without the other.
            if (!TextUtils.isEmpty(params.optString("size")) && mPattern.matcher(params.optString("size")).matches()) {
                uriBuilder.appendQueryParameter("size", params.optString("size"));
            }


            String worldId = Stove.getWorld_id();
            if (!TextUtils.isEmpty(worldId)) {
                uriBuilder.appendQueryParameter("game_world", worldId);
            }
            parse = uriBuilder.build();
            format = parse.toString();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Sg-Param-Access-Token", access_token);
        headers.put("Sg-Param-Player-Id", characterId);


        StoveUrlRequest request = new StoveUrlRequest();
        return request.requestGet(context, format, headers, GameFriendListEntity.class);
    }
}
