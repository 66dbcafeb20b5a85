/*
 * Hosts the SDK's login, terms, notice, update, billing and launch screens inside one
 * FragmentActivity. onCreate reads the "PalmpleUI_Number" extra, and layoutInit turns it into a
 * first fragment or into a flow that runs without one, such as a dialog, a permission request or a
 * share intent. Results go back to the caller through StoveNotifier, usually tagged with
 * requestId, and the activity then finishes. While it is open, hosted fragments switch screens by
 * calling onReceive with an action string, and the StoveSdk view listener routes SDK events to
 * stoveEventListener. onResume starts the heartbeat and registers the billing receiver, onPause
 * undoes both, and onDestroy reports launch UIs that were closed without a result.
 */
package com.fenvozo.stovesdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.google.android.gms.plus.PlusShare;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.fragment.AccountFragment;
import com.fenvozo.stovesdk.fragment.AdsPopupFragment;
import com.fenvozo.stovesdk.fragment.BanFragment;
import com.fenvozo.stovesdk.fragment.ChangePasswdFragment;
import com.fenvozo.stovesdk.fragment.ConnectCharacterOverwriteFragment;
import com.fenvozo.stovesdk.fragment.ConnectCharacterTransferFragment;
import com.fenvozo.stovesdk.fragment.ConnectOverwriteFragment;
import com.fenvozo.stovesdk.fragment.CrossPromotionFragment;
import com.fenvozo.stovesdk.fragment.EasyLoginFragment;
import com.fenvozo.stovesdk.fragment.FacebookFriendListFragment;
import com.fenvozo.stovesdk.fragment.FacebookInviteFragment;
import com.fenvozo.stovesdk.fragment.JoinFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountLoginByEmailFragment;
import com.fenvozo.stovesdk.fragment.LoginFragment;
import com.fenvozo.stovesdk.fragment.LoginModuleFragment;
import com.fenvozo.stovesdk.fragment.NoticeFragment;
import com.fenvozo.stovesdk.fragment.OfferWallFragment;
import com.fenvozo.stovesdk.fragment.PopupNoticeFragment;
import com.fenvozo.stovesdk.fragment.QurareLoginWebFragment;
import com.fenvozo.stovesdk.fragment.ResetPasswordFragment;
import com.fenvozo.stovesdk.fragment.SettingFragment;
import com.fenvozo.stovesdk.fragment.StartFragment;
import com.fenvozo.stovesdk.fragment.StoveAppAuthLoginFragment;
import com.fenvozo.stovesdk.fragment.StoveLoginFragment;
import com.fenvozo.stovesdk.fragment.UpdateFragment;
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdk.fragment.WebViewFragment;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.GoogleIabFragment;
import com.fenvozo.stovesdkcore.fragment.MyCardIabFragment;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.fragment.TStoreIabFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.receiver.PromotionBillingReceiver;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogUtil;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing onFragmentEventListener lets hosted fragments call onReceive to replace the current
 * screen or open a dialog without starting a new activity.
 */
@SuppressLint("NewApi")
public class StoveActivity extends FragmentActivity implements StoveCoreFragment.onFragmentEventListener {
    /**
     * TAG is also set as the tag on every Volley request this activity queues, which is what lets
     * onDestroy cancel them all at once with cancelAllFromRequestQueue(TAG).
     */
    private final String TAG = "StoveActivity";

    /**
     * Holds the "PalmpleUI_Number" extra read in onCreate, or -1 when the key is missing. It is
     * only read again in onDestroy, where the value 13 marks a launch UI whose close may need
     * reporting.
     */
    private int uiNum;
    /**
     * 0 means no launch UI was chosen. selectLaunchUIFragment may set it to -1. onDestroy only
     * reports values above 0.
     */
    private int launchUiNum = 0;


    /**
     * Request code for the share intent started for UI number 200. onActivityResult compares
     * against it to report the share result with id 20 and finish.
     */
    public static final int REQUEST_PLUS_SHARE = 100;
    /**
     * Request code passed to StoveSdk.checkPermission for UI number 98. onRequestPermissionsResult
     * sends results carrying this code to StoveSdk and every other code to the fragment in the
     * container.
     */
    public static final int REQUEST_PERMISSION_CHECK = 2;

    /**
     * Static, so the "disable_dialog" value read by the last UI 98 launch is still there when
     * onRequestPermissionsResult runs, and also carries into later instances of this activity
     * until a new UI 98 launch overwrites it.
     */
    private static boolean isPermissionDisableDialog = false;

    /**
     * The one alert reused by showStoveAlertDialog. A second event while it is showing rewrites
     * its message and button instead of opening another dialog, and onDestroy dismisses it.
     */
    private AlertDialog mStoveAlertDialog = null;

    /**
     * Id of the caller's request, copied from "palmple_requestid" only by the branches that need
     * it and passed to each StoveNotifier call so the caller can match the result. It stays null
     * for UI numbers that never read it.
     */
    private String requestId;

    /**
     * Created in onCreate; onActivityResult forwards every result to it so Facebook login and
     * sharing started from hosted fragments can complete.
     */
    private CallbackManager mFbManager;

    /**
     * Created lazily in onResume and set back to null in onPause, so each resume registers a fresh
     * receiver and each pause unregisters it.
     */
    private PromotionBillingReceiver promotionBillingReceiver;

    /**
     * Login presenter with UI mode on. The sleeping-account and withdrawal-cancel flows reuse it
     * to log the user in again once the account is usable; onDestroy destroys it.
     */
    private LoginPresenter mPresenter;

    public StoveActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, and only when the app targets an SDK
        // below 27 or the device runs below Android O; it is skipped only when both the target is
        // 27 or higher and the device is O or later.
        StoveLogger.d(TAG, "open stove activity");
        // Zero enter and exit animations make the activity appear without a transition; onPause
        // repeats the call for the closing side.
        overridePendingTransition(0, 0);
        if(StoveUtils.getTargetVersion(getApplicationContext()) < 27 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(getOrientation());
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stove);

