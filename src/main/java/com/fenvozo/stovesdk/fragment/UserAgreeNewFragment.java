/*
 * Shows a terms-agreement screen that loads the terms list from the server, lets the user check
 * each entry, and then either submits the agreements or passes them on to a sign-up or
 * registration step. On first view creation callApiGetTerms fetches the list and setData groups
 * the entries by service id, sorts them, pairs SERVICE and USEAGREE entries outside "KR", and
 * fills a ListView through TermsAdapter. Adapter check events show dated push-consent messages and
 * re-evaluate the start button, which is enabled only when all required terms are agreed. Pressing
 * it, or receiving an empty list, runs goNext, which branches on the "uiID" argument: 1 posts the
 * agreements, 25 continues a join, and 22 opens RegisterFragment. mValue and mAdapter outlive view
 * rebuilds, so a configuration change redraws from mValue without fetching again.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.adapter.TermsAdapter;
import com.fenvozo.stovesdk.adapter.TermsAdapterListener;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.models.UserInfo;
import com.fenvozo.stovesdkcore.models.new_terms.GetTerms;
import com.fenvozo.stovesdkcore.models.new_terms.SetTerms;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreeNewFragment extends StoveCoreFragment
{
    private final String TAG = UserAgreeNewFragment.class.getSimpleName();

    /**
     * Set in onAttach and used for requests, progress bars, toasts and layout inflation, so it is
     * null before the fragment is attached.
     */
    private Context mContext;

    /**
     * These three views are looked up again on every init call, so after a configuration change
     * they point at the newly inflated layout rather than the discarded one.
     */
    private LinearLayout mContainer = null;
    private Button mBtnStart = null;
    private TextView mTxtAnimationMessage = null;
    /**
     * Created lazily in setData and then reused; once it is non-null, init redraws from mValue
     * instead of calling the server again.
     */
    private TermsAdapter mAdapter = null;
    /**
     * The unmodified value from the last successful fetch; setData edits only a copy, so this
     * keeps the server's titles and every USEAGREE entry for getDataForSetTerms and
     * getTermsInfoTitle.
     */
    private GetTerms.Value mValue = null;
    private boolean mIsTransfer = false;
    /**
     * Defaults to CONNECT; setLoadType or a "load_type" argument can replace it, and it picks the
     * result routing in callApiSetTerms and the request made by requestTransfer.
     */
    private LoadAccountFragment.LoadType mLoadType = LoadAccountFragment.LoadType.CONNECT;

    private boolean mIsModule = false;

    /**
     * Created in onCreate and released in onDestroy; it performs the join and transfer requests
     * and the login-info saving for this screen.
     */
    private SocialLoginPresenter mPresenter;
    /**
     * Set from the response's guest_push_popup_use_yn; when it is "Y" the list is skipped and only
     * a yes/no push dialog is shown.
     */
    private boolean mUseGuestPushPopup = false;
    private String mAge;

    /**
     * Passed on to RegisterFragment and, for uiID 22, decides whether backing out reports a
     * canceled task.
     */
    private boolean mTransferModuleUseUI = false;

    /**
     * These type names are matched by hasTermsType as "|" plus the type inside terms_type_id,
     * case-insensitively.
     */
    private final String TERMS_TYPE_SERVICE = "SERVICE";
    private final String TERMS_TYPE_USEAGREE = "USEAGREE";
    private final String TERMS_TYPE_PUSH = "PUSH";
    private final String TERMS_TYPE_NIGHTPUSH = "NIGHTPUSH";

    //플레이게임즈 게스트가입시
    private boolean mIsPlayGameGuest = false;
    /**
     * Used with mIsPlayGameGuest to call requestJoin with this code instead of a plain guest join.
     */
    private String mAuthCode;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Stored only to be forwarded to JoinFragment, and only when it is non-empty at the moment the
     * join screen is built.
     */
    public void setAge(String age)
    {
        mAge = age;
    }

    /**
     * If the arguments contain a recognised "load_type", onCreate later overwrites the value set
     * here.
     */
    public void setLoadType(LoadAccountFragment.LoadType loadType)
    {
        this.mLoadType = loadType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StoveLogger.d(TAG, "onCreate()");

        StoveUtils.sendFixedAction(getActivity(), "view.signup.terms");

        // The presenter is built before the arguments are read so that the transfer and module
        // flags can be passed to it below.
        mPresenter = new SocialLoginPresenter(getActivity());
        mPresenter.setUseUI(true);

        if (getArguments() != null)
        {
            if (getArguments().containsKey("stove_transfer") == true) mIsTransfer = getArguments().getBoolean("stove_transfer");
            if (getArguments().containsKey("stove_is_module_menu") == true)
                mIsModule = getArguments().getBoolean("stove_is_module_menu", false);
            if (getArguments().containsKey("stove_module_ui_transfer")) mTransferModuleUseUI = getArguments().getBoolean("stove_module_ui_transfer");
            //플레이게임즈 게스트가입시
            if (getArguments().containsKey("stove_is_play_game_guest") == true) mIsPlayGameGuest = getArguments().getBoolean("stove_is_play_game_guest");
            if (getArguments().containsKey("stove_play_game_auth_code") == true) mAuthCode = getArguments().getString("stove_play_game_auth_code");


            // The argument is compared by string against enum names, so an unrecognised string
            // leaves mLoadType as it was, either the default CONNECT or the value from
            // setLoadType.
            if (getArguments().containsKey("load_type"))
            {
                if (getArguments().get("load_type").equals(LoadAccountFragment.LoadType.CONNECT_CHARACTER.name()) == true)
                {
                    this.mLoadType = LoadAccountFragment.LoadType.CONNECT_CHARACTER;
                }
                else if (getArguments().get("load_type").equals(LoadAccountFragment.LoadType.CONNECT.name()) == true)
                {
                    this.mLoadType = LoadAccountFragment.LoadType.CONNECT;
                }
                else if (getArguments().get("load_type").equals(LoadAccountFragment.LoadType.LOAD.name()) == true)
                {
                    this.mLoadType = LoadAccountFragment.LoadType.LOAD;
                }
            }

            // The presenter receives these flags only when arguments exist; without arguments it
            // keeps its own defaults.
            mPresenter.setTransfer(mIsTransfer);
            mPresenter.setLoginModule(mIsModule);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        StoveLogger.d(TAG, "onCreateView()");
        // The request id comes from the host activity's intent extra "palmple_requestid" and is
        // null when the extra is absent.
        if (getActivity().getIntent() != null)
        {
            mPresenter.setRequestId(getRequestId());
        }

        View view = inflater.inflate(R.layout.fragment_new_terms, container, false);
        // The terms area stays hidden until setData has filled the list; only the non-empty branch
        // of setData makes it visible again.
        View layoutNewTerm = view.findViewById(R.id.layoutNewTerms);
        layoutNewTerm.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        StoveLogger.d(TAG, "onViewCreated()");

        init(view);
    }

    /**
     * Runs after each view creation and after each configuration-driven rebuild, and always leaves
     * the start button disabled with no listener until checkStartButtonEnable decides otherwise.
     */
    private void init(View rootView)
    {
        mContainer = (LinearLayout) rootView.findViewById(R.id.containerTerms);
        mContainer.removeAllViews();

        mBtnStart = (Button) rootView.findViewById(R.id.btnStart);
        mBtnStart.setEnabled(false);
        mBtnStart.setOnClickListener(null);

        mTxtAnimationMessage = (TextView) rootView.findViewById(R.id.txtAnimationMessage);

        // The first pass fetches from the server; later passes reuse mValue, which may be null if
        // no fetch has succeeded yet, in which case setData reports a failure.
        if (mAdapter == null)
        {
            callApiGetTerms();
        }
        else
        {
            setData(mValue);
        }
    }

    /**
     * Defaults to 20 when no "uiID" argument is present; 20 matches none of the 1, 25 or 22
     * branches, so goNext then does nothing and onBackPressed only finishes.
     */
    private int getUiId()
    {
        int uiId = 20;

        if (getArguments() != null && getArguments().containsKey("uiID"))
        {
            uiId = getArguments().getInt("uiID");
        }

        return uiId;
    }

    private String getRequestId()
    {
        String id = null;

        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("palmple_requestid"))
        {
            id = intent.getStringExtra("palmple_requestid");
        }

        return id;
    }

    /**
     * Defaults to 1, which isNewUser and callApiGetTerms treat as a new user fetching sign-in
     * terms without an access token.
     */
    private int getTermType()
    {
        int termType = 1;

        if (getArguments() != null && getArguments().containsKey("stove_term_type"))
        {
            termType = getArguments().getInt("stove_term_type");
        }

        return termType;
    }

    private boolean isNewUser()
    {
        return getTermType() == 1;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a missing "stove_join_type" counts as a guest,
     * just as an explicit 0 does.
     */
    private boolean isGuest()
    {
        return getArguments() != null && getArguments().getInt("stove_join_type") == 0;
    }

    /* 약관 가져오는 API */
    private void callApiGetTerms()
    {
        // Cleared first so that only a successful response sets it again; a retry after a network
        // error starts from null.
        mValue = null;

        int termType = getTermType();
        boolean isNewUser =  termType == 1;

        HashMap<String, String> headers = new HashMap<>();
        // Existing users send their stored access token, and only when it is non-empty; new users
        // send no authorization header.
        if(isNewUser == false)
        {
            String authorization = Stove.getAccessToken(mContext);
            if (TextUtils.isEmpty(authorization) != true) headers.put("authorization", authorization);
        }

        //TEST :: 해외 IP 테스트 시
        if(StoveConfig.STOVE_TEST_FLAG_TERMS_GLOBAL_IP_ADDRESS)
        {
            headers.put("x-forwarded-for", "204.79.194.0");
        }

        Locale locale = Locale.getDefault();
        if(locale != null)
        {
            // The language is lower-cased and joined to the country with a dash, so a default
            // locale of en_US gives "en-US".
            headers.put("Accept-Language", locale.getLanguage().toLowerCase() + "-" + locale.getCountry());
        }

        StoveLogger.d(TAG, "callApiGetTerms(), headers : " + headers);

        // A GET carries no payload, so the body stays an empty JSON object that is logged and
        // passed along to satisfy the request factory.
        JSONObject body = new JSONObject();
        StoveLogger.d(TAG, "callApiGetTerms(), body : " + body);

        String serviceId = OnlineSetting.getInstance().getGameId();
        // New users get the SIGNIN view area and existing users get AGREE, and callApiSetTerms
        // always posts under AGREE.
        String viewAreaCd = StoveUtils.getViewAreaCd(isNewUser ? StoveDefine.TermsTypePrefix.SIGNIN : StoveDefine.TermsTypePrefix.AGREE);
        // The path language code comes from StoveUtils.getCurrentLocale and can differ from the
        // Accept-Language header, which uses the default locale.
        String langCd = StoveUtils.getCurrentLocale(mContext).getLanguage().toLowerCase();


        // For a new user "Y" means the join type is guest; for an existing user "Y" means the
        // stored login type is 0. For example, a new user with join type 1 gets "N".
        String guestYn = isNewUser ? !isGuest() ? "N" : "Y" : StoveShare.getLoginType(mContext) == 0 ? "Y" : "N";
        String url = StoveURL.STOVE_SERVER_URL_MEMBER_GET_TERMS_NEW
                + "/service_id/" + serviceId
                + "/view_area_cd/" + viewAreaCd
                + "/lang_cd/" + langCd
                + "?platform=MOBILE"
                + "&guest_yn=" + guestYn;
        StoveLogger.d(TAG, "callApiGetTerms(), url : " + url);

        // Not cancelable; both the success and the error listener remove it first.
        StoveProgress.createProgressBar(mContext, false);

        // 0 : GET
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, "", 0, url, headers, body,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.d(TAG, "callApiGetTerms(), response : " + (response == null ? "null" : response.toString()));

                        // A null response is parsed as an empty string, which Gson turns into
                        // null, so it takes the same failure path as an unparsable body.
                        GetTerms getTerms = StoveGson.gson.fromJson((response == null ? "" : response.toString()), GetTerms.class);

                        if (getTerms != null)
                        {
                            int responseCode = getTerms.getResponse_code();
                            StoveLogger.d(TAG, "callApiGetTerms(), getTerms.getResponse_code() : " + responseCode);

                            // Only response code 0 with a value present continues; anything else
                            // reports -1 "Fail" to the login caller and closes the screen.
                            if (responseCode == 0 && getTerms.getValue() != null)
                            {
                                mValue = getTerms.getValue();
                                setData(mValue);
                            }
                            else
                            {
                                StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
                                finish();
                            }
                        }
                        else
                        {
                            StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.w(TAG, volleyError.getMessage(), volleyError);

                        // The dialog is shown only while an activity is attached and cannot be
                        // canceled, so its OK button, which starts the whole fetch again with
                        // headers rebuilt, is its only way out.
                        if (getActivity() != null)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.common_ui_label_pagetitle);
                            builder.setMessage(R.string.profilesetting_ui_alert_error_networkerror);
                            builder.setCancelable(false);
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    callApiGetTerms();
                                }
                            });
                            builder.show();
                        }
                    }
                }
        );

        RequestManager.getInstance(mContext).addToRequestQueue(request);
    }

    /* 약관 데이터 세팅 */
    private void setData(GetTerms.Value value)
    {
        StoveLogger.d(TAG, "setData()");

        // The adapter is cleared first so that a redraw does not stack new rows on top of the
        // previous ones.
        if (mAdapter != null) mAdapter.clear();

        if (value == null)
        {
            StoveLogger.d(TAG, "setData(), value is null.");

            StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
            finish();

            return;
        }

        // value의 값을 변경하지 않도록 하기 위하여 복사본을 만든다.
        GetTerms.Value copiesValue = null;
        try
        {
            // The Gson round trip makes a deep copy; the title changes, removals and sorting below
            // then affect only this copy and leave mValue as the server sent it.
            copiesValue = StoveGson.gson.fromJson(StoveGson.gson.toJson(value), GetTerms.Value.class);
        }
        catch (Exception e)
        {
            StoveLogger.w(TAG, "Value copy error.", e);
        }

        if (copiesValue == null)
        {
            StoveLogger.d(TAG, "setData(), copied value is null.");

            StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
            finish();

            return;
        }

        // 게스트 푸시 팝업 사용 여부
        mUseGuestPushPopup = "Y".equals(copiesValue.getGuest_push_popup_use_yn());
        // The guest push path returns before the adapter is created, so the list stays hidden, the
        // start button stays disabled, and the dialog's answer alone drives the guest join.
        if (mUseGuestPushPopup == true)
        {
            showGuestPushAlert(copiesValue.getTerms_info_list());
            return;
        }

        ArrayList<GetTerms.Value.TermsInfo> termsInfoList = copiesValue.getTerms_info_list();

        // A missing list is treated as empty; there are then no keys, the list is not shown, and
        // goNext runs at once.
        if (termsInfoList == null) termsInfoList = new ArrayList<>();

        // Sorting before grouping means each group inherits the ascending sort order of its
        // entries.
        sortAsc(termsInfoList);

        HashMap<String, ArrayList<GetTerms.Value.TermsInfo>> termsInfoMap = new HashMap<>();
        // keys keeps the order in which each service id first appears, since the HashMap has none;
        // sorted entries STOVE(1), GAME(2), STOVE(3) give keys [STOVE, GAME].
        ArrayList<String> keys = new ArrayList<>();

        for (GetTerms.Value.TermsInfo termsInfo : termsInfoList)
        {
            // Grouped under the upper-case id, the form the keys are looked up and compared in.
            String serviceId = termsInfo.getService_id().toUpperCase();
            if (termsInfoMap.containsKey(serviceId) == false)
            {
                termsInfoMap.put(serviceId, new ArrayList<>());
                keys.add(serviceId.toUpperCase());
            }

            termsInfoMap.get(serviceId).add(termsInfo);
        }

        StoveLogger.d(TAG, "setData(), serviceKeys : " + keys.toString());

        boolean isLocal = "KR".equals(copiesValue.getView_country_cd());
        // True for exactly one service group, whatever that group's id is; the join shortcut
        // further down also requires the id to be "STOVE".
        boolean isStoveOnly = keys.size() == 1;

        StoveLogger.d(TAG, "setData(), isLocal : " + isLocal);
        StoveLogger.d(TAG, "setData(), isStoveOnly : " + isStoveOnly);

        // Maps a SERVICE entry's terms_contents_seq_no to the USEAGREE entry merged into its row,
        // and is given to the adapter as its coupled map.
        HashMap<Integer, GetTerms.Value.TermsInfo> matchingInfoMap = new HashMap<>();

        // Outside "KR", each group's SERVICE and USEAGREE entries become one row; if a group holds
        // several of one type, the last one in sorted order wins.
        if (isLocal == false)
        {
            for (String key : keys)
            {
                ArrayList<GetTerms.Value.TermsInfo> list = termsInfoMap.get(key);
                GetTerms.Value.TermsInfo serviceInfo = null;
                GetTerms.Value.TermsInfo agreeInfo = null;

                for (GetTerms.Value.TermsInfo termsInfo : list)
                {
                    if (hasTermsType(termsInfo, TERMS_TYPE_SERVICE) == true)
                    {
                        serviceInfo = termsInfo;
                    }
                    else if (hasTermsType(termsInfo, TERMS_TYPE_USEAGREE) == true)
                    {
                        agreeInfo = termsInfo;
                    }
                }

                boolean isStoveHeader = key.equals("STOVE");
                // The merge happens only when both entries exist and an activity is attached;
                // otherwise both stay as separate rows.
                if (getActivity() != null && serviceInfo != null && agreeInfo != null)
                {
                    String title = isStoveHeader ? getActivity().getResources().getString(R.string.agree_terms_of_use_and_privacy_policy) : getActivity().getResources().getString(R.string.agree_terms_of_service_and_privacy_policy);

                    // Only the copy's title is replaced, which is why onItemClickTermsDetail looks
                    // up the server's title in mValue for the detail page.
                    serviceInfo.setTerms_title(title);
                    // The USEAGREE entry leaves the visible list but stays reachable through
                    // matchingInfoMap, and its agreement follows the SERVICE row.
                    list.remove(agreeInfo);

                    matchingInfoMap.put(serviceInfo.getTerms_contents_seq_no(), agreeInfo);
                }
            }
        }

        // 25 : 가입 화면
        if (getUiId() == 25 && isLocal == false && isStoveOnly == true && keys.get(0).equals("STOVE") == true
                && getArguments() != null && getArguments().getInt("stove_join_type") == 1)
        {
            // 글로벌 스토브 약관만 있는 스토브 가입은 회원가입 화면에서 약관을 처리한다.
            StoveLogger.d(TAG, "setData(), 회원가입 화면으로 바로 이동.");
            // This shortcut opens JoinFragment with the sorted TermsInfo list instead of bundles
            // and returns before the adapter is created, so this screen never displays its list.
            Bundle args = new Bundle();
            args.putBoolean("enable_auth_credentials", true);

            JoinFragment joinFragment = new JoinFragment();
            joinFragment.setArguments(args);
            joinFragment.setTermsInfoList(termsInfoList);
            joinFragment.setIsMainLaunch(getArguments().getBoolean("is_launch_ui", false));

            if(!TextUtils.isEmpty(mAge)){
                joinFragment.setAge(mAge);
            }

            // "is_launch_ui" chooses between a plain replace and replaceFragmentWithPopBackStack
            // under this class name, and the same choice is made in goNext.
            if(getArguments().getBoolean("is_launch_ui", false)){
                replaceFragment(R.id.palmple_container, joinFragment);
            }
            else
            {
                replaceFragmentWithPopBackStack(R.id.palmple_container, joinFragment, UserAgreeNewFragment.class.getName());
            }

            return;
        }

        // Old content is removed before a fresh list layout is inflated, so a redraw never shows
        // two lists.
        mContainer.removeAllViews();

        View root = null;
        ArrayList<GetTerms.Value.TermsInfo> temp = new ArrayList<>();
        // The local and global branches build temp the same way and differ only in the inflated
        // layout.
        if (isLocal == true)
        {
            root = LayoutInflater.from(mContext).inflate(R.layout.item_new_terms_local, null, false);
            if (isStoveOnly == true)
            {
                // With one group, temp is that group's list from the map itself; with several, it
                // is each group re-sorted and appended in keys order, e.g. STOVE(1, 3) followed by
                // GAME(2).
                temp = termsInfoMap.get(keys.get(0));
            }
            else
            {
                for (String key : keys)
                {
                    ArrayList<GetTerms.Value.TermsInfo> list = termsInfoMap.get(key);
                    sortAsc(list);

                    temp.addAll(list);
                }
            }
        }
        else
        {
            root = LayoutInflater.from(mContext).inflate(R.layout.item_new_terms_global, null, false);
            if (isStoveOnly == true)
            {
                temp = termsInfoMap.get(keys.get(0));
            }
            else
            {
                for (String key : keys)
                {
                    ArrayList<GetTerms.Value.TermsInfo> list = termsInfoMap.get(key);
                    sortAsc(list);

                    temp.addAll(list);
                }
            }
        }

        // Created before the empty check, so even an empty result leaves a non-null adapter for
        // goNext and finishIfEmptyDisplay to inspect.
        if (mAdapter == null) mAdapter = new TermsAdapter(getActivity());

        // With nothing to show, goNext runs right away without a button press and the terms area
        // stays hidden.
        if (temp.size() == 0)
        {
            goNext();
        }
        else
        {
            mAdapter.setTermsInfoList(R.layout.row_new_agreement, temp, isLocal);
            mAdapter.setCoupledMap(matchingInfoMap);
            mAdapter.setListener(new TermsAdapterListener()
            {
                @Override
                public void onItemChecked(GetTerms.Value.TermsInfo termsInfo, boolean isChecked)
                {
                    StoveLogger.d(TAG, "onItemChecked(), isChecked : " + isChecked
                            + ", termsInfoList : " + StoveGson.gson.toJson(termsInfo, GetTerms.Value.TermsInfo.class));

                    // For a PUSH entry the message depends on the prior night-push state:
                    // unchecking PUSH while night push was checked shows a toast with both dated
                    // messages, and otherwise the single PUSH message slides in.
                    if (hasTermsType(termsInfo, TERMS_TYPE_PUSH) == true)
                    {
                        // '푸시 알림에 동의합니다. (선택)' 아이템일 때
                        if (isChecked == true)
                        {
                            // '푸시 알림 수신동의 ON 일자'
                            String message = getPushAgreedMessage(true);
                            showMessageWithAnimation(mTxtAnimationMessage, message);
                        }
                        else
                        {
                            // '푸시 알림에 동의합니다. (선택)' 아이템의 체크가 해제된다면, '야간 광고성 정보 수신 동의' 아이템도 체크 해제
                            boolean isNightPushAgreed = mAdapter.isCheckedNightPushItem(termsInfo);
                            // The night-push state is read before it is forced off; otherwise
                            // isNightPushAgreed would always be false here.
                            mAdapter.setCheckedNightPushItem(termsInfo, false);

                            if (isNightPushAgreed == true)
                            {
                                // 체크가 해제되었다면 '야간 광고성 정보 수신 동의' 아이템 상태에 따라 메시지를 다르게 표시
                                // '푸시 알림 수신동의 OFF 일자 + 야간 광고성 정보 수신 동의 OFF 일자'
                                String message = getDayAndNightPushAgreedMessage(false);
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // '푸시 알림 수신동의 OFF 일자'
                                String message = getPushAgreedMessage(false);
                                showMessageWithAnimation(mTxtAnimationMessage, message);
                            }
                        }

                        // Redraws the rows so that the night-push checkbox, just cleared in the
                        // adapter, also appears unchecked.
                        mAdapter.notifyDataSetChanged();
                    }
                    else if (hasTermsType(termsInfo, TERMS_TYPE_NIGHTPUSH))
                    {
                        // '야간 광고성 정보 수신 동의 ON(OFF) 일자'
                        String message = getNightPushAgreedMessage(isChecked);
                        showMessageWithAnimation(mTxtAnimationMessage, message);
                    }

                    // '다음' 버튼 활성화 처리
                    checkStartButtonEnable();
                }

                @Override
                public void onFooterItemChecked(boolean isChecked)
                {
                    StoveLogger.d(TAG, "onFooterItemChecked(), isChecked : " + isChecked);

                    // When the list holds both a PUSH and a NIGHTPUSH entry, one toast carries
                    // both dated messages; otherwise the first push-type entry in adapter order
                    // decides the single message, and with neither no message is shown.
                    if (hasTermsTypesAll(mAdapter.getItems(), TERMS_TYPE_PUSH, TERMS_TYPE_NIGHTPUSH) == true)
                    {
                        // 전체 동의 아이템 클릭 시 '푸시 알림 수신 동의 ON(OFF)' 일자와 '야간 광고성 정보 수신 동의 ON(OFF)' 일자를 함께 출력
                        String message = getDayAndNightPushAgreedMessage(isChecked);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        for (GetTerms.Value.TermsInfo info : mAdapter.getItems())
                        {
                            if (hasTermsType(info, TERMS_TYPE_PUSH) == true)
                            {
                                // '푸시 알림 수신 동의 ON(OFF)' 일자 출력
                                String message = getPushAgreedMessage(isChecked);
                                showMessageWithAnimation(mTxtAnimationMessage, message);

                                break;
                            }
                            else if (hasTermsType(info, TERMS_TYPE_NIGHTPUSH) == true)
                            {
                                // '야간 광고성 정보 수신 동의 ON(OFF)' 일자 출력
                                String message = getNightPushAgreedMessage(isChecked);
                                showMessageWithAnimation(mTxtAnimationMessage, message);

                                break;
                            }
                        }
                    }

                    // '다음' 버튼 활성화 처리
                    checkStartButtonEnable();
                }

                @Override
                public void onItemClickTermsDetail(GetTerms.Value.TermsInfo termsInfo)
                {
                    StoveLogger.d(TAG, "onItemClickTermsDetail(), termsInfoList : "
                            + StoveGson.gson.toJson(termsInfo, GetTerms.Value.TermsInfo.class));

                    if (termsInfo == null) return;

                    // A merged SERVICE row outside "KR" carries the replacement title, so the
                    // detail page uses the server's title from mValue, found by
                    // terms_contents_seq_no.
                    if (isLocal == false && hasTermsType(termsInfo, TERMS_TYPE_SERVICE) == true)
                    {
                        String title = getTermsInfoTitle(termsInfo.getTerms_contents_seq_no());
                        showTermsDetail(title, termsInfo.getTerms_url());
                    }
                    else
                    {
                        showTermsDetail(termsInfo.getTerms_title(), termsInfo.getTerms_url());
                    }
                }
            });

            // Empty header and footer layouts are given to the adapter and added to the ListView
            // before setAdapter is called.
            ListView list = (ListView) root.findViewById(R.id.list);

            // 헤더, 푸터 뷰
            LinearLayout headerLayout = new LinearLayout(mContext);
            headerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mAdapter.setHeaderView(headerLayout);
            list.addHeaderView(headerLayout);

            LinearLayout footerLayout = new LinearLayout(mContext);
            footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mAdapter.setFooterView(footerLayout);
            list.addFooterView(footerLayout);

            list.setAdapter(mAdapter);
            // With splitting disabled, a multi-touch gesture is not divided among rows, so two
            // rows cannot be toggled by separate fingers at the same time.
            list.setMotionEventSplittingEnabled(false);

            // '다음' 버튼 활성화 처리
            checkStartButtonEnable();

            // The list is attached first and the hidden terms area is revealed afterwards, so the
            // user never sees an empty frame.
            mContainer.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            View fragment_root = getView();
            if (fragment_root != null)
            {
                View layoutNewTerm = fragment_root.findViewById(R.id.layoutNewTerms);
                if (layoutNewTerm != null) layoutNewTerm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Formats the current time with the pattern from resources in the default locale and inserts
     * it into the push on or off string.
     */
    private String getPushAgreedMessage(boolean isAgreed)
    {
        String dateFormat = getString(R.string.useragree_date_format);
        String date = new SimpleDateFormat(dateFormat).format(new Date());

        String message = isAgreed ? getString(R.string.useragree_alert_push_pushagree_on, date) : getString(R.string.useragree_alert_push_pushagree_off, date);

        return message;
    }

    private String getNightPushAgreedMessage(boolean isAgreed)
    {
        String dateFormat = getString(R.string.useragree_date_format);
        String date = new SimpleDateFormat(dateFormat).format(new Date());

        String message = isAgreed ? getString(R.string.useragree_alert_push_nightpushagree_on, date) : getString(R.string.useragree_alert_push_nightpushagree_off, date);

        return message;
    }

    /**
     * Builds both dated messages from the same timestamp and joins them with a blank line, for
     * example "push on…" then "night push on…", for a single toast.
     */
    private String getDayAndNightPushAgreedMessage(boolean isAgreed)
    {
        String dateFormat = getString(R.string.useragree_date_format);
        String date = new SimpleDateFormat(dateFormat).format(new Date());

        String dayMessage = isAgreed ? getString(R.string.useragree_alert_push_pushagree_on, date) : getString(R.string.useragree_alert_push_pushagree_off, date);
        String nightMessage = isAgreed ? getString(R.string.useragree_alert_push_nightpushagree_on, date) : getString(R.string.useragree_alert_push_nightpushagree_off, date);

        String message = dayMessage + "\n\n" + nightMessage;
        return message;
    }

    /**
     * Attaches a click listener only when every required term is agreed, so a disabled button has
     * no listener; it runs after every check change and after each list build.
     */
    private void checkStartButtonEnable()
    {
        if (mAdapter == null) return;

        boolean isAgreed = mAdapter.isAllRequiredTermsAgreed();

        mBtnStart.setEnabled(isAgreed);
        mBtnStart.setOnClickListener(isAgreed == true ? new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StoveUtils.sendFixedAction(getActivity(), "click.signup.terms");
                goNext();
            }
        }
        : null);
    }

    /**
     * Compares the long values directly instead of subtracting them, which could overflow;
     * Collections.sort is stable, so entries with equal sort values keep their server order.
     */
    private void sortAsc(ArrayList<GetTerms.Value.TermsInfo> termsList)
    {
        Collections.sort(termsList, new Comparator<GetTerms.Value.TermsInfo>()
        {
            @Override
            public int compare(GetTerms.Value.TermsInfo left, GetTerms.Value.TermsInfo right)
            {
                long leftSort = left.getSort();
                long rightSort = right.getSort();

                if (leftSort > rightSort) return 1;
                else if (leftSort < rightSort) return -1;
                else return 0;
            }
        });
    }

    /**
     * Skips silently when the title or url is empty; the url is used as a format pattern with the
     * game id, so a url holding "%s" receives that id.
     */
    private void showTermsDetail(String title, String url)
    {
        if (TextUtils.isEmpty(title) == true || TextUtils.isEmpty(url) == true) return;

        SmallWebViewFragment fragment = new SmallWebViewFragment();
        String termsUrl = String.format(url, OnlineSetting.getInstance().getGameId());
        fragment.setTitleWithUrl(title, termsUrl);
        replaceFragment(R.id.palmple_container, fragment, UserAgreeNewFragment.class.getName());
    }

    /**
     * Sets the text, slides it down into view, then slides it up and hides it; a new call restarts
     * the sequence with the new text.
     */
    private void showMessageWithAnimation(final TextView messageView, String message)
    {
        if (messageView == null || TextUtils.isEmpty(message) == true) return;

        Animation down = AnimationUtils.loadAnimation(mContext, R.anim.slide_down);
        final Animation up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        down.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                messageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                messageView.startAnimation(up);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        up.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                messageView.setVisibility(View.GONE);
                messageView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        messageView.setText(message);
        messageView.startAnimation(down);
    }

    /**
     * Used before a configuration rebuild so that a running slide does not leave the old message
     * visible.
     */
    private void clearAnimationMessage()
    {
        if (mTxtAnimationMessage != null)
        {
            mTxtAnimationMessage.clearAnimation();
            mTxtAnimationMessage.setVisibility(View.GONE);
        }
    }


    /* 약관 세팅 API */
    private void callApiSetTerms()
    {
        HashMap<String, String> headers = new HashMap<>();
        String authorization = Stove.getAccessToken(mContext);
        if (TextUtils.isEmpty(authorization) != true) headers.put("authorization", authorization);

        headers.put("Content-Type", "application/json");

        Locale locale = Locale.getDefault();
        if(locale != null)
        {
            headers.put("Accept-Language", locale.getLanguage().toLowerCase() + "-" + locale.getCountry());
        }

        StoveLogger.d(TAG, "callApiSetTerms(), headers : " + headers);

        JSONObject body = new JSONObject();

        try
        {
            String serviceId = OnlineSetting.getInstance().getGameId();
            String viewAreaCd = StoveUtils.getViewAreaCd(StoveDefine.TermsTypePrefix.AGREE);

            // 회원번호를 추가한다.
            AccountInfo accountInfo = Stove.getAccountInfo();
            // Stays -1 when there is no account info, and the request is still sent with that
            // value.
            long mMemberNo = -1;
            if (accountInfo != null)
            {
                mMemberNo = accountInfo.getMember_no();
            }

            if (accountInfo != null && getArguments() != null && getArguments().containsKey("player_id"))
            {
                accountInfo.setPlayer_id(getArguments().getString("player_id", null));
            }

            // The bundles follow mValue's server order, with each coupled USEAGREE entry placed
            // right after its SERVICE entry.
            ArrayList<Bundle> bundleList = getDataForSetTerms();

            JSONArray jsonArray = new JSONArray();
            for (Bundle bundle : bundleList)
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("terms_type_id", bundle.getString("terms_type_id"));
                jsonObject.put("view_country_cd", bundle.getString("view_country_cd"));
                jsonObject.put("version", bundle.getInt("version"));
                jsonObject.put("terms_contents_seq_no", bundle.getInt("terms_contents_seq_no"));
                jsonObject.put("agree_yn", bundle.getString("agree_yn"));

                jsonArray.put(jsonObject);
            }

            body.put("service_id", serviceId);
            body.put("view_area_cd", viewAreaCd);
            body.put("platform", "MOBILE");
            body.put("member_no", mMemberNo);
            body.put("terms_agreement_list", jsonArray);
        }
        catch (Exception e)
        {
            // If building the body fails, the warning is logged and the request still goes out
            // with whatever fields had been added before the failure.
            StoveLogger.w(TAG, "callApiSetTerms(), Can't create params body.", e);
        }

        StoveLogger.d(TAG, "callApiSetTerms(), body : " + body);

        String url = StoveURL.STOVE_SERVER_URL_MEMBER_SET_TERMS_NEW;
        StoveLogger.d(TAG, "callApiSetTerms(), url : " + url);

        StoveProgress.createProgressBar(mContext, false);

        // 1 : POST
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, "", 1, url, headers, body,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.d(TAG, "callApiSetTerms(), response : " + (response == null ? "null" : response.toString()));

                        SetTerms setTerms = StoveGson.gson.fromJson((response == null ? "" : response.toString()), SetTerms.class);

                        int resultCode = -1;
                        String result = "Fail";

                        // Success needs both a parsable response and response code 0; every other
                        // outcome is reported as -1 "Fail".
                        if (setTerms != null && setTerms.getResponse_code() == 0)
                        {
                            resultCode = 0;
                            result = "Success";
                        }

                        // Module transfers, and transfers in CONNECT or CONNECT_CHARACTER mode,
                        // report a register model; everything else reports a login result. For
                        // example, a transfer with mLoadType LOAD that is not a module takes the
                        // last branch.
                        if (mIsModule == true && mIsTransfer == true)
                        {
                            notifyRegisterModel(resultCode, result);
                        }
                        else if (mIsTransfer == true && (mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER || mLoadType == LoadAccountFragment.LoadType.CONNECT))
                        {
                            notifyRegisterModel(resultCode, result);
                        }
                        else
                        {
                            if (mLoadType == LoadAccountFragment.LoadType.LOAD)
                            {
                                Stove.setLoginAPIID(18);
                            }

                            StoveNotifier.notifyLogin(mContext, getRequestId(), resultCode, result);
                        }

                        // The screen closes after any response, successful or not.
                        finish();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.w(TAG, error.getMessage(), error);

                        // Uses the same routing condition as the success path, combined into one
                        // test, and reports -1 "Fail" either way.
                        if (mIsTransfer == true && (mIsModule == true || mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER || mLoadType == LoadAccountFragment.LoadType.CONNECT))
                        {
                            notifyRegisterModel(-1, "Fail");
                        }
                        else
                        {
                            StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
                        }

                        // Unlike the success path, the screen stays open when the list has rows,
                        // so the user can press the button again to retry.
                        finishIfEmptyDisplay();
                    }
                });

        RequestManager.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Requires terms_type_id to start with the entry's service id and to contain "|" plus the
     * type, all upper-cased; "GAME|NIGHTPUSH" matches NIGHTPUSH but not PUSH because "|PUSH" never
     * occurs in it.
     */
    private boolean hasTermsType(GetTerms.Value.TermsInfo termsInfo, String termsType)
    {
        if (termsInfo == null || TextUtils.isEmpty(termsType) == true) return false;

        String termsTypeId = termsInfo.getTerms_type_id();
        String serviceId = termsInfo.getService_id();

        if (TextUtils.isEmpty(termsTypeId) == true) return false;
        if (TextUtils.isEmpty(serviceId) == true) return false;
        if (termsTypeId.toUpperCase().startsWith(serviceId.toUpperCase()) == false) return false;

        return termsTypeId.toUpperCase().contains("|" + termsType.toUpperCase());
    }

    /**
     * Returns true only if each requested type occurs in at least one entry; an empty or null
     * list, or no types, gives false.
     */
    private boolean hasTermsTypesAll(ArrayList<GetTerms.Value.TermsInfo> termsInfoList, String... termsTypes)
    {
        if (termsInfoList == null || termsInfoList.size() == 0) return false;
        if (termsTypes == null || termsTypes.length == 0) return false;

        for (String termsType : termsTypes)
        {
            boolean hasTermsType = false;
            for (GetTerms.Value.TermsInfo termsInfo : termsInfoList)
            {
                if (hasTermsType(termsInfo, termsType) == true)
                {
                    hasTermsType = true;
                    break;
                }
            }

            if (hasTermsType == false)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads mValue rather than the adapter, so it sees every entry, including the USEAGREE entries
     * that were removed from the visible list.
     */
    private ArrayList<Bundle> getDataForSetTerms()
    {
        ArrayList<Bundle> bundleList = new ArrayList<>();

        if (mAdapter == null) return bundleList;
        if (mValue == null) return bundleList;

        ArrayList<GetTerms.Value.TermsInfo> termsInfoList = mValue.getTerms_info_list();

        if (termsInfoList == null || termsInfoList.size() == 0) return bundleList;

        boolean hasCoupledItem = mAdapter.hasCoupledItem();

        for (GetTerms.Value.TermsInfo termsInfo : termsInfoList)
        {
            // While any coupled pair exists, every USEAGREE entry is skipped here; the coupled
            // ones are added back right after their SERVICE partner.
            if (hasTermsType(termsInfo, TERMS_TYPE_USEAGREE) == true && hasCoupledItem == true) continue;

            Bundle termsInfoBundle = new Bundle();
            termsInfoBundle.putString("terms_type_id", termsInfo.getTerms_type_id());
            termsInfoBundle.putString("view_country_cd", termsInfo.getView_country_cd());
            termsInfoBundle.putInt("version", termsInfo.getVersion());
            termsInfoBundle.putInt("terms_contents_seq_no", termsInfo.getTerms_contents_seq_no());
            boolean isAgreed = mAdapter.isAgreed(termsInfo);
            termsInfoBundle.putString("agree_yn", isAgreed ? "Y" : "N");
            bundleList.add(termsInfoBundle);

            if (hasTermsType(termsInfo, TERMS_TYPE_SERVICE) == true && mAdapter.getCoupledItem(termsInfo) != null)
            {
                GetTerms.Value.TermsInfo coupledTermsInfo = mAdapter.getCoupledItem(termsInfo);

                Bundle coupledTermsInfoBundle = new Bundle();
                coupledTermsInfoBundle.putString("terms_type_id", coupledTermsInfo.getTerms_type_id());
                coupledTermsInfoBundle.putString("view_country_cd", coupledTermsInfo.getView_country_cd());
                coupledTermsInfoBundle.putInt("version", coupledTermsInfo.getVersion());
                coupledTermsInfoBundle.putInt("terms_contents_seq_no", coupledTermsInfo.getTerms_contents_seq_no());
                // The partner has no row of its own, so it takes the SERVICE row's answer; a
                // checked merged row yields "Y" for both entries.
                coupledTermsInfoBundle.putString("agree_yn", isAgreed ? "Y" : "N");
                bundleList.add(coupledTermsInfoBundle);
            }
        }

        return bundleList;
    }

    /**
     * Returns the title of the first entry in mValue with that sequence number, or an empty
     * string, which makes showTermsDetail do nothing.
     */
    private String getTermsInfoTitle(int termsContentsSeqNo)
    {
        if (mValue != null && mValue.getTerms_info_list() != null)
        {
            for (GetTerms.Value.TermsInfo termsInfo : mValue.getTerms_info_list())
            {
                if (termsInfo.getTerms_contents_seq_no() == termsContentsSeqNo) return termsInfo.getTerms_title();
            }
        }

        return "";
    }

    /* '다음' 버튼 클릭 시 분기처리 */
    private void goNext()
    {
        int uiId = getUiId();
        // 1 : 약관, 25 : 가입 약관, 22 : 정회원 전환 약관
        if (uiId == 1)
        {
            StoveLogger.d(TAG, "goNext(), 게임 첫 실행 or 약관 재동의");
            if (mAdapter == null)
            {
                StoveLogger.d(TAG, "goNext(), StoveUI.SUI_TERMS -> mAdapter is null.)");

                StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
                finish();
            }
            else if (mAdapter.getCount() == 0)
            {
                if (mIsModule == true && mIsTransfer == true)
                {
                    notifyRegisterModel(0, "Success");
                }
                else
                {
                    StoveNotifier.notifyLogin(mContext, getRequestId(), 0, "Success");
                }

                finish();
            }
            else
            {
                callApiSetTerms();
            }
        }
        else if (uiId == 25)
        {
            StoveLogger.d(TAG, "goNext(), 가입");
            if (getArguments() == null)
            {
                StoveLogger.d(TAG, "goNext(), StoveUI.SUI_TERMS_JOIN -> 'getArguments()' is null.");

                StoveNotifier.notifyLogin(mContext, getRequestId(), -1, "Fail");
                finish();
            }
            else
            {
                String requestId = getArguments().getString("stove_request_id");
                String memberId = getArguments().getString("stove_member_id");
                String password = getArguments().getString("stove_password");
                int joinType = getArguments().getInt("stove_join_type");
                String emailVerify = getArguments().getString("stove_email_verify", "N");

                String email = "";
                String accountId = "";
                String age = "";
                // The user info may be a Bundle or a UserInfo; age can only come from the Bundle
                // form and otherwise stays empty.
                if (getArguments().containsKey("stove_user_info"))
                {
                    Bundle userInfo = null;
                    Object userInfoObject = getArguments().get("stove_user_info");

                    if (userInfoObject instanceof Bundle)
                    {
                        userInfo = (Bundle) userInfoObject;
                        email = userInfo.getString("email");
                        accountId = userInfo.getString("account_id");
                        age = userInfo.getString("age");
                    }
                    else if (userInfoObject instanceof UserInfo)
                    {
                        UserInfo userInfoModel = (UserInfo) userInfoObject;
                        email = userInfoModel.getEmail();
                        accountId = userInfoModel.getAccount_id();
                    }
                }

                ArrayList<Bundle> termsInfo = getDataForSetTerms();

                // Join type 1 continues in JoinFragment with the agreement bundles, while the
                // shortcut in setData passes the unsubmitted TermsInfo list instead.
                if (joinType == 1)
                {
                    Bundle args = new Bundle();
                    args.putBoolean("enable_auth_credentials", true);

                    JoinFragment joinFragment = new JoinFragment();
                    joinFragment.setArguments(args);
                    joinFragment.setBundleList(termsInfo);
                    joinFragment.setIsMainLaunch(getArguments().getBoolean("is_launch_ui", false));

                    if(!TextUtils.isEmpty(mAge)){
                        joinFragment.setAge(mAge);
                    }

                    if(getArguments().getBoolean("is_launch_ui", false)){
                        replaceFragment(R.id.palmple_container, joinFragment);
                    }
                    else
                    {
                        replaceFragmentWithPopBackStack(R.id.palmple_container, joinFragment, UserAgreeNewFragment.class.getName());
                    }

                }
                else if (joinType == 0)
                {
                    // 플레이게임즈 게스트가입시
                    if(mIsPlayGameGuest)
                    {
                        mPresenter.setUseUI(true);
                        mPresenter.setRequestId(requestId);
                        mPresenter.requestJoin(mAuthCode, termsInfo);
                    }
                    else
                    {
                        mPresenter.setUseUI(true);
                        mPresenter.requestGuestJoin(termsInfo);
                    }
                }
                else
                {
                    // Any other join type is sent as a member join, with the transfer flag passed
                    // as 1 or 0 and the social account list taken from "stove_fb_account_info".
                    ArrayList snsAccountInfoList = getArguments().getParcelableArrayList("stove_fb_account_info");

                    mPresenter.requestJoin(memberId, password, joinType, email, accountId, age, (mIsTransfer) ? 1 : 0, emailVerify, termsInfo, snsAccountInfoList, new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            StoveProgress.destroyProgressBar();

                            // 회원가입 응답 처리
                            String alert = response.optString("return_message");
                            int returnCode = response.optInt("return_code");
                            // On return code 0 the login or transfer data is saved first, so it is
                            // in place before the screen notifies or starts a transfer.
                            if (returnCode == 0)
                            {
                                AccountInfo accountInfo = null;
                                JSONObject accountJson = response.optJSONObject("account_info");
                                if (accountJson != null)
                                {
                                    accountInfo = StoveGson.gson.fromJson(accountJson.toString(), AccountInfo.class);

                                    if (mIsTransfer == true)
                                    {
                                        // 전환인 경우 기존 게스트 정보에 계정 정보만 저장
                                        mPresenter.saveTransferInfo(response);
                                    }
                                    else
                                    {
                                        // 회원가입 성공시 로그인 정보 set
                                        mPresenter.saveLoginInfo(accountInfo, Long.parseLong(response.optString("expires_in")), response.optString("access_token"), response.optString("refresh_token"));
                                    }
                                }

                                // The flow continues only when checkNotice returns false; a
                                // transfer then starts its check request, and any other join
                                // reports the login with the parsed account info.
                                if (checkNotice(alert, response) == false)
                                {
                                    if (mIsTransfer == true)
                                    {
                                        requestTransfer();
                                    }
                                    else
                                    {
                                        notifyLogin(getActivity(), requestId, returnCode, alert, accountInfo);
                                    }
                                }
                            }
                            else if (returnCode == 10124)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(alert);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.register_alert_error_emailexist_button_login, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();

                                        FragmentManager fm = getFragmentManager();
                                        boolean hasBackStack = StoveUtils.hasFragment(fm, StartFragment.class.getName());

                                        if (hasBackStack == true)
                                        {
                                            fm.popBackStack();
                                        }
                                        else
                                        {
                                            StoveNotifier.notifyBaseModel(new BaseResult(1, requestId, returnCode, alert));

                                            finish();
                                        }
                                    }
                                });
                                builder.show();
                            }
                            else
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(alert);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        // After any other error message the screen closes only
                                        // when it has no rows, so a filled list stays open.
                                        finishIfEmptyDisplay();
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                }
            }

        }
        else if (uiId == 22)
        {
            StoveLogger.d(TAG, "goNext(), 정회원 전환 (계정 연결하기, 캐릭터 연결하기 등)");
            if (getArguments() == null)
            {
                StoveLogger.d(TAG, "goNext(), StoveUI.SUI_AGREE_REGISTER -> 'getArguments()' is null.");

                finishIfEmptyDisplay();
                return;
            }

            // Reads "stove_transfer" again from the arguments with default false, the same source
            // as mIsTransfer, to choose CONNECT or LOAD for RegisterFragment.
            String requestId = getArguments().getString("stove_request_id");
            boolean isTransfer = getArguments().getBoolean("stove_transfer", false);
            ArrayList<Bundle> termsList = getDataForSetTerms();

            RegisterFragment fragment = new RegisterFragment();
            fragment.setRequestId(requestId);
            fragment.setTermsList(termsList);
            fragment.setTransferModuleUseUI(mTransferModuleUseUI);
            if (isTransfer == true)
            {
                fragment.setLoadType(LoadAccountFragment.LoadType.CONNECT);
            }
            else
            {
                fragment.setLoadType(LoadAccountFragment.LoadType.LOAD);
            }
            replaceFragmentWithPopBackStack(R.id.palmple_container, fragment, UserAgreeNewFragment.class.getName());
        }
    }

    /**
     * Only CONNECT and CONNECT_CHARACTER start a presenter check; the progress bar is shown first
     * in every case.
     */
    private void requestTransfer()
    {
        StoveProgress.createProgressBar(getActivity(), false);

        if (mLoadType == LoadAccountFragment.LoadType.CONNECT)
        {
            mPresenter.requestTransferCheck();
        }
        else if (mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER)
        {
            mPresenter.requestCharacterOverwriteCheck();
        }
    }

    private void notifyRegisterModel(int notifyCode, String notifyResult)
    {
        AccountInfo accountInfo = Stove.getAccountInfo();

        // Any failure, including a non-zero code, is reported as -1 "Fail" under the API of the
        // success report (36 for the module, 4 otherwise), whatever code was passed in.
        if (accountInfo == null || notifyCode != 0)
        {
            StoveToast.showDevToast(getActivity(), "notifyRegisterModel", notifyCode, notifyResult);
            StoveNotifier.notifyBaseModel(new BaseResult((mIsModule == true && mIsTransfer == true) ? 36 : 4, getRequestId(), -1, "Fail"));
            return;
        }

        // StoveCore login data saving
        StoveShare.setLoginRefreshToken(getActivity(), accountInfo.getRefresh_token());
        // The refresh token and login type are saved before the switch so that they are stored for
        // every account type.
        StoveShare.setLoginType(getActivity(), accountInfo.getAccount_type());

        // RegisterModel 에 전달 될 LoginInfo 객체를 AccountInfo를 통해 set 해 준다.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccountType(accountInfo.getAccount_type());

        // The listed account types are added to the recent-login list, type 0 stores a guest
        // refresh token, and any other type gets neither.
        switch (accountInfo.getAccount_type())
        {
            case 1:
            case 10:
            case 2:
            case 9:
            case 6:
            case 3:
                StoveLoginInfoManager.addRecentLoginInfo(getActivity(), accountInfo, true);
                break;

            // 게스트
            case 0:
                StoveShare.setGuestRefreshToken(getActivity(), accountInfo.getRefresh_token());
                break;
        }

        // 회원번호, 회원 아이디, 닉네임, 프로필 이미지 URL, 게임 액세스 토큰, 이메일, 이메일 검증 여부, 본인 인증 여부, 국가 코드
        loginInfo.setMemberId(accountInfo.getMemberId());
        loginInfo.setMemberNo(accountInfo.getMember_no());
        loginInfo.setNickname(accountInfo.getAccount_nickname());
        loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
        loginInfo.setGame_access_token(accountInfo.getGame_access_token());
        loginInfo.setEmail(accountInfo.getEmail());
        loginInfo.setEmail_verify_yn(accountInfo.getEmail_verify_yn());
        loginInfo.setPerson_verify_yn(accountInfo.getPerson_verify_yn());
        loginInfo.setCountry_cd(accountInfo.getCountry_cd());

        // Module transfers report under 36, with the character list only for CONNECT_CHARACTER;
        // all other callers report under 4 with 11 and the character list.
        if (mIsModule == true && mIsTransfer == true)
        {
            RegisterModel registerModel;
            if (mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER)
            {
                ArrayList<CharacterInfoList> characterInfoList = Stove.getCharacterInfoList();
                registerModel = new RegisterModel(36, getRequestId(), 0, "Success", loginInfo, characterInfoList);
            }
            else
            {
                registerModel = new RegisterModel(36, getRequestId(), 0, "Success", loginInfo);
            }

            String resultJson = StoveGson.gson.toJson(registerModel);
            try
            {
                JSONObject jsonObject = new JSONObject(resultJson);

                // ui_num is removed only when it is present with a non-empty value; a JSON error
                // while building the object falls back to a 36 -1 "Fail" report.
                if (jsonObject.optString("ui_num", "").equalsIgnoreCase("") == false)
                {
                    jsonObject.remove("ui_num");
                }

                StoveNotifier.notifyResult(jsonObject.toString());
            }
            catch (JSONException e)
            {
                StoveLogger.w(TAG, e.getMessage(), e);
                StoveNotifier.notifyBaseModel(new BaseResult(36, getRequestId(), -1, "Fail"));
            }
        }
        else
        {
            ArrayList<CharacterInfoList> characterInfoList = Stove.getCharacterInfoList();
            RegisterModel registerModel = new RegisterModel(4, getRequestId(), 11, 0, "Success", loginInfo, characterInfoList);
            StoveNotifier.notifyResult(StoveGson.gson.toJson(registerModel));
        }
    }

    /**
     * Every entry gets the same agree_yn from the pressed button, "Y" for the positive one and "N"
     * otherwise, and the guest join runs with those bundles whichever button was pressed.
     */
    private void showGuestPushAlert(final ArrayList<GetTerms.Value.TermsInfo> termsInfoList)
    {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 1 : 동의, 0 : 거부
                int clickType = (which == DialogInterface.BUTTON_POSITIVE) ? 1 : 0;

                ArrayList<Bundle> pushAgreeInfo = new ArrayList<>();
                if (termsInfoList != null && termsInfoList.size() > 0)
                {
                    for (GetTerms.Value.TermsInfo termsInfo : termsInfoList)
                    {
                        Bundle pushData = new Bundle();
                        pushData.putString("terms_type_id", termsInfo.getTerms_type_id());
                        pushData.putString("view_country_cd", termsInfo.getView_country_cd());
                        pushData.putInt("version", termsInfo.getVersion());
                        pushData.putInt("terms_contents_seq_no", termsInfo.getTerms_contents_seq_no());
                        pushData.putString("agree_yn", ((clickType == 1) ? "Y" : "N"));

                        pushAgreeInfo.add(pushData);
                    }
                }

                mPresenter.setUseUI(true);
                mPresenter.requestGuestJoin(pushAgreeInfo);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.login_autoguest_pushagree, StoveUtils.getAppLabel(getActivity())));
        builder.setPositiveButton(R.string.login_autoguest_pushagree_button_yes, listener);
        builder.setNegativeButton(R.string.login_autoguest_pushagree_button_no, listener);
        // Not cancelable, so the guest join always follows one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * uiID 1 and 25 log out and report 39093 "Required Agreement"; uiID 22 reports a 39003 cancel
     * only when mTransferModuleUseUI is set; the screen always closes.
     */
    public void onBackPressed()
    {
        StoveLogger.d(TAG, "onBackPressed()");

        int uiId = getUiId();
        if (uiId == 1)
        {
            StoveLogger.d(TAG, "onBackPressed(), 게임 첫 실행 or 약관 재동의에서 취소 처리");
            StoveLogger.d(TAG, "onBackPressed(), StoveUI.SUI_TERMS -> finish.");

            Stove.logout(mContext);

            StoveNotifier.notifyLogin(mContext, getRequestId(), 39093, "Required Agreement");
        }
        else if (uiId == 25)
        {
            StoveLogger.d(TAG, "onBackPressed(), 가입에서 취소 처리");
            StoveLogger.d(TAG, "onBackPressed(), StoveUI.SUI_TERMS_JOIN -> finish.");

            Stove.logout(mContext);

            StoveNotifier.notifyLogin(mContext, getRequestId(), 39093, "Required Agreement");
        }
        else if (uiId == 22)
        {
            StoveLogger.d(TAG, "onBackPressed(), 정회원 전환 (계정 연결하기, 캐릭터 연결하기 등)에서 취소 처리");
            StoveLogger.d(TAG, "onBackPressed(), StoveUI.SUI_AGREE_REGISTER -> mTransferModuleUseUI : " + mTransferModuleUseUI);

            if (mTransferModuleUseUI == true)
                StoveNotifier.notifyBaseModel(new BaseResult(36, getRequestId(), 39003, "Task canceled"));
        }

        finish();
    }

    /**
     * Closes only when no adapter exists or it has no rows, so error paths leave a filled list
     * open for another attempt.
     */
    public void finishIfEmptyDisplay()
    {
        if (mAdapter == null || mAdapter.isEmpty() == true) finish();
    }

    /**
     * Rebuilds the layout in place instead of recreating the fragment; init then finds mAdapter
     * set and redraws from mValue without a new request.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        StoveLogger.d(TAG, "onConfigurationChanged()");

        super.onConfigurationChanged(newConfig);

        clearAnimationMessage();

        ViewGroup container = (ViewGroup) getView();
        container.removeAllViewsInLayout();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) getView();
        // Passing the container as root attaches the new layout to it and returns that container,
        // so init looks up its views inside the fragment's own root.
        View root = inflater.inflate(R.layout.fragment_new_terms, container);

        init(root);
    }

    @Override
    public void onDestroy()
    {
        StoveLogger.d(TAG, "onDestroy()");

        // The presenter is released before the superclass teardown, and it is not used again after
        // this point.
        mPresenter.destroy();

        super.onDestroy();
    }
}
