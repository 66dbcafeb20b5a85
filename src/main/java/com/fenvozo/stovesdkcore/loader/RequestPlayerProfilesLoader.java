/*
 * Performs one player-profile operation, chosen by the type in params. The create and update types
 * send a PUT with the profile body, the INIT types send a DELETE, and the GET and OTHER types send
 * a GET. Even type codes target the character URL built from character_id, and odd codes the
 * member-level URL. Every request carries the access token as the authorization header, with JSON
 * content and accept types. Replies parse as PlayerProfilesEntity, or as PlayerProfilesOtherEntity
 * for the OTHER types; null params or an unknown type give null with no request.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.PlayerProfilesEntity;
import com.fenvozo.stovesdkcore.models.PlayerProfilesOtherEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestPlayerProfilesLoader extends LoadTask<Object> {
    private static final String TAG = "RequestPlayerProfilesLoader";

    private JSONObject params;
    private String onlineAccessToken;

    public RequestPlayerProfilesLoader(Context context, JSONObject params, String onlineAccessToken, OnLoadListener<Object> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_URL_PLAYER_PROFILE);
        this.context = context;
        this.onlineAccessToken = onlineAccessToken;
        this.params = params;
    }

    @Override
    public Object onTask() {
        try {
            return requestProfile();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private Object requestProfile() {
        StoveLogger.d(TAG, "requestProfile()");

        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("authorization", onlineAccessToken);
        headers.put("accept", "application/json");

        if (params != null) {
            final int PROFILE_TYPE_CREATE_WITH_CHARACTER = 0;
            final int PROFILE_TYPE_UPDATE_WITH_CHARACTER = 2;
            final int PROFILE_TYPE_INIT_WITH_CHARACTER = 4;
            final int PROFILE_TYPE_GET_WITH_CHARACTER = 6;
            final int PROFILE_TYPE_OTHER_WITH_CHARACTER = 8;
            final int PROFILE_TYPE_CREATE_WITH_MEMBER = 1;
            final int PROFILE_TYPE_UPDATE_WITH_MEMBER = 3;
            final int PROFILE_TYPE_INIT_WITH_MEMBER = 5;
            final int PROFILE_TYPE_GET_WITH_MEMBER = 7;
            final int PROFILE_TYPE_OTHER_WITH_MEMBER = 9;

            // optInt returns 0 when type is missing or not numeric, so such params fall into the
            // create-with-character case.
            final int type = params.optInt("type");
            String url = StoveURL.STOVE_SERVER_URL_PLAYER_PROFILE;
            String characterId = params.optString("character_id");
            // urlCharacter is formatted even for member-level types; a missing character_id
            // becomes an empty string through optString.
            String urlCharacter = String.format(StoveURL.STOVE_SERVER_URL_PLAYER_PROFILE_CHARACTER, characterId);

            // Missing keys give "", so body, fields and both id lists default to empty. fields and
            // the id lists also lose their spaces, so "1, 2" becomes "1,2".
            String body = !TextUtils.isEmpty(params.optString("profile").toString()) ? params.optString("profile").toString() : "";
            String fields = !TextUtils.isEmpty(params.optString("fields").toString()) ? params.optString("fields").toString().replace(" ", "") : "";
            String saUserIds = !TextUtils.isEmpty(params.optString("member_ids").toString()) ? params.optString("member_ids").toString().replace(" ", "") : "";
            String saCharacterIds = !TextUtils.isEmpty(params.optString("character_ids").toString()) ? params.optString("character_ids").toString().replace(" ", "") : "";


            // Each create/update pair sends the same PUT with the same body; only the character or
            // member URL differs.
            switch (type) {
                case PROFILE_TYPE_CREATE_WITH_CHARACTER:
                    return new StoveUrlRequest().requestPut(context, urlCharacter, headers, body, PlayerProfilesEntity.class);
                case PROFILE_TYPE_CREATE_WITH_MEMBER:
                    return new StoveUrlRequest().requestPut(context, url, headers, body, PlayerProfilesEntity.class);
                case PROFILE_TYPE_UPDATE_WITH_CHARACTER:
                    return new StoveUrlRequest().requestPut(context, urlCharacter, headers, body, PlayerProfilesEntity.class);
                case PROFILE_TYPE_UPDATE_WITH_MEMBER:
                    return new StoveUrlRequest().requestPut(context, url, headers, body, PlayerProfilesEntity.class);
                case PROFILE_TYPE_INIT_WITH_CHARACTER:
                    return new StoveUrlRequest().requestDelete(context, urlCharacter, headers, PlayerProfilesEntity.class);
                case PROFILE_TYPE_INIT_WITH_MEMBER:
                    return new StoveUrlRequest().requestDelete(context, url, headers, PlayerProfilesEntity.class);
                case PROFILE_TYPE_GET_WITH_CHARACTER:
                    // fields is appended only when non-empty, so an empty value sends the GET with
                    // no fields parameter.
                    if (!TextUtils.isEmpty(fields)) {
                        Uri parse = Uri.parse(urlCharacter);
                        Uri.Builder uriBuilder = parse.buildUpon();
                        uriBuilder.appendQueryParameter("fields", fields);
                        parse = uriBuilder.build();
                        urlCharacter = parse.toString();
                    }
                    return new StoveUrlRequest().requestGet(context, urlCharacter, headers, PlayerProfilesEntity.class);
                case PROFILE_TYPE_GET_WITH_MEMBER:
                    if (!TextUtils.isEmpty(fields)) {
                        Uri parse = Uri.parse(url);
                        Uri.Builder uriBuilder = parse.buildUpon();
                        uriBuilder.appendQueryParameter("fields", fields);
                        parse = uriBuilder.build();
                        url = parse.toString();
                    }
                    return new StoveUrlRequest().requestGet(context, url, headers, PlayerProfilesEntity.class);
                case PROFILE_TYPE_OTHER_WITH_CHARACTER:
                    // The OTHER lookups append /other to the base URL and always send their id
                    // list, even an empty one, as characterNos or userIds.
                    Uri parse = Uri.parse(urlCharacter + "/other");
                    Uri.Builder uriBuilder = parse.buildUpon();
                    uriBuilder.appendQueryParameter("characterNos", saCharacterIds);
                    parse = uriBuilder.build();
                    urlCharacter = parse.toString();
                    return new StoveUrlRequest().requestGet(context, urlCharacter, headers, PlayerProfilesOtherEntity.class);
                case PROFILE_TYPE_OTHER_WITH_MEMBER:
                    // Reuses the parse and uriBuilder variables declared in the previous case,
                    // since all cases share the switch block's scope.
                    parse = Uri.parse(url + "/other");
                    uriBuilder = parse.buildUpon();
                    uriBuilder.appendQueryParameter("userIds", saUserIds);
                    parse = uriBuilder.build();
                    url = parse.toString();
                    return new StoveUrlRequest().requestGet(context, url, headers, PlayerProfilesOtherEntity.class);
            }
        }

        // Reached when params is null or type is outside 0 to 9.
        return null;
    }
}
