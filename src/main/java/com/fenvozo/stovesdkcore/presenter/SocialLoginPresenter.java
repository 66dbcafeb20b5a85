package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginResult;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The legacy joins against the member server, as the terms screen starts them: the guest join
 * (also a Play Games player's, with its auth code), which ends as a login (see
 * {@link LoginPresenter}); the member join, whose answer goes to the caller; and the turning of
 * the logged-in guest into that member (transfer): the join is sent with the guest's token, then
 * the transfer or the character overwrite is checked, and its result is reported as a
 * {@link RegisterModel} (api 36 when the login module started the transfer, else api 4 with ui_num
 * 11), or a failure as BaseResult(36, …). With useUI the activity closes after that report.
 */
public class SocialLoginPresenter extends LoginPresenter {
    private static final String TAG = "SocialLoginPresenter";

    private boolean transfer;
    private boolean loginModule;

    public SocialLoginPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Whether the screen's join turns the logged-in guest into the member; with setLoginModule it
     * picks how the transfer is reported.
     */
    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    /**
     * Whether the login module (not the SDK's own screens) started the transfer.
     */
    public void setLoginModule(boolean loginModule) {
        this.loginModule = loginModule;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void requestGuestJoin(ArrayList<Bundle> terms) {
        requestGuestJoin(null, terms);
    }

    /**
     * The guest join of a Play Games player, with the auth code Play Games gave.
     */
    public void requestJoin(String authCode, ArrayList<Bundle> terms) {
        requestGuestJoin(authCode, terms);
    }

    /**
     * Joins a member; the answer (or 39001 "Network Error") goes to listener, which the caller
     * handles. isTransfer 1 sends the join as the transfer of the logged-in guest (the join then
     * carries the guest's access token). emailVerify is "Y" or "N".
     */
    public void requestJoin(String memberId, String password, int joinType, String email, String accountId, String age, int isTransfer,
            String emailVerify, ArrayList<Bundle> terms, ArrayList snsAccountInfoList, Response.Listener<JSONObject> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("member_id", memberId);
            body.put("passwd", password);
            body.put("join_type", joinType);
            body.put("email", email);
            body.put("account_id", accountId);
            body.put("age", age);
            body.put("is_transfer", isTransfer);
            body.put("email_verify", emailVerify);
            body.put("terms", toJsonArray(terms));
            body.put("sns_account_info", toJsonArray(snsAccountInfoList));
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        post(StoveURL.STOVE_SERVER_URL_MEMBER_JOIN, body, listener);
    }

    /**
     * After a transfer join: the session keeps the guest's tokens and takes the member's account
     * ("account_info" of the join answer).
     */
    public void saveTransferInfo(JSONObject response) {
        JSONObject accountJson = response == null ? null : response.optJSONObject("account_info");
        if (accountJson != null) {
            Stove.setAccountInfo(StoveGson.gson.fromJson(accountJson.toString(), AccountInfo.class));
        }
    }

    /**
     * Asks the server whether the guest's transfer to the member is done, and reports the result.
     */
    public void requestTransferCheck() {
        requestCheck(StoveURL.STOVE_SERVER_URL_MEMBER_TRANSFER_CHECK, false);
    }

    /**
     * Asks the server whether the member's characters were overwritten by the guest's, and reports
     * the result with the characters.
     */
    public void requestCharacterOverwriteCheck() {
        requestCheck(StoveURL.STOVE_SERVER_URL_MEMBER_CHARACTER_OVERWRITE_CHECK, true);
    }

    private void requestGuestJoin(String authCode, ArrayList<Bundle> terms) {
        JSONObject body = new JSONObject();
        try {
            body.put("terms", toJsonArray(terms));
            if (authCode != null) {
                body.put("auth_code", authCode);
            }
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        requestLoginAnswer(StoveURL.STOVE_SERVER_URL_MEMBER_JOIN_GUEST, body);
    }

    private void requestCheck(String url, final boolean withCharacters) {
        post(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onCheckAnswer(StoveGson.gson.fromJson(response.toString(), LoginResult.class), withCharacters);
            }
        });
    }

    /**
     * On return_code 0 the session takes the answer's account and characters, the login is stored
     * and the transfer reported; else the failure. With useUI the activity then closes.
     */
    private void onCheckAnswer(LoginResult result, boolean withCharacters) {
        AccountInfo info = result.getAccount_info() != null ? result.getAccount_info() : Stove.getAccountInfo();
        if (result.getReturn_code() != 0 || info == null) {
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, result.getReturn_code() != 0 ? result.getReturn_code() : -1,
                    result.getReturn_code() != 0 ? result.getReturn_message() : "Fail"));
        } else {
            Stove.setAccountInfo(info);
            Stove.setCharacterInfoList(result.getCharacter_info_list());
            storeLogin(activity, info);
            LoginInfo loginInfo = toLoginInfo(info);
            if (loginModule && transfer) {
                RegisterModel model = withCharacters
                        ? new RegisterModel(36, requestId, 0, "Success", loginInfo, Stove.getCharacterInfoList())
                        : new RegisterModel(36, requestId, 0, "Success", loginInfo);
                // The login module's result carries no ui_num.
                try {
                    JSONObject json = new JSONObject(StoveGson.gson.toJson(model));
                    json.remove("ui_num");
                    StoveNotifier.notifyResult(json.toString());
                } catch (JSONException e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                    StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, -1, "Fail"));
                }
            } else {
                StoveNotifier.notifyResult(StoveGson.gson.toJson(
                        new RegisterModel(4, requestId, 11, 0, "Success", loginInfo, Stove.getCharacterInfoList())));
            }
        }
        if (useUI && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
