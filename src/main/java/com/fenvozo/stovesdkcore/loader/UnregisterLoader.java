/*
 * Asks the server to unregister the signed-in member with a POST. unregister builds an
 * UnregisterEntity from the caller's drop type, the market game id from OnlineSetting and the
 * member number from Stove. The reply is parsed as UnregisterResult, and any exception is reported
 * through loadFail with code 39001, with null returned.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.UnregisterEntity;
import com.fenvozo.stovesdkcore.models.UnregisterResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class UnregisterLoader extends LoadTask<UnregisterResult> {
    private static final String TAG = "UnregisterLoader";

    private int dropType;

    public UnregisterLoader(Context context, int dropType, OnLoadListener<UnregisterResult> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER);
        this.context = context;
        this.dropType = dropType;
    }

    @Override
    public UnregisterResult onTask() {
        try {
            return unregister();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private UnregisterResult unregister() {
        StoveLogger.d(TAG, "unregister()");

        UnregisterEntity unregisterEntity = new UnregisterEntity();
        // dropType is passed through as given, with no range check here.
        unregisterEntity.setDrop_type(dropType);
        // Uses getMarketGameId, whereas the friend loaders use getGameId.
        unregisterEntity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        unregisterEntity.setMember_no(Stove.getMemberNo());

        StoveUrlRequest request = new StoveUrlRequest();
        return request.requestPost(context, StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER, unregisterEntity, UnregisterResult.class);
    }
}
