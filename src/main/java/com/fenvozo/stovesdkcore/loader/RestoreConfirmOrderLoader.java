/*
 * Re-sends the confirmation of an existing purchase order as a PUT. restoreConfirmOrder fills a
 * ConfirmOrderEntity with the order and market ids, the signed-in member number, and the nickname
 * and recipient numbers. It then picks the purchase form from the recipient fields, which chooses
 * between the self and gift confirm endpoints. Failures are reported through loadFail with code
 * 39001 and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderEntity;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class RestoreConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {
    private static final String TAG = "RestoreConfirmOrderLoader";

    private String order_id;
    private String market_order_id;
    private String market_token_id;
    /**
     * The long fields start at -1, and only values above zero count for the sender override and
     * gift checks below.
     */
    private long nickname_no = -1;
    private long r_member_no = -1;
    private long r_nickname_no = -1;
    private long s_nickname_no = -1;
    private String payload;
    private String fromCode;

    /**
     * After r_member_no the parameters come as s_nickname_no, then r_nickname_no, the reverse of
     * the field order, so callers must pass the sender number first.
     */
    public RestoreConfirmOrderLoader(Context context, String order_id, String market_order_id, String market_token_id, long nickname_no, long r_member_no, long s_nickname_no, long r_nickname_no, String payload, String fromCode, OnLoadListener<ConfirmOrderResult> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER);
        this.context = context;
        this.order_id = order_id;
        this.market_order_id = market_order_id;
        this.market_token_id = market_token_id;
        this.nickname_no = nickname_no;
        this.r_member_no = r_member_no;
        this.r_nickname_no = r_nickname_no;
        this.s_nickname_no = s_nickname_no;
        this.payload = payload;
        this.fromCode = fromCode;
    }

    /**
     * Same as the full constructor, with fromCode passed as null.
     */
    public RestoreConfirmOrderLoader(Context context, String order_id, String market_order_id, String market_token_id, long nickname_no, long r_member_no, long s_nickname_no, long r_nickname_no, String payload, OnLoadListener<ConfirmOrderResult> onLoadListener) {
        this(context, order_id, market_order_id, market_token_id, nickname_no, r_member_no, s_nickname_no, r_nickname_no, payload, null, onLoadListener);
    }

    @Override
    public ConfirmOrderResult onTask() {
        try {
            return restoreConfirmOrder();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private ConfirmOrderResult restoreConfirmOrder() {
        StoveLogger.d(TAG, "restoreConfirmOrder()");

        PurchaseForm purchaseForm;

        ConfirmOrderEntity confirmOrderEntity = new ConfirmOrderEntity();
        confirmOrderEntity.setMarket_order_id(market_order_id);
        confirmOrderEntity.setMarket_token_id(market_token_id);
        confirmOrderEntity.setMember_no(Stove.getMemberNo());
        confirmOrderEntity.setOrder_id(order_id);
        confirmOrderEntity.setNickname_no(nickname_no);
        // A positive s_nickname_no replaces nickname_no in the entity: nickname_no 10 with
        // s_nickname_no 20 sends 20, while s_nickname_no 0 keeps 10.
        if (s_nickname_no > 0) {
            confirmOrderEntity.setNickname_no(s_nickname_no);
        }
        confirmOrderEntity.setR_member_no(r_member_no);
        confirmOrderEntity.setR_nickname_no(r_nickname_no);

        // The recipient member number is checked first, so r_member_no 5 gives Gift even when
        // r_nickname_no is also set; both at zero or below give Self.
        if(r_member_no > 0){
            purchaseForm = PurchaseForm.Gift;
        }else if(r_nickname_no > 0 ){
            purchaseForm = PurchaseForm.GiftNick;
        }else{
            purchaseForm = PurchaseForm.Self;
        }

        // Only Self uses the plain confirm URL; Gift and GiftNick share the gift URL.
        String serverUrl = purchaseForm == PurchaseForm.Self ? StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER : StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT;

        StoveUrlRequest request = new StoveUrlRequest();
        return request.requestPut(context, serverUrl, confirmOrderEntity, ConfirmOrderResult.class, true);
    }
}
