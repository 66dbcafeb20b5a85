/*
 * Runs the same request-and-prune flow as AdsPopupLoader on the auto-popup endpoint, reusing its
 * URL, header and error-text helpers. Errors are tagged "auto" instead of "ads", and notices are
 * filtered by their sequence number.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;

import java.util.Iterator;

/**
 * Fetches the notices shown automatically at start, leaving out those the member hid
 * ({@link StoveShare#checkPopupNoticeList}). A non-zero return code is kept for getExtraInfo.
 */
public class AutoPopupLoader extends LoadTask<PopupNoticeListInfo> {
    private String extra_info = "";

    public AutoPopupLoader(Context context, OnLoadListener<PopupNoticeListInfo> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_API_POPUP_AUTO);
    }

    @Override
    public PopupNoticeListInfo onTask() {
        // Reset so a reused task does not keep the last run's error.
        extra_info = "";
        try {
            PopupNoticeListInfo result = new StoveUrlRequest().requestGet(context, AdsPopupLoader.popupUrl(StoveURL.STOVE_SERVER_API_POPUP_AUTO),
                    AdsPopupLoader.popupHeaders(context), PopupNoticeListInfo.class);
            // Delivered as onLoadSuccess(null), because loadFail was not called.
            if (result == null) return null;
            if (result.getReturn_code() != 0) {
                // The "auto" type tells this error apart from the ads loader's in the same format.
                extra_info = AdsPopupLoader.extraInfo("auto", result.getReturn_code(), result.getReturn_message());
            } else if (result.getNotice_list() != null) {
                Iterator<NoticeListInfo> it = result.getNotice_list().iterator();
                // Iterator removal keeps the loop valid while notices the member hid are dropped.
                while (it.hasNext()) {
                    if (!StoveShare.checkPopupNoticeList(context, it.next().getNotice_seq())) it.remove();
                }
            }
            return result;
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    /** "" or a JSON array holding one JSON object in text: {"type","error_code","error_message"}. */
    public String getExtraInfo() {
        return extra_info;
    }
}
