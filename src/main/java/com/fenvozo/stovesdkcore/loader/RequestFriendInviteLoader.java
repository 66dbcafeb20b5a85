/*
 * Sends a friend invite for the signed-in player as a POST. onTask runs requestFriendInvite, which
 * fills the endpoint template with the game id from OnlineSetting. When params is given, it adds
 * the current world as a game_world query parameter and turns the caller's friends_info array into
 * a JSON array body. The access token and the nickname number from Stove go in headers. Any
 * exception is reported through loadFail with code 39001, and the result is then null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.GameFriendInviteEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFriendInviteLoader extends LoadTask<GameFriendInviteEntity> {
    private static final String TAG = "RequestFriendInviteLoader";

    private JSONObject params;
    private String access_token;

    public RequestFriendInviteLoader(Context context, JSONObject params, String access_token, OnLoadListener<GameFriendInviteEntity> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE);
        this.context = context;
        this.params = params;
        this.access_token = access_token;
    }

    @Override
    public GameFriendInviteEntity onTask() {
        // Any exception thrown while building or sending the request ends up here, so callers see
        // a loadFail with code 39001 and the exception message instead of a crash.
        try {
            return requestFriendInvite();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private GameFriendInviteEntity requestFriendInvite() {
        StoveLogger.d(TAG, "requestFriendInvite()");

        String marketGameId = OnlineSetting.getInstance().getGameId();
        Long member_no = Stove.getMemberNo();
        String characterId = String.valueOf(Stove.getAccountInfo().getNicknameNo());

        // The template is filled with the game id only; the world id is added afterwards as a
        // query parameter rather than through the format string.
        String format = String.format(StoveURL.STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE, marketGameId);

        // The body stays null when params is null or has no friends_info array, so the POST then
        // carries no friend list.
        String body = null;
        if (params != null) {
            Uri parse = Uri.parse(format);
            Uri.Builder uriBuilder = parse.buildUpon();
            String worldId = Stove.getWorld_id();

            // The world is added only when params is non-null and the world id is non-empty;
            // otherwise the URL stays exactly as formatted.
            if (!TextUtils.isEmpty(worldId)) {
                uriBuilder.appendQueryParameter("game_world", worldId);
                parse = uriBuilder.build();
                format = parse.toString();
            }
            if (params.optJSONArray("friends_info") != null) {
                JSONArray params_friend = params.optJSONArray("friends_info");
                JSONArray friend_list = new JSONArray();

                // Each entry's to_character_no is sent under the name to_character_seq. An entry
                // that is not an object or lacks either key is logged and skipped, so three
                // entries with one bad one give a two-element array.
                for (int i = 0; i < params_friend.length(); i++) {
                    try {
                        JSONObject friend = new JSONObject();
                        friend.put("to_member_no", params_friend.getJSONObject(i).getString("to_member_no"));
                        friend.put("to_character_seq", params_friend.getJSONObject(i).getString("to_character_no"));
                        friend_list.put(friend);
                    } catch (JSONException e) {
                        StoveLogger.w(TAG, e.getMessage(), e);
                    }
                }

                body = friend_list.toString();
            }
        }

        Map<String, String> headers = new HashMap<>();
        // The nickname number is sent as text in the player id header, so 1234 becomes "1234".
        headers.put("Sg-Param-Access-Token", access_token);
        headers.put("Sg-Param-Player-Id", characterId);


        StoveUrlRequest request = new StoveUrlRequest();
        return request.requestPost(context, format, headers, body, GameFriendInviteEntity.class);
    }
}
