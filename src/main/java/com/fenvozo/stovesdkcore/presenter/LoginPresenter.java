package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LoginResult;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The legacy login against the member server: with member id and password, with a refresh token,
 * and the auto-login with the stored refresh token (the member's, else the guest's). An answer with
 * return_code 0 becomes the session ({@link Stove}); unless it carries a ban, notice or update, the
 * login is then stored and reported to the game ({@link StoveNotifier#notifyLogin(LoginModel)} with
 * its {@link LoginInfo}). Any other answer, or no answer (39001 "Network Error"), is reported with
 * its code and message.
 * <p>
 * With useUI the login shows itself in the host activity: a progress bar while a request runs, an
 * alert with a failure's message, the ban, notice or update screen (handed to the activity, a
 * {@link StoveCoreFragment.onFragmentEventListener}, as "com.palmple.action.BAN", "…NOTICE" or
 * "…UPDATE" with that part's JSON), the start screen ("…START") when there is no stored login, and
 * the activity closes once a login is reported. Without it only results go out: a ban, notice or
 * update ends the login as 39004 "Check Notice" with that part (StoveNotifier.notifyCustom).
 */
public class LoginPresenter {
    private static final String TAG = "LoginPresenter";

    protected Activity activity;
    protected boolean useUI;
    /** The request id the current login is reported under. */
    protected String requestId;
    /** Tags this presenter's requests, so destroy can cancel them. */
    private final Object requestTag = new Object();

    public LoginPresenter(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            StoveURL.init(activity);
        }
    }

    public void setUseUI(boolean useUI) {
        this.useUI = useUI;
    }

    /**
     * Cancels the requests under way; no answer is handled after this.
     */
    public void destroy() {
        if (activity != null) {
            RequestManager.getInstance(activity).cancelAllFromRequestQueue(requestTag);
        }
        if (useUI) {
            StoveProgress.destroyProgressBar();
        }
        activity = null;
    }

    public void requestLogin(String requestId, String memberId, String password, int loginType) {
        this.requestId = requestId;
        JSONObject body = new JSONObject();
        try {
            body.put("member_id", memberId);
            body.put("passwd", password);
            body.put("login_type", loginType);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        requestLoginAnswer(StoveURL.STOVE_SERVER_URL_MEMBER_LOGIN, body);
    }

    /**
     * retry is true when this login repeats one already started (after the account was woken); it
     * does not change the request.
     */
    public void requestRefreshTokenLogin(String requestId, String refreshToken, boolean retry) {
        this.requestId = requestId;
        JSONObject body = new JSONObject();
        try {
            body.put("refresh_token", refreshToken);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        requestLoginAnswer(StoveURL.STOVE_SERVER_URL_MEMBER_LOGIN_REFRESH, body);
    }

    /**
     * Logs in with the stored refresh token: the last member login's, else the guest's. Without
     * either, the start screen opens (useUI), or 39002 "No saved login" is reported.
     */
    public void requestAutologin(String requestId, boolean retry) {
        this.requestId = requestId;
        if (activity == null) {
            return;
        }
        String refreshToken = StoveShare.getLoginRefreshToken(activity);
        if (StoveUtils.isNull(refreshToken)) {
            refreshToken = StoveShare.getGuestRefreshToken(activity);
        }
        if (!StoveUtils.isNull(refreshToken)) {
            requestRefreshTokenLogin(requestId, refreshToken, retry);
        } else if (useUI && activity instanceof StoveCoreFragment.onFragmentEventListener) {
            ((StoveCoreFragment.onFragmentEventListener) activity).onReceive(requestId, "com.palmple.action.START", null);
        } else {
            StoveNotifier.notifyLogin(activity, requestId, 39002, "No saved login");
        }
    }

    /**
     * The auto-login again under the last login's request id.
     */
    public void requestAutologin(boolean retry) {
        requestAutologin(requestId, retry);
    }

    /**
     * Makes the account the session's login: its member, account, tokens, and the access token's
     * expiry time (expiresIn seconds from now).
     */
    public void saveLoginInfo(AccountInfo accountInfo, long expiresIn, String accessToken, String refreshToken) {
        if (activity == null || accountInfo == null) {
            return;
        }
        Stove.setMemberNo(accountInfo.getMember_no());
        Stove.setAccountInfo(accountInfo);
        Stove.setAccessToken(activity, accessToken);
        Stove.setRefreshToken(refreshToken);
        Stove.setLogin(true);
        StoveShare.setAccessTokenExpireTime(activity, System.currentTimeMillis() + expiresIn * 1000);
    }

    /**
     * POSTs the body and handles the answer as a login answer.
     */
    protected void requestLoginAnswer(String url, JSONObject body) {
        post(url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onLoginAnswer(response);
            }
        });
    }

    /**
     * POSTs the body with the session's access token; the answer goes to the listener, and no
     * answer comes as {"return_code":39001,"return_message":"Network Error"}. With useUI the
     * progress bar shows until then.
     */
    protected void post(String url, JSONObject body, final Response.Listener<JSONObject> listener) {
        if (activity == null) {
            return;
        }
        JsonObjectRequest request = StoveUtils.newStoveRequest(activity, Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (activity == null) {
                            return;
                        }
                        if (useUI) {
                            StoveProgress.destroyProgressBar();
                        }
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (activity == null) {
                            return;
                        }
                        StoveLogger.w(TAG, "request failed", error);
                        if (useUI) {
                            StoveProgress.destroyProgressBar();
                        }
                        JSONObject response = new JSONObject();
                        try {
                            response.put("return_code", 39001);
                            response.put("return_message", "Network Error");
                        } catch (JSONException e) {
                            StoveLogger.w(TAG, e.getMessage(), e);
                        }
                        listener.onResponse(response);
                    }
                });
        request.setTag(requestTag);
        if (useUI) {
            StoveProgress.createProgressBar(activity, false);
        }
        RequestManager.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * A login or join answer: on return_code 0 the session, then the ban, notice or update or the
     * reported login; else the failure.
     */
    protected void onLoginAnswer(JSONObject response) {
        LoginResult result = StoveGson.gson.fromJson(response.toString(), LoginResult.class);
        if (result.getReturn_code() != 0) {
            fail(result.getReturn_code(), result.getReturn_message());
            return;
        }
        if (result.getAccount_info() == null) {
            fail(-1, "Fail");
            return;
        }
        saveLoginInfo(result.getAccount_info(), result.getExpires_in(), result.getAccess_token(), result.getRefresh_token());
        Stove.setCharacterInfoList(result.getCharacter_info_list());
        Stove.setUpdateInfo(result.getUpdate_info());
        if (handOnNotice(response)) {
            return;
        }
        reportLogin(result.getReturn_code(), result.getReturn_message(), result.getAccount_info());
    }

    /**
     * Reports a failed login (with useUI also in an alert).
     */
    protected void fail(int returnCode, String returnMessage) {
        if (useUI && !TextUtils.isEmpty(returnMessage)) {
            StoveUtils.showAlert(activity, "", returnMessage);
        }
        StoveNotifier.notifyLogin(activity, requestId, returnCode, returnMessage);
    }

    /**
     * True when the answer carries a ban, a notice or an update to apply (update_code not 0), which
     * has then gone to the activity's screens (useUI) or ended the login as 39004.
     */
    private boolean handOnNotice(JSONObject response) {
        String[] keys = {"ban_info", "notice_info", "update_info"};
        String[] actions = {"com.palmple.action.BAN", "com.palmple.action.NOTICE", "com.palmple.action.UPDATE"};
        for (int i = 0; i < keys.length; i++) {
            JSONObject part = response.optJSONObject(keys[i]);
            if (part == null || (i == 2 && part.optInt("update_code") == 0)) {
                continue;
            }
            if (useUI && activity instanceof StoveCoreFragment.onFragmentEventListener) {
                ((StoveCoreFragment.onFragmentEventListener) activity).onReceive(requestId, actions[i], part.toString());
            } else {
                Stove.logoutWithHeartBeat(activity);
                StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", keys[i], part);
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the login (refresh token and type; the recent-login list for member types, the guest's
     * token for type 0), reports it with its data, and with useUI closes the activity.
     */
    protected void reportLogin(int returnCode, String returnMessage, AccountInfo info) {
        storeLogin(activity, info);
        StoveToast.showDevToast(activity, "Login", returnCode, returnMessage);
        StoveNotifier.notifyLogin(new LoginModel(requestId, returnCode, returnMessage, toLoginInfo(info), Stove.getUpdateInfo()));
        if (useUI && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The login's refresh token and type; the recent-login list for member types, the guest's token for type 0. */
    public static void storeLogin(Context context, AccountInfo info) {
        StoveShare.setLoginRefreshToken(context, info.getRefresh_token());
        StoveShare.setLoginType(context, info.getAccount_type());
        switch (info.getAccount_type()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 9:
            case 10:
                StoveLoginInfoManager.addRecentLoginInfo(context, info, true);
                break;
            case 0:
                StoveShare.setGuestRefreshToken(context, info.getRefresh_token());
                break;
            default:
                break;
        }
    }

    /** The login data reported to the game. */
    public static LoginInfo toLoginInfo(AccountInfo info) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccountType(info.getAccount_type());
        loginInfo.setMemberId(TextUtils.isEmpty(info.getMemberId()) ? "" : info.getMemberId());
        loginInfo.setMemberNo(info.getMember_no());
        loginInfo.setNickname(info.getAccount_nickname());
        loginInfo.setProfileImgUrl(info.getProfile_img_url());
        loginInfo.setGame_access_token(info.getGame_access_token());
        loginInfo.setEmail(info.getEmail());
        loginInfo.setEmail_verify_yn(info.getEmail_verify_yn());
        loginInfo.setPerson_verify_yn(info.getPerson_verify_yn());
        loginInfo.setCountry_cd(info.getCountry_cd());
        return loginInfo;
    }

    /**
     * The items (terms agreements, account infos) as a JSON array, each Bundle an object of its
     * values.
     */
    protected static JSONArray toJsonArray(ArrayList<?> items) {
        JSONArray array = new JSONArray();
        if (items == null) {
            return array;
        }
        for (Object item : items) {
            if (item instanceof Bundle) {
                JSONObject object = new JSONObject();
                Bundle bundle = (Bundle) item;
                for (String key : bundle.keySet()) {
                    try {
                        object.put(key, JSONObject.wrap(bundle.get(key)));
                    } catch (JSONException e) {
                        StoveLogger.w(TAG, e.getMessage(), e);
                    }
                }
                array.put(object);
            } else {
                array.put(JSONObject.wrap(item));
            }
        }
        return array;
    }
}