        // The container is made clickable so a tap on any empty area reaches this listener and
        // hides the soft keyboard.
        final FrameLayout layout = (FrameLayout) findViewById(R.id.palmple_container);
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StoveUtils.hideKeyboard(StoveActivity.this, v);
            }
        });

        mPresenter = new LoginPresenter(this);
        mPresenter.setUseUI(true);

        // Registers stoveEventListener so SDK-wide events reach notifyStoveEvent and closeView
        // while this activity is alive; onDestroy clears it again.
        StoveSdk.getInstance().setViewListener(stoveEventListener);

        mFbManager = CallbackManager.Factory.create();
        // With no extras nothing is built and the container stays empty. When extras exist but the
        // UI number key does not, -1 matches no branch in layoutInit and the activity finishes.
        if (getIntent().getExtras() != null) {
            uiNum = getIntent().getIntExtra("PalmpleUI_Number", -1);
            layoutInit(uiNum);
        }
    }

    /**
     * Maps OnlineSetting's screen orientation to an Android constant: 0 gives sensor portrait, 1
     * gives sensor landscape, and any other value lets the screen follow the sensor in all four
     * directions.
     */
    public static int getOrientation() {
        if (OnlineSetting.getInstance().getScreenOrientation()== 0) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }else if(OnlineSetting.getInstance().getScreenOrientation() == 1){
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }else{
            return  ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }
    }

    /**
     * Shows a yes/no push-consent dialog whose two buttons share one listener. The answer is sent
     * as "1" or "0" in a PUT to STOVE_SERVER_API_GAME_PUSH. Whether the server succeeds, returns
     * an error code or cannot be reached, notifyLogin is called with code 0 and the current
     * account, so the push choice never turns the login into a failure; only an extra alert
     * differs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dialogPushAgree() {
        DialogInterface.OnClickListener ti = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Starts as "1" and is then set from the button: BUTTON_POSITIVE gives "1", the
                // negative button gives "0".
                String pushMessage = "1";

                String url = "";
                if (id == DialogInterface.BUTTON_POSITIVE) {
                    pushMessage = "1";
                } else {
                    pushMessage = "0";
                }

                // Empty bundle: the consent value travels inside the URL built next, not as a
                // parameter.
                Bundle bundle = new Bundle();

                // The URL template receives the flag as its single format argument, for example
                // "0" when the user pressed the no button.
                url = String.format(StoveURL.STOVE_SERVER_API_GAME_PUSH, pushMessage);

                final JsonObjectRequest req = StoveUtils.newStoveRequest(StoveActivity.this,
                        Request.Method.PUT, url, bundle,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // The progress bar created before queuing is removed first in both
                                // the response and the error listener.
                                StoveProgress.destroyProgressBar();

                                // optInt returns 0 when "return_code" is missing, so a reply
                                // without that key takes the success branch.
                                int returnCode = response.optInt("return_code");
                                String returnMessage = response.optString("return_message");

                                // Both branches report code 0 with the current account; a non-zero
                                // code only adds an alert with the server's message before the
                                // same notifyLogin call.
                                if (returnCode == 0) {
                                    notifyLogin(StoveActivity.this, requestId, 0, "Success", Stove.getAccountInfo());
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(StoveActivity.this);
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    builder.setMessage(returnMessage);
                                    builder.show();

                                    notifyLogin(StoveActivity.this, requestId, 0, "Success", Stove.getAccountInfo());
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                StoveProgress.destroyProgressBar();

                                // On a network failure the user sees a generic network message,
                                // and login is still reported as successful below.
                                StoveLogger.w(TAG, "Push game first active Error", error);

                                AlertDialog.Builder builder = new AlertDialog.Builder(StoveActivity.this);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.show();

                                notifyLogin(StoveActivity.this, requestId, 0, "Success", Stove.getAccountInfo());
                            }
                        });

                // newStoveRequest may return null; then no progress bar is shown, nothing is
                // queued and neither listener runs.
                if (req != null) {
                    StoveProgress.createProgressBar(StoveActivity.this, false);

                    // Tagging with TAG lets onDestroy cancel this request if the activity closes
                    // before the reply arrives.
                    req.setTag(TAG);
                    RequestManager.getInstance(getApplicationContext()).addToRequestQueue(req);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(StoveActivity.this);
        builder.setMessage(getString(R.string.login_autoguest_pushagree, StoveUtils.getAppLabel(getApplicationContext())));
        builder.setPositiveButton(R.string.login_autoguest_pushagree_button_yes, ti);
        builder.setNegativeButton(R.string.login_autoguest_pushagree_button_no, ti);

        // Not cancelable, so back presses and outside taps cannot close it; the user must choose
        // one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void layoutInit(int num) {
        Fragment firstFragment = null;
        String msg = "";
        // UI 0 shows EasyLoginFragment when at least one recent login is stored and StartFragment
        // otherwise; the START action and both withdrawal flows make the same choice.
        if (num == 0) {
            ArrayList<AccountInfo> recentList = StoveLoginInfoManager.getRecentLoginInfo(StoveActivity.this, true);
            if (recentList != null && recentList.size() > 0) {
                EasyLoginFragment easyLoginFragment = new EasyLoginFragment();
                easyLoginFragment.setRecentLoginList(recentList);
                firstFragment = easyLoginFragment;
            } else {
                firstFragment = new StartFragment();
            }
        } else if (num == 3) {
            firstFragment = new LoginFragment();
        } else if (num == 4) {
            // UI 4 opens the join screen. "is_launch_ui" marks it as started from a launch UI, and
            // the "age" field of the message JSON is passed on. A missing or invalid message is
            // only logged, and the join screen is shown without an age.
            JoinFragment joinFragment = new JoinFragment();
            if (getIntent().getBooleanExtra("is_launch_ui", false)) {
                joinFragment.setIsMainLaunch(true);
            }
            firstFragment = joinFragment;

            msg = getIntent().getStringExtra("palmple_message");
            try {
                String age = new JSONObject(msg).optString("age");
                joinFragment.setAge(age);
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
        } else if (num == 1 || num == 22) {
            Bundle arguments = new Bundle();
            arguments.putInt("uiID", num);
            arguments.putInt("stove_term_type", 2);

            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("palmple_message"))) {
                try {
                    arguments.putAll(JSONUtil.getJsonToBundle(new JSONObject(getIntent().getStringExtra("palmple_message"))));
                } catch (JSONException e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                } catch (UnsupportedEncodingException e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }
            }

            firstFragment = new UserAgreeNewFragment();
            firstFragment.setArguments(arguments);
        } else if (num == 5) {
            // The ban screen receives every extra of the launching intent as its arguments.
            firstFragment = new BanFragment();
            firstFragment.setArguments(getIntent().getExtras());
        }
        else if (num == 6) {
            // UI 6 handles a notice. When Stove.isReturnNotice() is true the notice is not shown:
            // the user is logged out and the caller gets the notice data, with "isHeartbeat"
            // removed, through notifyCustom. A heartbeat notice uses id 2 and code 0, any other
            // uses the login API id and 39004. firstFragment then stays null, so the final check
            // finishes the activity.
            requestId = getIntent().getStringExtra("palmple_requestid");

            msg = getIntent().getStringExtra("palmple_message");
            NoticeInfo info = null;
            // A null message leaves info null, so the notice is treated as non-heartbeat in return
            // mode and NoticeFragment receives null info otherwise.
            if (msg != null) {
                info = StoveGson.gson.fromJson(msg, NoticeInfo.class);
            }

            if (Stove.isReturnNotice()) {
                JSONObject data = null;
                try {
                    // If msg is not valid JSON the exception is logged and data stays null, so
                    // notifyCustom is called with null data.
                    data = new JSONObject(msg);
                    data.remove("isHeartbeat");
                } catch (Exception e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }

                if (info != null && info.isHeartbeat()) {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, 2, 0, "Check Notice", "notice_info", data);
                } else {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "notice_info", data);
                }
            } else {
                NoticeFragment noticeFragment = new NoticeFragment();
                noticeFragment.setNoticeInfo(requestId, info);
                firstFragment = noticeFragment;
            }
        } else if (num == 7) {
            if (Stove.isReturnNotice()) {
                requestId = getIntent().getStringExtra("palmple_requestid");

                msg = getIntent().getStringExtra("palmple_message");
                UpdateInfo info = null;
                if (msg != null) {
                    info = StoveGson.gson.fromJson(msg, UpdateInfo.class);
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(msg);
                    data.remove("isHeartbeat");
                } catch (Exception e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }

                if (info != null && info.isHeartbeat()) {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, 32, 0, "Check Notice", "update_info", data);
                } else if (info != null && info.getUpdate_code() == 1) {
                    Stove.setUpdateInfo(info);
                    firstFragment = new UpdateFragment();
                } else {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(),  39004, "Check Notice", "update_info", data);

                    finish();
                    return;
                }
            } else {
                firstFragment = new UpdateFragment();
            }
        } else if (num == 9) {
            // UI 9, 11 and 12 open the billing fragments from the core module; they take no
            // arguments from this activity.
            firstFragment = new GoogleIabFragment();
        } else if (num == 11) {
            firstFragment = new TStoreIabFragment();
        } else if (num == 12) {
            firstFragment = new MyCardIabFragment();
        } else if (num == 13) {
            // UI 13 is a launch UI chosen by selectLaunchUIFragment, which sets launchUiNum. It
            // may already have called finish and returned null; the null check below then calls
            // finish again.
            firstFragment = selectLaunchUIFragment();
        } else if (num == 14) {
            firstFragment = new SettingFragment();
        } else if (num == 16) {
            firstFragment = new ResetPasswordFragment();
        } else if (num == 20 || num == 21) {
            Bundle arguments = new Bundle();
            arguments.putInt("uiID", num);
            arguments.putInt("stove_term_type", 1);
            firstFragment = new UserAgreeNewFragment();
            firstFragment.setArguments(arguments);
        } else if (num == 98) {
            // UI 98 runs a permission check. The message gives the disable_dialog flag and
            // append_permissions, either a JSON array or a single string; each listed permission
            // is marked as checked in StoveShare before the request. When checkPermission returns
            // true, success is reported with id 13 and the activity finishes; otherwise it stays
            // open until onRequestPermissionsResult passes the outcome to StoveSdk.
            requestId = getIntent().getStringExtra("palmple_requestid");
            msg = getIntent().getStringExtra("palmple_message");

            JSONObject jMsg = null;
            try {
                jMsg = new JSONObject(msg);

                // An unparsable message leaves jMsg null, so the flag keeps its previous static
                // value and no extra permissions are added.
                isPermissionDisableDialog = jMsg.optBoolean("disable_dialog", false);
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }

            List<String> appendList = new ArrayList();

            if (jMsg != null && jMsg.has("append_permissions")) {
                Object obj = jMsg.opt("append_permissions");
                if (obj instanceof JSONArray) {
                    JSONArray list = (JSONArray) obj;
                    String permission;
                    for (int i = 0; i < list.length(); i++) {
                        permission = list.optString(i);
                        appendList.add(permission);

                        StoveShare.setPermissionChecked(getApplicationContext(), permission);
                    }
                } else if (obj instanceof String) {
                    String permission = obj.toString();
                    appendList.add(permission);

                    StoveShare.setPermissionChecked(getApplicationContext(), permission);
                }
            }

            if (StoveSdk.getInstance().checkPermission(this, REQUEST_PERMISSION_CHECK, appendList)) {
                StoveNotifier.notifyBaseModel(new BaseResult(13, requestId, 0, "Success"));
                finish();
            }
            return;
        } else if (num == 99) {
            requestId = getIntent().getStringExtra("palmple_requestid");

            msg = getIntent().getStringExtra("palmple_message");

            String member_id = "";
            String passwd = "";
            int login_type = -1;
            String refresh_token = "";
            long member_no = -1;
            String access_token = "";

            try {
                JSONObject jMsg = new JSONObject(msg);

                member_id = jMsg.optString("member_id");
                passwd = jMsg.optString("passwd");
                login_type = jMsg.optInt("login_type");
                refresh_token = jMsg.optString("refresh_token");
                member_no = jMsg.optLong("member_no");
                access_token = jMsg.optString("access_token");
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }

            // The session's member number wins whenever it is positive, and the message's access
            // token wins unless it is empty. Example: session member number 0 and message
            // member_no 123 use 123; a session value of 55 would be used instead of 123.
            member_no = Stove.getMemberNo() > 0 ? Stove.getMemberNo() : member_no;
            access_token = StoveUtils.isNull(access_token) ? Stove.getAccessToken(getApplicationContext()) : access_token;

            final String memberId = member_id;
            final String password = passwd;
            final int loginType = login_type;
            final String refreshToken = refresh_token;

            // On result 0 the current refresh token is saved, then the login is retried with the
            // best credentials the message carried: member id plus password first, then the
            // refresh token, then auto-login. Any other result shows the message (except for 39003
            // or an empty message), reports the failure, logs out and finishes.
            StoveUtils.FragmentAlert.newInstance(requestId, member_no, access_token, new StoveUtils.OnSleepAccountListener() {

                @Override
                public void onAwake(int resultCode, String message) {
                    if (resultCode == 0) {
                        StoveShare.setLoginRefreshToken(StoveActivity.this, Stove.getRefreshToken());

                        if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(password)) {
                            mPresenter.requestLogin(requestId, memberId, password, loginType);
                        } else if (!TextUtils.isEmpty(refreshToken)) {
                            mPresenter.requestRefreshTokenLogin(requestId, refreshToken, false);
                        } else {
                            mPresenter.requestAutologin(requestId, false);
                        }
                    } else {
                        if (resultCode != 39003 && !TextUtils.isEmpty(message)) {
                            StoveUtils.showAlert(StoveActivity.this, "", message);
                        }

                        StoveNotifier.notifyLogin(StoveActivity.this, requestId, resultCode, message);

                        Stove.logout(StoveActivity.this);

                        finish();
                    }
                }
            }).show(getSupportFragmentManager(), "dialog");
            // Returns without a fragment; the dialog's listener decides when the activity
            // finishes.
            return;
        } else if (num == 100) {
            // UI 100 shows the shared alert with the message's return_code, return_message and
            // fromHeartbeat, with status -1. An unparsable message finishes at once and reports
            // nothing.
            msg = getIntent().getStringExtra("palmple_message");

            int return_code = 0;
            String return_message = "";
            JSONObject jMsg = null;
            try {
                jMsg = new JSONObject(msg);

                return_code = jMsg.optInt("return_code");
                return_message = jMsg.optString("return_message");
                boolean fromHeartbeat = jMsg.optBoolean("fromHeartbeat");

                showStoveAlertDialog(return_code, return_message, fromHeartbeat);
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
                finish();
            }

            return;
        } else if (num == 101) {
            firstFragment = new StoveAppAuthLoginFragment();
        } else if (num == 200) {
            requestId = getIntent().getStringExtra("palmple_requestid");
            String content_description = getIntent().getStringExtra("content_description");
            String content_url = getIntent().getStringExtra("content_url");

            Intent shareIntent = new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(content_description)
                    .setContentUrl(Uri.parse(content_url))
                    .getIntent();

            startActivityForResult(shareIntent, REQUEST_PLUS_SHARE);

            return;
        } else if (num == 201 || num == 202) {
            return;
        } else if (num == 301) {
            // UI 301 shows the push-consent dialog. requestId is only replaced when the extra is
            // non-empty, so an earlier value is kept otherwise.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("palmple_requestid"))) {
                requestId = getIntent().getStringExtra("palmple_requestid");
            }

            dialogPushAgree();

            return;
        } else if (num == 25) {
            // UI 25 opens the join-terms screen. The whole message becomes its arguments, then
            // uiID 25, term type 1 and is_launch_ui are written over them, and age is set from the
            // message. Any failure, such as a missing or non-JSON message, leaves firstFragment
            // null, so the activity finishes.
            try{
                msg = getIntent().getStringExtra("palmple_message");

                JSONObject jMsg = new JSONObject(msg);

                Bundle arguments = new Bundle();
                arguments.putAll(JSONUtil.getJsonToBundle(jMsg));
                arguments.putInt("uiID", num);
                arguments.putInt("stove_term_type", 1);
                arguments.putBoolean("is_launch_ui", getIntent().getBooleanExtra("is_launch_ui", false));
                UserAgreeNewFragment f = new UserAgreeNewFragment();
                f.setArguments(arguments);
                f.setAge(jMsg.optString("age"));
                firstFragment = f;
            } catch (Exception e) {
                StoveLogger.w(TAG, "JoinFragment new Instance Error", e);
            }
        } else if (num == 26) {
            // UI 26 opens the change-password screen; the request id goes in as a fragment
            // argument so the fragment can report under it.
            ChangePasswdFragment changePasswdFragment = new ChangePasswdFragment();
            Bundle bundle = new Bundle();
            requestId = getIntent().getStringExtra("palmple_requestid");
            bundle.putString("palmple_requestid", requestId);
            changePasswdFragment.setArguments(bundle);

            firstFragment = changePasswdFragment;
        } else if (num == 30) {
            // UI 30 shows the pending-withdrawal dialog. withdraw_dt starts as the raw message, so
            // a message that is not JSON is still passed on whole as that value; a JSON message
            // replaces it and fills the other fields, whose defaults stay in place on a parse
            // error.
            requestId = getIntent().getStringExtra("palmple_requestid");

            msg = getIntent().getStringExtra("palmple_message");

            String withdraw_dt = msg;
            String member_id = "";
            String passwd = "";
            int login_type = -1;
            String refresh_token = "";
            boolean is_login_module = false;
            long withdraw_request_dt = 0;
            long withdraw_predict_dt = 0;
            String returnMessage  = "";

            try {
                JSONObject jMsg = new JSONObject(msg);

                withdraw_dt = jMsg.optString("withdraw_dt");
                member_id = jMsg.optString("member_id");
                passwd = jMsg.optString("passwd");
                login_type = jMsg.optInt("login_type");
                refresh_token = jMsg.optString("refresh_token");
                is_login_module = jMsg.optBoolean("is_login_module");
                withdraw_request_dt = jMsg.optLong("withdraw_request_dt");
                withdraw_predict_dt = jMsg.optLong("withdraw_predict_dt");
                returnMessage = jMsg.optString("returnMessage");
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }

            final String memberId = member_id;
            final String password = passwd;
            final int loginType = login_type;
            final String refreshToken = refresh_token;
            final boolean isLoginModule = is_login_module;
            final String unregisterMessage = returnMessage;

            // Result 0 from the cancel request logs in again with the same order as UI 99 (id plus
            // password, refresh token, auto-login); any other result is reported and the activity
            // finishes. Closing the popup instead reports 10172 and finishes in return-notice
            // mode, in guest-start mode or when opened from the login module, and otherwise
            // replaces the container with the easy-login or start screen.
            StoveUtils.UnregisterCancleFragmentAlert.constructor(requestId, Stove.getMemberNo(), Stove.getAccessToken(getApplicationContext()), withdraw_dt,
                    withdraw_request_dt, withdraw_predict_dt,
                    new StoveUtils.OnUnregistAccountListener() {
                        @Override
                        public void onUnregistCancel(int resultCode, String message) {
                            if (resultCode == 0) {
                                if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(password)) {
                                    mPresenter.requestLogin(requestId, memberId, password, loginType);
                                } else if (!TextUtils.isEmpty(refreshToken)) {
                                    mPresenter.requestRefreshTokenLogin(requestId, refreshToken, false);
                                } else {
                                    mPresenter.requestAutologin(requestId, false);
                                }
                            } else {
                                StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message));

                                finish();
                            }
                        }

                        @Override
                        public void onUnregistPopupClose() {
                            if (Stove.isReturnNotice()) {
                                Stove.logout(getApplicationContext());

                                StoveNotifier.notifyLogin(new LoginModel(requestId, 10172, unregisterMessage));

                                finish();
                            } else if (!Stove.isGuestStartMode() && !isLoginModule) {
                                ArrayList<AccountInfo> recentList = StoveLoginInfoManager.getRecentLoginInfo(StoveActivity.this, true);

                                Fragment fragment = null;
                                if (recentList != null && recentList.size() > 0) {
                                    EasyLoginFragment easyLoginFragment = new EasyLoginFragment();
                                    easyLoginFragment.setRecentLoginList(recentList);
                                    fragment = easyLoginFragment;
                                } else {
                                    fragment = new StartFragment();
                                }

                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.palmple_container, fragment)
                                        .commit();
                            } else {
                                Stove.logout(getApplicationContext());

                                StoveNotifier.notifyLogin(new LoginModel(requestId, 10172, unregisterMessage));

                                finish();
                            }
                        }
                    }).show(getSupportFragmentManager(), "dialog2");

            return;
        } else if (num == 28) {
            // UI 28 shows the withdrawn-member dialog; is_login_module and returnMessage keep
            // their defaults if the message cannot be parsed.
            requestId = getIntent().getStringExtra("palmple_requestid");

            msg = getIntent().getStringExtra("palmple_message");

            Boolean is_login_module = false;
            String returnMessage  = "";
            try {
                JSONObject jMsg = new JSONObject(msg);
                is_login_module = jMsg.optBoolean("is_login_module");
                returnMessage = jMsg.optString("returnMessage");
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }

            showWithdrawnMemberDialog(is_login_module, returnMessage);

            return;
        } else if (num == 123) {
            // UI 123 and 124 open the Facebook friend-list and invite screens; UI 125 opens
            // QurareLoginWebFragment.
            firstFragment = new FacebookFriendListFragment();
        } else if (num == 124) {
            firstFragment = new FacebookInviteFragment();
        } else if (num == 125) {
            firstFragment = new QurareLoginWebFragment();
        } else if (num == 24) {
            showNoticeDialog();

            return;
        } else if (num == 27) {
            showHeartbeatDialog();

            return;
        } else if (num == 23) {
            firstFragment = new StartFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("com.palmple.action.LOGIN_INPUT_ACCOUNT", true);
            firstFragment.setArguments(arguments);
        }

        // Reached by every branch that did not return early. Null here means the number matched no
        // branch or the branch reported a result instead of showing a screen.
        if (firstFragment == null) {
            finish();
            return;
        }
        addFragment(firstFragment);
    }

    /**
     * Picks the launch-UI fragment in a fixed order: an "adsOnly" extra gives AdsPopupFragment
     * with launchUiNum taken from "UIID"; otherwise an "isManual" extra gives PopupNoticeFragment
     * with launchUiNum 9 for "true" in any case and 8 for anything else; otherwise the message
     * must be JSON carrying "ui_num". It returns null after finishing for an empty message, a
     * parse error or an unknown number, and null without finishing for the guest check in case 11.
     */
    private Fragment selectLaunchUIFragment() {
        Fragment fragment = null;
        String msg = null;
        String isManual = null;
        JSONObject jMsg = null;

        if (getIntent()!= null) {
            msg = getIntent().getStringExtra("palmple_message");
            isManual = getIntent().getStringExtra("isManual");

            requestId = getIntent().getStringExtra("palmple_requestid");
            String adsOnly = null;
            adsOnly = getIntent().getStringExtra("adsOnly");

            if (adsOnly != null) {
                launchUiNum = getIntent().getIntExtra("UIID", -1);
                fragment = new AdsPopupFragment();
                return fragment;
            } else if (isManual != null) {
                if (isManual.equalsIgnoreCase("true")) {
                    launchUiNum = 9;
                } else {
                    launchUiNum = 8;
                }
                fragment = new PopupNoticeFragment();
                return fragment;
            } else if (StoveUtils.isNull(msg)) {
                finish();
                return null;
            }

            try {
                jMsg = new JSONObject(msg);
                // getInt throws when "ui_num" is missing or not a number, which lands in the catch
                // below and reports 32002.
                launchUiNum = jMsg.getInt("ui_num");

                // The number is stored in Stove before the switch, so even a number that reaches
                // default is recorded there.
                Stove.setUiNumber(launchUiNum);

                switch (launchUiNum){
                    // web based launch UIs
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 12:
                    case 13:
                        fragment = new WebViewFragment();
                        ((WebViewFragment) fragment).setUIID(launchUiNum);
                        break;
                    case 23:
                        fragment = new OfferWallFragment();
                        ((OfferWallFragment) fragment).setUIID(launchUiNum);
                        break;
                    case 18:
                        // For UI 18 the isMainLaunch flag and age are added to this activity's
                        // intent extras, not set as fragment arguments.
                        Bundle loadArgs = new Bundle();
                        loadArgs.putBoolean("isMainLaunch", true);

                        if( jMsg.optString("age") != null ) {
                            loadArgs.putString("age", jMsg.optString("age"));
                        }

                        fragment = new LoginFragment();
                        getIntent().putExtras(loadArgs);
                        break;
                    case 4:
                        fragment = new SettingFragment();
                        break;
                    case 17:
                        // UI 17 logs the current user out before showing the Stove login screen.
                        Stove.logout(this);
                        fragment = new StoveLoginFragment();
                        break;
                    // launch UIs handled by the login module
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 25:
                        fragment = new LoginModuleFragment();
                        Bundle args = new Bundle();
                        args.putString("palmple_requestid", requestId);
                        if (!TextUtils.isEmpty(msg)) {
                            args.putString("palmple_message", msg);
                        }

                        // Join types per launch number: 19 gives 2, 20 gives 9, 21 gives 6, 22
                        // gives 10 plus the message's email and password, 25 gives 3.
                        if (launchUiNum == 19) {
                            args.putInt("stove_join_type", 2);
                        } else if (launchUiNum == 20) {
                            args.putInt("stove_join_type", 9);
                        } else if (launchUiNum == 21) {
                            args.putInt("stove_join_type", 6);
                        } else if (launchUiNum == 22) {
                            args.putString("email", jMsg.optString("email"));
                            args.putString("password", jMsg.optString("password"));
                            args.putInt("stove_join_type", 10);
                        } else if(launchUiNum == 25 ){
                            args.putInt("stove_join_type", 3);
                        }
                        fragment.setArguments(args);
                        break;
                    case 11:
                        // only available for guest accounts
                        if (Stove.getAccountType() == 0) {
                            Bundle arguments = new Bundle();
                            arguments.putInt("uiID", 22);
                            arguments.putInt("stove_term_type", 2);
                            arguments.putInt("stove_join_type", 1);
                            arguments.putBoolean("stove_transfer", false);

                            fragment = new UserAgreeNewFragment();
                            fragment.setArguments(arguments);
                        } else {
                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002, "must call guest account type.", 11));
                            launchUiNum = -1;
                        }
                        break;
                    case 7:
                        fragment = new CrossPromotionFragment();
                        // Both paths give false when "hide_other_game" is absent; only an explicit
                        // true hides other games.
                        boolean hide_game;
                        if (jMsg.has("hide_other_game")) {
                            hide_game = jMsg.optBoolean("hide_other_game", false);
                        } else {
                            hide_game = false;
                        }
                        Bundle b = new Bundle();
                        b.putString("request_id", requestId);
                        b.putBoolean("hide_other_game", hide_game);
                        fragment.setArguments(b);
                        break;
                    case 30:
                        fragment = new LoadAccountLoginByEmailFragment();
                        Bundle connectArgs = new Bundle();
                        connectArgs.putString("palmple_requestid", requestId);
                        if (!TextUtils.isEmpty(msg)) {
                            connectArgs.putString("palmple_message", msg);
                        }

                        // CONNECT_CHARACTER is chosen only when "load_type" equals that enum name
                        // exactly; any other value, or none, gives CONNECT.
                        if (LoadAccountFragment.LoadType.CONNECT_CHARACTER.name()
                                .equals(jMsg.optString("load_type"))) {
                            ((LoadAccountLoginByEmailFragment) fragment).setLoadType(LoadAccountFragment.LoadType.CONNECT_CHARACTER);
                        } else {
                            ((LoadAccountLoginByEmailFragment) fragment).setLoadType(LoadAccountFragment.LoadType.CONNECT);
                        }

                        fragment.setArguments(connectArgs);
                        break;
                    default:
                        // An unknown number is reported as 39002, launchUiNum is set to -1 so
                        // onDestroy stays silent, and the null fragment is returned.
                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002, "Invalid Params."));
                        launchUiNum = -1;
                        finish();
                        break;
                }
            } catch (JSONException e) {
                StoveLogger.e(TAG, e.toString());
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 32002, "Json Parsing Error."));

                finish();
            }

            // Here fragment can still be null: after a parse error, an unknown number or the case
            // 11 account check.
            return fragment;
        }
        finish();
        return null;
    }

    /**
     * Puts f into the container without a back-stack entry. An empty container gets add with the
     * class name as tag, which the findFragmentByTag lookups in onBackPressed rely on; an occupied
     * one gets replace with no tag. For a top-level class getName and getCanonicalName give the
     * same string, so both kinds of lookup match.
     */
    private void addFragment(Fragment f) {
        if(f == null) {
            StoveLogger.e(TAG, "fragment is null");
            finish();

            return;
        }

        Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
        if (curFragment == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.palmple_container, f, f.getClass().getName()).
                    commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.palmple_container, f)
                    .commit();
        }
    }

    /**
     * Routes the back key. With back-stack entries, the container's terms or connect fragments
     * handle back themselves (matched by class name), then the ResetPasswordFragment case, then
     * the default pop. With an empty stack, each tagged fragment found is handled in turn, and the
     * container fragment gets a final chance by class name.
     */
    @Override
    public void onBackPressed() {
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount > 0) {
            try {
                // A null current fragment throws here; the empty catch then skips the per-fragment
                // handling and falls through to the back-stack checks.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
                String currentFragmentName = current.getClass().getName();
                if (currentFragmentName.contains("UserAgreeNewFragment")) {
                    UserAgreeNewFragment userAgreeNewFragment = (UserAgreeNewFragment) current;
                    if (userAgreeNewFragment != null) {
                        userAgreeNewFragment.onBackPressed();
                        return;
                    }
                }else if (currentFragmentName.contains("ConnectOverwriteFragment")) {
                    ConnectOverwriteFragment connectOverwriteFragment = (ConnectOverwriteFragment) current;
                    if (connectOverwriteFragment != null) {
                        connectOverwriteFragment.goBack();
                        return;
                    }
                }else if (currentFragmentName.contains("ConnectCharacterTransferFragment")) {
                    ConnectCharacterTransferFragment fragment = (ConnectCharacterTransferFragment) current;
                    if (fragment != null) {
                        fragment.goBack();
                        return;
                    }
                }else if (currentFragmentName.contains("ConnectCharacterOverwriteFragment")) {
                    ConnectCharacterOverwriteFragment fragment = (ConnectCharacterOverwriteFragment) current;
                    if (fragment != null) {
                        fragment.goBack();
                        return;
                    }
                }
            } catch (Exception e) {
            }

            // The top entry is read; only when it is named after AccountFragment can a tagged
            // ResetPasswordFragment take the back press, and only while it is not already going
            // back and shows its confirm view.
            FragmentManager.BackStackEntry bse = getSupportFragmentManager().getBackStackEntryAt(stackCount - 1);
            if (bse.getName() != null && bse.getName().equalsIgnoreCase(AccountFragment.class.getName())) {
                ResetPasswordFragment fragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(ResetPasswordFragment.class.getName());
                if (fragment != null) {
                    if (!fragment.isBack() && fragment.isConfirmView()) {
                        fragment.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            // The lookups find only fragments added under their class name as tag, such as the
            // first fragment from addFragment. Each non-null one is handled on its own, so more
            // than one action can run for a single press; for Settings, WebView and OfferWall the
            // default handler runs, which with an empty stack finishes the activity.
            SettingFragment sf = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
            WebViewFragment wf = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
            PopupNoticeFragment pf = (PopupNoticeFragment) getSupportFragmentManager().findFragmentByTag(PopupNoticeFragment.class.getName());
            AdsPopupFragment af = (AdsPopupFragment) getSupportFragmentManager().findFragmentByTag(AdsPopupFragment.class.getName());
            CrossPromotionFragment cf = (CrossPromotionFragment) getSupportFragmentManager().findFragmentByTag(CrossPromotionFragment.class.getName());
            MyCardIabFragment mf = (MyCardIabFragment) getSupportFragmentManager().findFragmentByTag(MyCardIabFragment.class.getCanonicalName());
            OfferWallFragment ow = (OfferWallFragment) getSupportFragmentManager().findFragmentByTag(OfferWallFragment.class.getCanonicalName());
            LoadAccountLoginByEmailFragment lf = (LoadAccountLoginByEmailFragment) getSupportFragmentManager().findFragmentByTag(LoadAccountLoginByEmailFragment.class.getCanonicalName());
            UserAgreeNewFragment uaf = (UserAgreeNewFragment) getSupportFragmentManager().findFragmentByTag(UserAgreeNewFragment.class.getCanonicalName());
            if (uaf != null) {
                uaf.onBackPressed();
            }
            if (sf != null) {
                super.onBackPressed();
            }

            if (wf != null) {
                super.onBackPressed();
            }

            if (pf != null) {
                pf.close(true);
            }

            if (af != null) {
                af.nextUrl();
            }

            if (cf != null) {
                cf.close();
            }

            if (mf != null) {
                mf.onBackPressed();
            }

            if (ow != null) {
                super.onBackPressed();
            }

            if(lf != null){
                lf.onBackPressed();
            }

            // Last, the fragment in the container gets a chance to handle back by class name. An
            // empty container falls back to the default handler.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
            if (f == null) {
                super.onBackPressed();
                return;
            }
            if(f.getClass().getName().contains(StartFragment.class.getName())){
                ((StartFragment)f).onBackPressed();
            } else if(f.getClass().getName().contains(JoinFragment.class.getName())){
                ((JoinFragment)f).onBackPressed();
            } else if(f.getClass().getName().contains(LoginFragment.class.getName())) {
                ((LoginFragment) f).onBackPressed();
            } else if(f.getClass().getName().contains(EasyLoginFragment.class.getName())) {
                ((EasyLoginFragment) f).onBackPressed();
            }
        }
    }

    /**
     * Forwards the result to every fragment the manager holds, not only the one in the container,
     * then to the Facebook callback manager. Only the share request code is handled here:
     * RESULT_OK reports id 20 with code 0, anything else reports -1, and the activity finishes in
     * both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        StoveLogger.d(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (mFbManager != null) {
            mFbManager.onActivityResult(requestCode, resultCode, data);
        }

        if (REQUEST_PLUS_SHARE == requestCode) {
            if (resultCode == RESULT_OK) {
                StoveNotifier.notifyBaseModel(new BaseResult(20, requestId, 0, "Success"));

                finish();
            } else {
                StoveNotifier.notifyBaseModel(new BaseResult(20, requestId, -1, "Fail"));

                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The heartbeat runs only for a logged-in member (member number above 0) with heartbeat
        // available, and only while the container holds a fragment other than the load-account,
        // update, ban and notice screens; an empty container starts nothing.
        if (Stove.getMemberNo() > 0 && Stove.isHeartbeatAvailable()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
            if (fragment != null && !(fragment instanceof LoadAccountFragment)
                    && !(fragment instanceof LoadAccountLoginByEmailFragment)
                    && !(fragment instanceof UpdateFragment) && !(fragment instanceof BanFragment) && !(fragment instanceof NoticeFragment)) {
                StoveLogger.i(TAG, "onResume() -> enableHeartbeatService!");

                StoveServiceUtil.getInstance().enableHeartbeatService(getApplicationContext(), true, Stove.canRestoreBilling());
            }
        }

        // onPause sets the field to null, so each resume creates a new receiver to register.
        if (promotionBillingReceiver == null) {
            promotionBillingReceiver = new PromotionBillingReceiver();
        }

        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // The Play Store sends it from another app, so the receiver is exported (a flag Android 14 requires).
        ContextCompat.registerReceiver(this, promotionBillingReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Suppresses the exit animation when leaving, matching the call in onCreate.
        overridePendingTransition(0, 0);

        // Unlike onResume, the heartbeat is stopped for any logged-in member whatever screen is
        // showing.
        if (Stove.getMemberNo() > 0) {
            StoveLogger.i(TAG, "onPause() -> disableHeartbeatService!");

            StoveServiceUtil.getInstance().disableHeartbeatService(getApplicationContext());
        }

        // Balances the registration made in onResume, which runs before every onPause.
        unregisterReceiver(promotionBillingReceiver);
        promotionBillingReceiver = null;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the shared alert before super.onDestroy stops its window from outliving the
        // activity.
        if (mStoveAlertDialog != null) {
            mStoveAlertDialog.dismiss();
            mStoveAlertDialog = null;
        }

        // Clears the StoveSdk view listener so events stop reaching this activity once it is gone.
        if (StoveSdk.getInstance().getViewListener() != null) {
            StoveSdk.getInstance().setViewListener(null);
        }

        mPresenter.destroy();

        StoveLogger.d(TAG, "destory stove activity");
        if (uiNum == 13) {

            //클릭 없이 제거(화면 터치 및 뒤로 가기 등)시 처리
            switch (launchUiNum) {
                // These launch numbers are skipped; 8 and 9 are the values selectLaunchUIFragment
                // sets for the popup notice.
                case 7:
                case 8:
                case 9:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 24:
                case 25:
                case 30:
                    break;
                default:
                    // Only positive numbers are reported, so -1 (already reported) and 0 (no
                    // launch UI) are silent. Example: the web launch UI 1 closed with the back key
                    // sends code 0 with "Closed UI - 1".
                    if (launchUiNum > 0) {
                        StoveToast.showDevToast(this, "LaunchUI", 0, "Closed UI - " + launchUiNum);
                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - " + launchUiNum, launchUiNum));
                    }
                    break;
            }

        }
        // Cancels every queued request tagged TAG, such as the push-consent PUT, so Volley does
        // not deliver its reply to this finished activity.
        RequestManager.getInstance(getApplicationContext()).cancelAllFromRequestQueue(TAG);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Results for REQUEST_PERMISSION_CHECK go to StoveSdk together with the static disable-dialog
     * flag and requestId; any other code is passed to the fragment in the container, and dropped
     * when the container is empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StoveLogger.d(TAG, "onRequestPermissionsResult() - " + requestCode);

        if (requestCode != REQUEST_PERMISSION_CHECK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            StoveSdk.getInstance().requestPermissionsResult(this, isPermissionDisableDialog, requestId, permissions, grantResults);
        }
    }

    /**
     * Called by hosted fragments to switch screens; action must be non-null and is matched
     * ignoring case. Branches that swap the screen use replace without a back-stack entry, so back
     * does not return to the previous screen. An unknown action does nothing.
     */
    @Override
    public void onReceive(String requestId, String action, Object obj) {
        if (action.equalsIgnoreCase("com.palmple.action.NOTICE")) {
            // Same return-notice rule as UI 6 in layoutInit, except that this path calls finish
            // itself; outside return mode the notice is shown with info parsed from obj's text.
            if (Stove.isReturnNotice()) {
                JSONObject data = null;

                NoticeInfo info = null;
                if (obj != null) {
                    info = StoveGson.gson.fromJson(obj.toString(), NoticeInfo.class);
                }
                try {
                    // A null obj becomes an empty string, which JSONObject rejects; data then
                    // stays null and notifyCustom receives null.
                    data = new JSONObject(obj != null ? obj.toString() : "");
                    data.remove("isHeartbeat");
                } catch (Exception e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }

                if (info != null && info.isHeartbeat()) {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, 2, 0, "Check Notice", "notice_info", data);
                } else {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "notice_info", data);
                }

                finish();
            } else {
                NoticeFragment fragment = new NoticeFragment();
                fragment.setNoticeInfo(requestId, StoveGson.gson.fromJson(obj != null ? obj.toString() : "", NoticeInfo.class));
                getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
            }
        } else if (action.equalsIgnoreCase("com.palmple.action.BAN")) {
            // The ban screen gets the request id and obj's text as its message, or an empty string
            // when obj is null.
            Bundle bundle = new Bundle();
            bundle.putString("palmple_requestid", requestId);
            bundle.putString("palmple_message", obj != null ? obj.toString() : "");

            Fragment fragment = new BanFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
        } else if (action.equalsIgnoreCase("com.palmple.action.UPDATE")) {
            Fragment fragment = null;
            // Same three cases as UI 7: a heartbeat update is reported with id 32 and finishes,
            // update_code 1 stores the info and shows UpdateFragment, and anything else reports
            // 39004 and finishes. Outside return mode the parsed info is set on the fragment
            // directly instead of through Stove.
            if (Stove.isReturnNotice()) {
                UpdateInfo info = null;
                if (obj != null) {
                    info = StoveGson.gson.fromJson(obj.toString(), UpdateInfo.class);
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(obj != null ? obj.toString() : "");
                    data.remove("isHeartbeat");
                } catch (Exception e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }

                if (info != null && info.isHeartbeat()) {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, 32, 0, "Check Notice", "update_info", data);

                    finish();
                } else if (info != null && info.getUpdate_code() == 1) {
                    Stove.setUpdateInfo(info);
                    fragment = new UpdateFragment();
                } else {
                    Stove.logoutWithHeartBeat(this);

                    StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "update_info", data);

                    finish();
                }
            } else {
                fragment = new UpdateFragment();
                ((UpdateFragment) fragment).setUpdateInfo(StoveGson.gson.fromJson(obj != null ? obj.toString() : "", UpdateInfo.class));
            }
            // The current account's refresh token is saved in every update case, including those
            // that finish.
            if (Stove.getAccountInfo() != null) {
                StoveShare.setLoginRefreshToken(this, Stove.getAccountInfo().getRefresh_token());
            }
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
            }
        } else if (action.equalsIgnoreCase("com.palmple.action.TERMS")) {
            // obj must be null or a Bundle. Its keys are merged after uiID 1 and term type 2, so
            // obj can replace those two values.
            Fragment fragment = new UserAgreeNewFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("uiID", 1);
            arguments.putInt("stove_term_type", 2);
            if (obj != null) {
                arguments.putAll((Bundle) obj);
            }
            fragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
        } else if (action.equalsIgnoreCase("com.palmple.action.SLEEP")) {
            // Unlike UI 99, this uses the current session's member number and token, and result 0
            // triggers a plain auto-login. Other results show the message (except for 39003 or an
            // empty message) and log out, but leave the activity open.
            StoveUtils.FragmentAlert.newInstance(requestId, Stove.getMemberNo(), Stove.getAccessToken(getApplicationContext()), new StoveUtils.OnSleepAccountListener() {

                @Override
                public void onAwake(int resultCode, String message) {
                    if (resultCode == 0) {
                        mPresenter.requestAutologin(true);
                    } else {
                        if (resultCode != 39003 && !TextUtils.isEmpty(message)) {
                            StoveUtils.showAlert(StoveActivity.this, "", message);
                        }

                        Stove.logout(StoveActivity.this);
                    }
                }
            }).show(getSupportFragmentManager(), "dialog");
        } else if (action.equalsIgnoreCase("com.palmple.action.TERMS_GUEST")) {
            Bundle arguments = new Bundle();
            arguments.putInt("uiID", 21);
            arguments.putInt("stove_term_type", 1);

            Fragment fragment = new UserAgreeNewFragment();
            fragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
        } else if (action.equalsIgnoreCase("com.palmple.action.TERMS_JOIN")) {
            // Any obj that is not a Bundle is ignored. Here obj's keys go in first and uiID 25 and
            // term type 1 are written over them, the reverse of the TERMS branch.
            if(obj instanceof Bundle) {
                Bundle arguments = new Bundle();
                arguments.putAll((Bundle) obj);
                arguments.putInt("uiID", 25);
                arguments.putInt("stove_term_type", 1);

                Fragment fragment = new UserAgreeNewFragment();
                fragment.setArguments(arguments);

                getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
            }
        } else if (action.equalsIgnoreCase("com.palmple.action.CHANGE_PASSWD")) {
            ChangePasswdFragment changePasswdFragment = new ChangePasswdFragment();
            Bundle arg = new Bundle();
            arg.putString("palmple_requestid", requestId);

            changePasswdFragment.setArguments(arg);

            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, changePasswdFragment).commit();
        } else if (action.equalsIgnoreCase("com.palmple.action.LOGIN")) {
            // LOGIN always shows StartFragment, while START chooses between the easy-login and
            // start screens based on the stored recent logins.
            Fragment fragment = new StartFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
        } else if (action.equalsIgnoreCase("com.palmple.action.START")) {
            ArrayList<AccountInfo> recentList = StoveLoginInfoManager.getRecentLoginInfo(StoveActivity.this, true);

            Fragment fragment = null;
            if (recentList != null && recentList.size() > 0) {
                EasyLoginFragment easyLoginFragment = new EasyLoginFragment();
                easyLoginFragment.setRecentLoginList(recentList);
                fragment = easyLoginFragment;
            } else {
                fragment = new StartFragment();
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, fragment).commit();
        } else if (action.equalsIgnoreCase("com.palmple.action.PUSH")) {
            dialogPushAgree();
        }
    }


    /**
     * Reports a login to the caller. Null info reports only the code and message and leaves the
     * activity open. Otherwise the refresh token and login type are saved, the account is kept in
     * the recent list for types 1, 10, 2, 9, 6 and 3 (the list EasyLoginFragment is built from) or
     * saved as the guest token for type 0, and LoginInfo plus Stove's stored update info are sent
     * before the activity finishes.
     */
    protected void notifyLogin(Context context, String requestId, int resultCode, String message, AccountInfo info) {
        UpdateInfo update_info = Stove.getUpdateInfo();

        if (info == null) {
            StoveToast.showDevToast(context, "Login", resultCode, message);

            StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message));
        } else {
            StoveShare.setLoginRefreshToken(context, info.getRefresh_token());
            StoveShare.setLoginType(context, info.getAccount_type());

            LoginInfo loginData = new LoginInfo();
            loginData.setAccountType(info.getAccount_type());

            switch(info.getAccount_type()) {
                case 1:
                case 10:
                case 2:
                case 9:
                case 6:
                case 3:
                    StoveLoginInfoManager.addRecentLoginInfo(context, info, true);
                    break;

                case 0:
                    StoveShare.setGuestRefreshToken(context, info.getRefresh_token());
                    break;

                default:
                    break;
            }

            // A null or empty member id is sent as "", so the caller never receives null in that
            // field.
            if (TextUtils.isEmpty(info.getMemberId())) {
                loginData.setMemberId("");
            } else {
                loginData.setMemberId(info.getMemberId());
            }
            loginData.setMemberNo(info.getMember_no());
            loginData.setNickname(info.getAccount_nickname());
            loginData.setProfileImgUrl(info.getProfile_img_url());
            loginData.setGame_access_token(info.getGame_access_token());
            loginData.setEmail(info.getEmail());
            loginData.setEmail_verify_yn(info.getEmail_verify_yn());
            loginData.setPerson_verify_yn(info.getPerson_verify_yn());
            loginData.setCountry_cd(info.getCountry_cd());

            StoveToast.showDevToast(context, "Login", resultCode, message);

            StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message, loginData, update_info));

            // Skips finish when the activity is already finishing, for example when another path
            // finished it first.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives SDK-wide events while this activity is registered with StoveSdk.
     */
    StoveCoreInterface.StoveEventListener stoveEventListener = new StoveCoreInterface.StoveEventListener() {

        @Override
        public void notifyStoveEvent(int returnCode, String returnMessage, int status, boolean fromHeartbeat) {
            // Without the SDK's own alert the event goes straight to the caller; the listener is
            // detached so no further events reach this instance, and the activity finishes. With
            // the alert, reporting waits for the user to confirm.
            if (!Stove.useStoveAlertDialog()) {
                StoveNotifier.notifyEventResult(returnCode, returnMessage, status, fromHeartbeat);
                StoveSdk.getInstance().setViewListener(null);

                finish();
            } else {
                showStoveAlertDialog(returnCode, returnMessage, status, fromHeartbeat);
            }
        }

        @Override
        public void closeView() {
            finish();
        }
    };

    /**
     * Used by UI 100, whose message carries no status, so -1 is passed as the status.
     */
    private void showStoveAlertDialog(final int returnCode, final String returnMessage, final boolean fromHeartbeat) {
        showStoveAlertDialog(returnCode, returnMessage, -1, fromHeartbeat);
    }

    private void showStoveAlertDialog(final int returnCode, final String returnMessage, final int status, final boolean fromHeartbeat) {
        // The dialog is created once and kept; a later event while it exists only updates its
        // message and button listener.
        if (mStoveAlertDialog == null) {
            mStoveAlertDialog = new AlertDialog.Builder(this).create();
        }

        mStoveAlertDialog.setMessage(returnMessage);
        mStoveAlertDialog.setCancelable(false);

        mStoveAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.passwordreset_alert_notice_changepassword_button_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is cleared before reporting, so any later event builds a new dialog
                // instead of reusing this dismissed one.
                mStoveAlertDialog = null;

                StoveNotifier.notifyEventResult(returnCode, returnMessage, status, fromHeartbeat);
                StoveSdk.getInstance().setViewListener(null);

                dialog.dismiss();

                finish();
            }
        });

        // Showing only when hidden lets a second event update the text of a dialog already on
        // screen without showing it twice.
        if (!mStoveAlertDialog.isShowing()) {
            mStoveAlertDialog.show();
        }
    }

    /**
     * UI 24. The session is logged out and marked logged out before the message is parsed, so even
     * a bad message ends the login. Both buttons report the same event with fromHeartbeat true;
     * the second also opens the notice URL. A null message, non-JSON text or a missing
     * "notice_info" throws, which logs, sends error 1000, reports 39001 and finishes.
     */
    private void showNoticeDialog() {
        try {
            Stove.logout(this);

            Stove.setLogin(false);

            requestId = getIntent().getStringExtra("palmple_requestid");
            String message = getIntent().getStringExtra("palmple_message");

            JSONObject jMsg = new JSONObject(message);
            final int returnCode = jMsg.optInt("return_code");
            final String returnMessage = jMsg.optString("return_message");

            JSONObject data = jMsg.optJSONObject("notice_info");

            NoticeInfo notice = StoveGson.gson.fromJson(data.toString(), NoticeInfo.class);
            final String noticeUrl = notice.getNotice_url();

            StoveUtils.showStoveAuthRestrictionDialog(StoveActivity.this, notice,

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StoveNotifier.notifyEventResult(returnCode, returnMessage, true);

                            dialog.dismiss();
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StoveNotifier.notifyEventResult(returnCode, returnMessage, true);

                            StoveUtils.openNewWebPage(StoveActivity.this, noticeUrl);

                            dialog.dismiss();
                            finish();
                        }
                    });
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            StoveLogUtil.sendNetworkError(this, 1000, e.getMessage());

            StoveNotifier.notifyEventResult(39001, "Network Error", true);

            finish();
        }
    }

    /**
     * UI 27. The event state is set to true before branching. Only return code 40304 waits for the
     * user in a dialog; every other code is reported at once and the activity finishes. A message
     * that is null or not JSON reports 39202.
     */
    private void showHeartbeatDialog() {
        try {
            requestId = getIntent().getStringExtra("palmple_requestid");
            String msg = getIntent().getStringExtra("palmple_message");

            JSONObject jMsg = new JSONObject(msg);
            final int returnCode = jMsg.optInt("return_code");
            final String returnMessage = jMsg.optString("return_message");
            final int status = jMsg.optInt("status");

            StoveLogger.i(TAG, "showHeartbeatDialog  returnCode : " + returnCode +"  returnMessage : " + returnMessage);

            Stove.setStoveEventState(true);

            //리턴코드별 예외처리.
            if (returnCode == 40304) {
                showWithdrawDialog(returnCode, returnMessage, status);
            } else {
                StoveNotifier.notifyEventResult(returnCode, returnMessage, status, true);
                finish();
            }
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            StoveNotifier.notifyEventResult(39202, "Invalid Data", true);
            finish();
        }
    }

    /**
     * Not cancelable, so the result is reported only when the confirm button is pressed. When the
     * activity is already finishing the dialog is not shown, and nothing is reported from here.
     */
    private void showWithdrawDialog(final int returnCode, final String returnMessage, final int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.logout_by_withdrawn_done));
        builder.setPositiveButton(
                getResources().getString(R.string.setting_alert_notice_logout_button_confirm)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoveNotifier.notifyEventResult(returnCode, returnMessage, status, true);
                        dialog.dismiss();
                        finish();
                    }
                }
        );

        if (!StoveActivity.this.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Sends a fixed view action when shown and a click action on confirm. The confirm button
     * follows the same three cases as the withdrawal popup close in UI 30 but reports 10178:
     * return-notice mode and guest-start or login-module launches log out, report and finish;
     * other cases show the easy-login or start screen.
     */
    private void showWithdrawnMemberDialog(final boolean is_login_module, final String returnMessage) {
        StoveUtils.sendFixedAction(this, "view.signin.noti.withdraw");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.login_alert_notice_unregister_confirm_description));
        builder.setPositiveButton(
                getResources().getString(R.string.common_ui_button_punishconfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoveUtils.sendFixedAction(StoveActivity.this, "click.signin.noti.withdraw.close");
                        dialog.dismiss();

                        if (Stove.isReturnNotice()) {
                            Stove.logout(getApplicationContext());
                            StoveNotifier.notifyLogin(new LoginModel(requestId, 10178, returnMessage));
                            finish();
                        } else if (!Stove.isGuestStartMode() && !is_login_module) {
                            // The recent-login list decides the screen: at least one stored
                            // account gives EasyLoginFragment, none gives StartFragment.
                            ArrayList<AccountInfo> recentList = StoveLoginInfoManager.getRecentLoginInfo(StoveActivity.this, true);

                            Fragment fragment = null;
                            if (recentList != null && recentList.size() > 0) {
                                EasyLoginFragment easyLoginFragment = new EasyLoginFragment();
                                easyLoginFragment.setRecentLoginList(recentList);
                                fragment = easyLoginFragment;
                            } else {
                                fragment = new StartFragment();
                            }

                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.palmple_container, fragment)
                                    .commit();
                        } else {
                            Stove.logout(getApplicationContext());
                            StoveNotifier.notifyLogin(new LoginModel(requestId, 10178, returnMessage));
                            finish();
                        }

                    }
                }
        );

        if (!StoveActivity.this.isFinishing()) {
            builder.show();
        }
    }

}
