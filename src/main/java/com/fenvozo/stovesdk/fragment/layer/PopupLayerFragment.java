/*
 * Shows popup notices and ad banners in a WebView layer and reports how the layer ended through
 * StoveNotifier.notifyLaunchUI. onCreateView picks one of four modes from mUIID and the arguments.
 * EVENT and MANUAL each load one URL. AUTOPOPUP walks a notice list by replacing itself with a
 * fresh instance that holds the rest of the list. AUTOADSPOPUP calls the ads and auto-popup APIs
 * itself: both loader callbacks feed one shared queue with ads in front, the ADS answer gates
 * display, and nextUrl takes one item per close until the queue is empty and every API has
 * answered, when close() builds the result and removes the layer.
 */
package com.fenvozo.stovesdk.fragment.layer;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.fragment.BaseWebAppFragment;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.AdsPopupLoader;
import com.fenvozo.stovesdkcore.loader.AutoPopupLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupAds;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupState;
import com.fenvozo.stovesdkcore.models.PopupUIControl;
import com.fenvozo.stovesdkcore.models.PopupUIInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogUtil;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The WebView field mWvContent, mUIID, mFirstUrl, loadUrl and setWebView used below come from
 * BaseWebAppFragment.
 */
public class PopupLayerFragment extends BaseWebAppFragment {

	private final String TAG = "PopupLayerFragment";

	/**
	 * Read from the "palmple_requestid" argument and passed back in every LaunchUIModel this
	 * fragment sends.
	 */
	private String requestId = "";

	private Button mCloseWithDisallowed;
	/**
	 * Captured in layoutInit before any setText call, so applyPopupUIComponent can put back the
	 * layout's own label after it has shown the seven-day text.
	 */
	private CharSequence mDefaultDisallowedLabel = null;

	// NavigationBar
	private ImageButton mIbBack = null;
	private ImageButton mIbForward = null;
	private ImageButton mIbRefresh = null;
	private ImageButton mIbHome = null;
	private LinearLayout mAdsPopupWebViewContainer = null;
	private View mPopupNavigationContainer = null;

	// Bundle & parameter
	private boolean mAdsOnly = false;
	/**
	 * Keyed by API_TYPE.name(), with one state per API call made in AUTOADSPOPUP mode;
	 * requestAdsAutoPopup rebuilds it. isApiFinished and needWait read it to decide when to show
	 * or close, and close() reads every entry to build the result.
	 */
	private HashMap<String, PopupState> mPopupStateMap = new HashMap<>();
	/**
	 * Queue of items still to show, mixing PopupAds and NoticeListInfo objects. Loader callbacks
	 * add to it and nextUrl takes from the head, both while holding a lock on the list itself.
	 */
	private ArrayList<Object> mPopupList = new ArrayList<>();
	/**
	 * True while an item is on screen, so a second API answer only enlarges the queue instead of
	 * starting a second display chain.
	 */
	private AtomicBoolean mIsShowing = new AtomicBoolean(false);

	private boolean mIsMenuHidden = true;
	/**
	 * The item now shown in AUTOADSPOPUP mode; the disallow button checks its type to choose which
	 * hide time to store.
	 */
	private Object mTargetModel = null;
	/**
	 * Number of days the current notice stays hidden after the disallow button is pressed: 1
	 * unless the popup UI info asks for 7.
	 */
	private int mCloseWithDisallowedDay = 1;

	private AutoPopupLoader mAutoPopupLoader = null;
	private AdsPopupLoader mAdsPopupLoader = null;
	private OnCloseButtonImageListener mOnCloseButtonImageListener = null;

	private PopupUIInfo mPopupUIInfo;

	private String mNoticeUrl = "";
	private String mEventPopupUrl = "";
	/**
	 * Notice list for AUTOPOPUP mode. Index 0 is the notice this instance shows, and
	 * close(boolean) and nextPopup rely on that.
	 */
	private ArrayList<NoticeListInfo> noticeList = new ArrayList<>();

	// Flag
	@SuppressWarnings("all")
	public enum PopupType {AUTOPOPUP, MANUAL, EVENT, AUTOADSPOPUP}

	/**
	 * Defaults to AUTOPOPUP; onCreateView sets it from mUIID and the adsOnly argument.
	 */
	private PopupType mPopupType = PopupType.AUTOPOPUP;

	public void setOnCloseButtonImageListener(OnCloseButtonImageListener l) {
		mOnCloseButtonImageListener = l;
	}

	/**
	 * mUIID 1 selects EVENT and 9 selects MANUAL. Any other value reads adsOnly, where only the
	 * string "false" (in any case) selects AUTOADSPOPUP, and a missing or different value selects
	 * AUTOPOPUP. For example, the successor built by nextPopup copies mUIID and carries no
	 * adsOnly, so when mUIID is neither 1 nor 9 it lands in AUTOPOPUP.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			try {
				requestId = getArguments().getString("palmple_requestid");
				if (mUIID == 1) {
					mPopupType = PopupType.EVENT;
					String eventUrl = getArguments().getString("eventUrl");
					if (eventUrl != null) {
						mEventPopupUrl = eventUrl;
					}
					PopupUIInfo popupUI = getArguments().getParcelable("popupUI");
					if (popupUI != null) {
						mPopupUIInfo = popupUI;
					}
				} else if (mUIID == 9) {
					mPopupType = PopupType.MANUAL;
					String noticeUrl = getArguments().getString("noticeUrl");
					if (noticeUrl != null) {
						mNoticeUrl = noticeUrl;
					}
					PopupUIInfo popupUI = getArguments().getParcelable("popupUI");
					if (popupUI != null) {
						mPopupUIInfo = popupUI;
					}
				} else {
					String adsOnly = getArguments().getString("adsOnly");
					if (adsOnly != null && adsOnly.equalsIgnoreCase("false")) {
						mPopupType = PopupType.AUTOADSPOPUP;
						mAdsOnly = false;
					} else {
						mPopupType = PopupType.AUTOPOPUP;
						// The UI settings of the first notice become this page's settings. A
						// missing control or ui leaves mPopupUIInfo null, which
						// applyPopupUIComponent treats as a layer with only a close button.
						ArrayList<NoticeListInfo> targetList = getArguments().getParcelableArrayList("notice_list");
						if (targetList != null) {
							noticeList = getArguments().getParcelableArrayList("notice_list");
							if (noticeList != null && noticeList.size() > 0) {
								NoticeListInfo noticeListInfo= noticeList.get(0);
								PopupUIControl control = noticeListInfo.getControl();
								if (control != null) {
									PopupUIInfo ui = control.getUi();
									if (ui != null) {
										mPopupUIInfo = ui;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure while reading the arguments removes the layer and returns no view.
				// clearPopupFragment already notifies for every mode except AUTOADSPOPUP, so that
				// mode sends its own success notification here and the caller hears one close
				// either way.
				StoveLogger.e(TAG, "Popup Parsing Error.");
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.beginTransaction().remove(this).commit();

				clearPopupFragment();

				if (mPopupType == PopupType.AUTOADSPOPUP) {
					StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI : " + mUIID);
					StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success", mUIID));
				}
				return null;
			}
		}

		View view = inflater.inflate(R.layout.fragment_layer_popup, container, false);

		layoutInit(view);

		// Requests start only after layoutInit, because requestApi calls showLoading, which
		// touches mPopupNavigationContainer.
		if(mPopupType == PopupType.AUTOADSPOPUP) {
			requestAdsAutoPopup();
		}
		return view;
	}

	/**
	 * Ads, Auto팝업 API 요청용
	 */
	private void requestAdsAutoPopup() {
		// Clearing first drops earlier states, so isApiFinished and close() see only this round's
		// calls. The AUTO entry is added unless mAdsOnly is set; the ADS entry is added every
		// time.
		mPopupStateMap.clear();
		if(!mAdsOnly) {
			PopupState pso = new PopupState();
			pso.setState(PopupState.API_STATE.READY);
			pso.setApi(PopupState.API_TYPE.AUTO);
			mPopupStateMap.put(PopupState.API_TYPE.AUTO.name(), pso);
		}
		PopupState pso = new PopupState();
		pso.setState(PopupState.API_STATE.READY);
		pso.setApi(PopupState.API_TYPE.ADS);
		mPopupStateMap.put(PopupState.API_TYPE.ADS.name(), pso);
		requestApi();
	}

	@Override
	public void invalidateNavigation(boolean home, boolean back, boolean forward) {
		// Only home, back and forward follow the WebView's history; refresh keeps its state.
		if (mWvContent != null) {
			mIbHome.setEnabled(home);
			mIbBack.setEnabled(back);
			mIbForward.setEnabled(forward);
		}
	}

	/**
	 * Layout 초기화
	 *
	 * @param view root View
	 */
	private void layoutInit(View view) {
		// WebView
		mWvContent = (WebView) view.findViewById(R.id.activity_popupnotice_webview);
		mAdsPopupWebViewContainer = (LinearLayout) view.findViewById(R.id.adsPopupWebViewContainer);

		mPopupNavigationContainer = view.findViewById(R.id.popupNavigationContainer);

		// Navigation Controller
		mIbBack = (ImageButton) view.findViewById(R.id.ib_back);
		// Back, forward and home start disabled until invalidateNavigation reports history;
		// refresh is left enabled.
		if (mIbBack != null) {
			mIbBack.setOnClickListener(onClickListener);
			mIbBack.setEnabled(false);
		}

		mIbForward = (ImageButton) view.findViewById(R.id.ib_forward);
		if (mIbForward != null) {
			mIbForward.setOnClickListener(onClickListener);
			mIbForward.setEnabled(false);
		}

		mIbRefresh = (ImageButton) view.findViewById(R.id.ib_refresh);
		if (mIbRefresh != null)
			mIbRefresh.setOnClickListener(onClickListener);

		mIbHome = (ImageButton) view.findViewById(R.id.ib_home);
		if (mIbHome != null) {
			mIbHome.setOnClickListener(onClickListener);
			mIbHome.setEnabled(false);
		}

		// 7일간 보지 않기
		mCloseWithDisallowed = (Button) view.findViewById(R.id.bt_close);
		if (mCloseWithDisallowed != null)
			mCloseWithDisallowed.setOnClickListener(onClickListener);
		if (mCloseWithDisallowed != null)
			mDefaultDisallowedLabel = mCloseWithDisallowed.getText();

		// UI 분기
		if (mPopupType == PopupType.EVENT) {
			if (mCloseWithDisallowed != null)
				mCloseWithDisallowed.setVisibility(View.GONE);
			loadUrl(mEventPopupUrl);
			applyPopupUIComponent();
		} else if (mPopupType == PopupType.MANUAL) {
			if (mCloseWithDisallowed != null)
				mCloseWithDisallowed.setVisibility(View.GONE);
			loadUrl(mNoticeUrl);
			applyPopupUIComponent();
		} else if (mPopupType == PopupType.AUTOPOPUP) {
			// An empty or missing list leaves nothing to show, so the layer is popped, removed and
			// reported closed at once.
			if (noticeList == null || noticeList.size() == 0) {
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.popBackStack();
				fragmentManager.beginTransaction().remove(this).commit();
				clearPopupFragment();
				return;
			}

			String url = noticeList.get(0).getNotice_url();

			// A notice with no URL is skipped by moving straight to the next one;
			// applyPopupUIComponent still runs on this instance.
			if (StoveUtils.isNull(url)) {
				nextPopup();
			} else {
				loadUrl(url);
			}

			applyPopupUIComponent();
		} else {
			// AUTOADSPOPUP starts with all content hidden; showPopup and dismissLoading make the
			// container and the navigation visible once the first item arrives.
			mWvContent.setVisibility(View.GONE);
			mAdsPopupWebViewContainer.setVisibility(View.GONE);
			mPopupNavigationContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps mPopupUIInfo onto the navigation bar and its buttons, and tells the host how to draw
	 * the close button. A null mPopupUIInfo hides all navigation and asks for a default, visible
	 * close button. When UI info is present, the disallow button is changed only in the two
	 * automatic modes.
	 */
	private void applyPopupUIComponent() {
		if (mPopupUIInfo != null) {
			if (mPopupUIInfo.getVisible().isNavigationBar()) {
				mPopupNavigationContainer.setVisibility(View.VISIBLE);

				if(mPopupUIInfo.getVisible().isBackButton()) {
					mIbBack.setVisibility(View.VISIBLE);
				} else {
					mIbBack.setVisibility(View.GONE);
				}

				if(mPopupUIInfo.getVisible().isForwardButton()) {
					mIbForward.setVisibility(View.VISIBLE);
				} else {
					mIbForward.setVisibility(View.GONE);
				}

				if(mPopupUIInfo.getVisible().isRefreshButton()) {
					mIbRefresh.setVisibility(View.VISIBLE);
				} else {
					mIbRefresh.setVisibility(View.GONE);
				}

				if(mPopupUIInfo.getVisible().isHomeButton()) {
					mIbHome.setVisibility(View.VISIBLE);
				} else {
					mIbHome.setVisibility(View.GONE);
				}

				if(mPopupType == PopupType.AUTOADSPOPUP || mPopupType == PopupType.AUTOPOPUP) {
					if(mPopupUIInfo.getVisible().isDisallowedButton()) {
						mCloseWithDisallowed.setVisibility(View.VISIBLE);
						// Any value other than 7 restores the one-day count and the layout's default
						// label.
						if(mPopupUIInfo.getDisallowed_day() == 7) {
							mCloseWithDisallowedDay = mPopupUIInfo.getDisallowed_day();
							String buttonLabel = getResources().getString(R.string.listpopup_ui_label_lookagain_sevendays);
							mCloseWithDisallowed.setText(buttonLabel);
						} else {
							mCloseWithDisallowedDay = 1;
							mCloseWithDisallowed.setText(mDefaultDisallowedLabel);
						}
					} else {
						mCloseWithDisallowed.setVisibility(View.GONE);
					}
				}
			} else {
				mPopupNavigationContainer.setVisibility(View.GONE);
			}

			// The close button's visibility comes from the UI info even when the navigation bar is
			// hidden; a null image asks the listener for its default look.
			boolean closeButton = mPopupUIInfo.getVisible().isCloseButton();
			if (mPopupUIInfo.getCloseButtonImage() != null) {
				drawCloseButtonImage(mPopupUIInfo.getCloseButtonImage(), closeButton);
			} else {
				drawCloseButtonImage(null, closeButton);
			}
		} else {
			mPopupNavigationContainer.setVisibility(View.GONE);
			mIbBack.setVisibility(View.GONE);
			mIbForward.setVisibility(View.GONE);
			mIbRefresh.setVisibility(View.GONE);
			mIbHome.setVisibility(View.GONE);
			mCloseWithDisallowed.setVisibility(View.GONE);
			boolean closeButton = true;
			drawCloseButtonImage(null, closeButton);
		}
	}

	/**
	 * 팝업공지 닫기
	 *
	 * @param ignoredState false 이면 보지 않기 시간을 저장함
	 */
	public void close(boolean ignoredState) {
		mFirstUrl = null;

		if (!ignoredState) {
			// Requires noticeList to hold the shown notice at index 0. The hide period stored is
			// mCloseWithDisallowedDay (1 or 7 days), keyed by that notice's sequence number as a
			// string.
			StoveShare.setPopupNoticeTime(getActivity(), String.valueOf(noticeList.get(0).getNotice_seq()), mCloseWithDisallowedDay);
		}

		// 다음 팝업공지 출력
		nextPopup();
	}

	/**
	 * Advances AUTOPOPUP mode. With one notice left the layer closes. With more, this instance is
	 * removed and a new one is committed into frame_layout with the same list, request id, UI id
	 * and close-button listener. With none, nothing happens.
	 */
	private void nextPopup() {
		int size = noticeList.size();
		if (size == 1) {
			// 공지사항화면 제거
			removeFragment();
		} else if (size > 1) {
			FragmentManager fragmentManager = getActivity().getFragmentManager();
			fragmentManager.beginTransaction().remove(PopupLayerFragment.this).commit();

			// 다음화면 출력
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("notice_list", noticeList);

			bundle.putString("palmple_requestid", requestId);

			PopupLayerFragment noticeFragment = new PopupLayerFragment();
			noticeFragment.setArguments(bundle);
			noticeFragment.setUIID(mUIID);
			if (mOnCloseButtonImageListener != null) {
				noticeFragment.setOnCloseButtonImageListener(mOnCloseButtonImageListener);
			}

			fragmentManager.beginTransaction().replace(R.id.frame_layout, noticeFragment, noticeFragment.getClass().getSimpleName()).commit();
		}
		// 현재 공지사항 삭제
		if (size > 0) {
			try {
				// Dropping the head afterwards keeps index 0 on the next notice in this list, so
				// [A, B, C] becomes [B, C].
				noticeList.remove(0);
			} catch (Exception e) {
				StoveLogger.w(TAG, "noticeList remove error...");
			}
		}
	}

	/**
	 * Pops the back stack and removes this fragment. clearPopupFragment runs in finally, so the
	 * decor view is cleaned and the close is reported even if the transaction throws.
	 */
	private void removeFragment() {
		try {
			if (getActivity() != null && getActivity().getFragmentManager() != null) {
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.popBackStack();
				fragmentManager.beginTransaction().remove(PopupLayerFragment.this).commit();
			}
		} catch (Exception e) {
			StoveLogger.w(TAG, e.getMessage(), e);
		} finally {
			try {
				clearPopupFragment();
			} catch (Exception e) {
				StoveLogger.w(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * 네비게이션 출력 및 닫기 버튼 활성화
	 *
	 * @param visible - true 일 경우 닫기 버튼만 보여줌, false 일 경우 팝업 UI 정보에 따라 Navigation 을 보여줌
	 */
	private void drawNavigation(boolean visible) {
		// true gives the ads layout: the container and disallow button are shown, and the history
		// buttons become INVISIBLE rather than GONE, so they keep their space. A default close
		// button is requested.
		if (visible) {
			mPopupNavigationContainer.setVisibility(View.VISIBLE);
			mCloseWithDisallowed.setVisibility(View.VISIBLE);

			mIbBack.setVisibility(View.INVISIBLE);
			mIbForward.setVisibility(View.INVISIBLE);
			mIbRefresh.setVisibility(View.INVISIBLE);
			mIbHome.setVisibility(View.INVISIBLE);

			boolean closeButton = true;
			drawCloseButtonImage(null, closeButton);
		} else {
			applyPopupUIComponent();
		}
	}

	/**
	 * Null unless requestAdsAutoPopup created the entry, which happens only in AUTOADSPOPUP mode.
	 */
	private PopupState getAdsPopupState() {
		return mPopupStateMap.get(PopupState.API_TYPE.ADS.name());
	}

	/**
	 * Null outside AUTOADSPOPUP mode, and also when mAdsOnly kept the AUTO entry out.
	 */
	private PopupState getAutoPopupState() {
		return mPopupStateMap.get(PopupState.API_TYPE.AUTO.name());
	}

	/**
	 * Ads, Auto팝업 API 요청
	 */
	private void requestApi() {
		// 로딩 시작
		showLoading();

		// Resetting the flag and the queue before the loads start lets the first callback that
		// finds data begin the display chain.
		mIsShowing.set(false);
		mPopupList.clear();

		// Ads팝업(광고공지) API 요청
		if (mPopupStateMap.containsKey(PopupState.API_TYPE.ADS.name())) {
			requestAds();
		}

		if (mPopupStateMap.containsKey(PopupState.API_TYPE.AUTO.name())) {
			requestAuto();
		}
	}

	/**
	 * Ads 팝업 요청
	 */
	private void requestAds() {
		// The listener captures this state object, so its later writes land in the map entry that
		// close() reads.
		final PopupState mState = getAdsPopupState();
		if (mState == null)
			return;

		mState.setState(PopupState.API_STATE.ONGOING);

		mAdsPopupLoader = new AdsPopupLoader(getActivity(), new LoadTask.OnLoadListener<PopupAdsListInfo>() {
			@Override
			public void onLoadSuccess(PopupAdsListInfo result) {
				StoveLogger.printMessageForDelayCheck(TAG, "ADS팝업 API 통신 완료");

				StoveProgress.destroyProgressBar();

				if (result != null) {
					StoveLogger.d(TAG, "[AdsPopupLoader], returnCode : " + result.getReturn_code() + ", returnMessage : " + result.getReturn_message());
					StoveLogger.d(TAG, "[AdsPopupLoader], result.getBanner_list().size() : " + (result.getBanner_list() == null ? "null" : result.getBanner_list().size()));

					mState.setReturnCode(result.getReturn_code());
					mState.setErrorMessage(result.getReturn_message());

					// Return code 0 queues the banners and marks the state DONE. Any other code
					// marks it ERROR and keeps the loader's extra info, which close() parses as a
					// JSON array whose first element is an error object.
					if (result.getReturn_code() == 0) {
						ArrayList<PopupAds> bannerList = result.getBanner_list();
						StoveLogger.d(TAG, "[AdsPopupLoader], bannerList : " + bannerList);

						sortData(bannerList, PopupState.API_TYPE.ADS);

						mState.setState(PopupState.API_STATE.DONE);
						mState.setExtraInfo(null);

						notifyData();
					} else {
						mState.setState(PopupState.API_STATE.ERROR);
						mState.setExtraInfo(mAdsPopupLoader.getExtraInfo());
						error(PopupState.API_TYPE.ADS, mState.getReturnCode(), mState.getErrorMessage());
					}
				} else {
					// A null result is recorded as 39001 "Network Error", the same code used for
					// load failures.
					mState.setReturnCode(39001);
					mState.setErrorMessage("Network Error");

					mState.setState(PopupState.API_STATE.ERROR);
					mState.setExtraInfo(null);

					error(PopupState.API_TYPE.ADS, 39001, "Network Error");
				}
			}

			@Override
			public void onLoadFail(int returnCode, String returnMessage) {
				StoveLogger.w(TAG, "[AdsPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);

				// The stored code is 39001 whatever returnCode was; returnCode itself is only
				// logged by error().
				mState.setReturnCode(39001);
				mState.setErrorMessage("Network Error");

				mState.setState(PopupState.API_STATE.ERROR);
				mState.setExtraInfo(null);

				error(PopupState.API_TYPE.ADS, returnCode, returnMessage);
			}
		});

		StoveLogger.printMessageForDelayCheck(TAG, "ADS팝업 API 통신 호출");

		LoadManager.startLoad(mAdsPopupLoader);
	}

	/**
	 * Auto 팝업 요청
	 */
	private void requestAuto() {
		final PopupState mState = getAutoPopupState();
		if (mState == null)
			return;

		mState.setState(PopupState.API_STATE.ONGOING);

		// Handled the same way as the ads listener, except that sortData appends notices behind
		// any queued ads.
		mAutoPopupLoader = new AutoPopupLoader(getActivity(), new LoadTask.OnLoadListener<PopupNoticeListInfo>() {
			@Override
			public void onLoadSuccess(PopupNoticeListInfo result) {
				StoveLogger.printMessageForDelayCheck(TAG, "자동팝업 API 통신 완료");

				StoveProgress.destroyProgressBar();

				if (result != null) {
					StoveLogger.d(TAG, "[AutoPopupLoader], returnCode : " + result.getReturn_code() + ", returnMessage : " + result.getReturn_message());
					StoveLogger.d(TAG, "[AutoPopupLoader], result.getNotice_list().size() : " + (result.getNotice_list() == null ? "null" : result.getNotice_list().size()));

					mState.setReturnCode(result.getReturn_code());
					mState.setErrorMessage(result.getReturn_message());

					if (result.getReturn_code() == 0) {
						// This local list shadows the field; the field noticeList plays no part in
						// AUTOADSPOPUP mode.
						ArrayList<NoticeListInfo> noticeList = result.getNotice_list();
						StoveLogger.d(TAG, "[AutoPopupLoader], noticeList : " + noticeList);

						sortData(noticeList, PopupState.API_TYPE.AUTO);

						mState.setState(PopupState.API_STATE.DONE);
						mState.setExtraInfo(null);

						notifyData();
					} else {
						mState.setState(PopupState.API_STATE.ERROR);
						mState.setExtraInfo(mAutoPopupLoader.getExtraInfo());
						error(PopupState.API_TYPE.AUTO, mState.getReturnCode(), mState.getErrorMessage());
					}
				} else {
					mState.setReturnCode(39001);
					mState.setErrorMessage("Network Error");

					mState.setState(PopupState.API_STATE.ERROR);
					mState.setExtraInfo(null);

					error(PopupState.API_TYPE.AUTO, 39001, "Network Error");
				}
			}

			@Override
			public void onLoadFail(int returnCode, String returnMessage) {
				StoveLogger.w(TAG, "[AutoPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);

				mState.setReturnCode(39001);
				mState.setErrorMessage("Network Error");

				mState.setState(PopupState.API_STATE.ERROR);
				mState.setExtraInfo(null);

				error(PopupState.API_TYPE.AUTO, returnCode, returnMessage);
			}
		});

		StoveLogger.printMessageForDelayCheck(TAG, "자동팝업 API 통신 호출");

		LoadManager.startLoad(mAutoPopupLoader);
	}

	/**
	 * Null or empty lists add nothing. Ads go to the front and notices to the back, so queued ads
	 * come first whichever answer arrives first: a queue [n1, n2] plus ads [a1] becomes [a1, n1,
	 * n2].
	 */
	private void sortData(ArrayList<?> list, PopupState.API_TYPE type) {

		// 데이터가 있는지 유무 체크
		if (list == null || list.size() <= 0)
			return;

		// Locked because nextUrl and doWait read and remove from this same list.
		synchronized (mPopupList) {
			if (type == PopupState.API_TYPE.ADS) {           // ADS 데이터는 제일 우선시 됨
				if (!mPopupList.isEmpty()) {                // mPopupList 데이터가 있는 경우
					mPopupList.addAll(0, list);
				} else {                                    // mPopupList 데이터가 없는 경우
					mPopupList.addAll(list);
				}
			} else {                                        // Auto 데이터는 뒤에 추가
				mPopupList.addAll(list);
			}
		}
	}

	/**
	 * 팝업 출력
	 */
	private void notifyData() {
		// Runs after each API answer or error. While ADS is still pending nothing is shown, so
		// auto notices never appear ahead of ads. Once ADS has answered, only the caller that
		// flips mIsShowing from false to true starts nextUrl; later callers just leave their data
		// queued.
		StoveLogger.d(TAG, "notifyData()");

		// ADS 팝업 API 응답 전이면 대기
		if (needWait()) {
			// 팝업 대기처리
			doWait();
			return;
		}

		// 팝업 출력용 플래그 처리(출력전환)
		if (mIsShowing.compareAndSet(false, true)) {
			// Example: AUTO answers first with [n1, n2] while ADS is ONGOING, so doWait only shows
			// loading. ADS then answers with [a1], the queue becomes [a1, n1, n2], needWait is
			// false, and this flip shows a1.
			StoveLogger.d(TAG, "compareAndSet!");
			// 다음 팝업 출력
			nextUrl();
		}
	}

	/**
	 * 팝업 대기처리
	 */
	private void doWait() {
		// Clears mIsShowing so a later notifyData can start display. From notifyData, ADS is still
		// pending, so isApiFinished is false and only the loading indicator appears. From nextUrl
		// with an empty queue, some API is still running, so again nothing shows until it answers.
		StoveLogger.d(TAG, "doWait()");

		// 팝업 대기처리(출력상태 처리)
		mIsShowing.set(false);

		// 로딩 시작
		showLoading();

		if (isApiFinished()) {
			synchronized (mPopupList) {
				if (!mPopupList.isEmpty()) {                // mPopupList 데이터가 있는 경우
					mIsShowing.set(true);
					// 다음 팝업 출력
					nextUrl();
				}
			}
		}
	}

	/**
	 * 팝업 에러처리
	 */
	private void error(PopupState.API_TYPE api, int returnCode, String returnMessage) {
		// The code and message are already stored in the API's PopupState. Here an error only
		// counts as an answer, letting notifyData show what the other APIs returned, or close.
		StoveLogger.d(TAG, "error(), api : " + api.name());
		// 다음 팝업 출력
		notifyData();
	}

	/**
	 * Final close for the API-driven flow: builds one LaunchUIModel from every PopupState, sends
	 * the notification, then removes the layer. With no errors the result is 0 with "Closed UI - "
	 * plus mUIID.
	 */
	private void close() {
		StringBuilder resultMsg = new StringBuilder();
		resultMsg.append("Closed UI - ").append(mUIID);

		// Set Default Result (All Success)
		int returnCode = 0;
		String returnMessage = resultMsg.toString();

		JSONArray apiResult = new JSONArray();
		JSONObject apiError = null;
		PopupState pso = null;

		Set<String> keys = mPopupStateMap.keySet();
		if (keys != null && keys.size() > 0) {
			int keysNum = keys.size();
			int failNum = 0;

			// Each ERROR state adds its parsed error object, if it has one, and overwrites
			// returnCode and returnMessage, so with a single API its own code becomes the result.
			for (String key : keys) {
				pso = mPopupStateMap.get(key);
				if (pso.getState() == PopupState.API_STATE.ERROR) {
					try {
						JSONArray tmpObj = new JSONArray(pso.getExtraInfo());
						apiError = new JSONObject(tmpObj.getString(0));
						if (apiError.length() > 0) {
							apiResult.put(apiError);
						}
					} catch (Exception e) {
						StoveLogger.w(TAG, e.getMessage(), e);
					}

					returnCode = pso.getReturnCode();
					returnMessage = pso.getErrorMessage();
					failNum++;
				}
			}

			/*
			 * 최종 결과값 설정
			 * 1. 호출은 2개 이상 API 호출했지만(Ads, Auto)
			 * 2. 실패는 적어도 하나 이상이 있는 경우
			 * 3. keysNum 값과 failNum 값이 같다면 두개모두 실패
			 * 4. keysNum 값과 failNum 값이 다르다면 일부실패
			 */
			if (keysNum > 1 && failNum > 0) {
				// Example: ADS in ERROR and AUTO DONE gives keysNum 2 and failNum 1, hence -2
				// "Partial Fail". Both in ERROR gives 39001 "Network Error", plus a network-error
				// log whose body is the collected errors or "Response Invalid Data".
				if (keysNum == failNum) {
					if (apiResult.length() > 0) {
						StoveLogUtil.sendNetworkError(getActivity(), 4, mUIID, apiResult.toString());
					} else {
						StoveLogUtil.sendNetworkError(getActivity(), 4, mUIID, "Response Invalid Data");
					}
					returnCode = 39001;
					returnMessage = "Network Error";
				} else {
					returnCode = -2;
					returnMessage = "Partial Fail";
				}
			}
		}

		// When error objects were collected, they travel with the notification as a JSON string.
		if (apiResult.length() > 0) {
			StoveToast.showDevToast(getActivity(), "LaunchUI", returnCode, "Closed UI : " + mUIID + " (" + apiResult.toString() + ")");
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, mUIID, apiResult.toString()));
		} else {
			StoveToast.showDevToast(getActivity(), "LaunchUI", returnCode, "Closed UI : " + mUIID);
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, mUIID));
		}

		try {
			// Removal mirrors removeFragment; clearPopupFragment adds no second notification in
			// AUTOADSPOPUP mode.
			if (getActivity() != null && getActivity().getFragmentManager() != null) {
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.popBackStack();
				fragmentManager.beginTransaction().remove(PopupLayerFragment.this).commit();
			}
		} catch (Exception e) {
			StoveLogger.w(TAG, e.getMessage(), e);
		} finally {
			try {
				clearPopupFragment();
			} catch (Exception e) {
				StoveLogger.w(TAG, e.getMessage(), e);
			}
		}
	}
	/**
	 * 다음공지사항 노출을 위한 URL설정
	 */
	public void nextUrl() {
		// Shows the next queued item or finishes. The head is taken under the lock. An empty queue
		// closes when every API has answered and otherwise waits. Notices turn the navigation bar
		// on and apply their own UI settings, while ads hide it. An item with no usable URL is
		// skipped by recursing.
		StoveLogger.d(TAG, "nextUrl()");

		String url;
		Object obj = null;

		synchronized (mPopupList) {
			if (mPopupList.size() > 0) {
				obj = mPopupList.get(0);
				mPopupList.remove(0);
			}
		}

		if (obj == null) {
			StoveLogger.d(TAG, "nextUrl(), obj is null");

			// 팝업 리스트의 아이템은 다 처리 되었고 api가 완료 된 상태이면 닫기
			if (isApiFinished()) {
				close();
			} else {
				// 팝업 대기처리
				doWait();
			}
			return;
		}

		// 적용될 팝업 데이터 타입별로 데이터 세팅
		url = "";
		if (obj instanceof NoticeListInfo) {
			NoticeListInfo data = (NoticeListInfo) obj;

			mIsMenuHidden = false;

			url = data.getNotice_url();
			PopupUIControl control = data.getControl();
			if (control != null) {
				if(control.getUi() != null) {
					mPopupUIInfo = data.getControl().getUi();
				}
			}
		} else if (obj instanceof PopupAds) {
			PopupAds data = (PopupAds) obj;

			mIsMenuHidden = true;

			url = data.getUrl();
		}

		if (!StoveUtils.isNull(url)) {
			// mTargetModel is set only for items actually shown, so the disallow button acts on
			// the visible item.
			mTargetModel = obj;
			showPopup(url);
		} else {
			nextUrl();
		}

		// 네비게이션 업데이트
		drawNavigation(mIsMenuHidden);
	}

	/**
	 * 모든 API가 정상적으로(에러포함) 응답이 온 상태
	 *
	 * @return boolean(true / false)
	 */
	private boolean isApiFinished() {
		// True when no API is READY or ONGOING, so ERROR counts as answered; an empty map also
		// gives true.
		Set<String> keys = mPopupStateMap.keySet();
		if (keys != null && keys.size() > 0) {
			for (String key : keys) {
				PopupState pso = mPopupStateMap.get(key);
				if (pso.getState() == PopupState.API_STATE.READY || pso.getState() == PopupState.API_STATE.ONGOING) {
					StoveLogger.d(TAG, "isApiFinished(), return false");
					return false;
				}
			}
		}
		StoveLogger.d(TAG, "isApiFinished(), return true");
		return true;
	}

	/**
	 * 기다려야 하는 상태인지 판단
	 */
	private boolean needWait() {
		// Only the ADS call gates display: a pending AUTO call never makes this true, and a
		// missing ADS entry gives false.
		StoveLogger.d(TAG, "needWait(), mPopupStateMap.size() : " + mPopupStateMap.size());

		// ADS 팝업 API 응답 확인 Start
		if (getAdsPopupState() != null) {
			StoveLogger.d(TAG, "needWait(), has ADS, state -> " + getAdsPopupState().getState().name());
			if (getAdsPopupState().getState() != PopupState.API_STATE.DONE && getAdsPopupState().getState() != PopupState.API_STATE.ERROR) {
				return true;
			}
		}
		// ADS 팝업 API 응답 확인 End

		return false;
	}

	/**
	 * 광고 출력
	 *
	 * @param url 배너 url
	 */
	private void showPopup(String url) {
		// Each item gets a new WebView, so back and forward history starts empty for every popup.
		// setWebView makes it the WebView that the navigation buttons then drive.
		StoveLogger.d(TAG, "showPopup(), url : " + url);

		// 로딩 제거
		dismissLoading();

		// 새 WebView 생성
		setWebView(new WebView(getActivity()));
		mAdsPopupWebViewContainer.removeAllViews();
		mAdsPopupWebViewContainer.addView(mWvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 광고 출력
		mAdsPopupWebViewContainer.setVisibility(View.VISIBLE);
		loadUrl(url);
	}

	/**
	 * 로딩 출력
	 */
	private void showLoading() {
		// The spinner is on by default. Only an ENABLE_INDICATOR config value of "0" (after
		// trimming and lowercasing) turns it off, and any error while reading the config leaves it
		// on. The navigation bar is hidden either way until dismissLoading.
		boolean enableIndicator = true;

		try {
			Map configInfoMap = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();

			if (configInfoMap.get("ENABLE_INDICATOR") != null) {
				String enable_indicator = (String) configInfoMap.get("ENABLE_INDICATOR");
				if (!StoveUtils.isNull(enable_indicator) && enable_indicator.trim().toLowerCase().equals("0")) {
					enableIndicator = false;
				}
			}
		} catch (Exception e) {
			StoveLogger.w(TAG, "", e);
		}
		if (enableIndicator) {
			StoveProgress.createProgressBar(getActivity(), false);
		}
		mPopupNavigationContainer.setVisibility(View.GONE);
	}

	/**
	 * 로딩 제거
	 */
	private void dismissLoading() {
		// Reverses showLoading; showPopup calls it just before loading a URL.
		StoveProgress.destroyProgressBar();
		mPopupNavigationContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 뒤로가기 처리
	 */
	public void onBackKeyPressed() {
		// Back acts per mode. AUTOADSPOPUP skips to the next queued item without storing a hide
		// time. EVENT tears down and notifies directly. MANUAL closes. AUTOPOPUP moves to the next
		// notice.
		StoveLogger.i(TAG, "onBackKeyPressed");
		if (mPopupType == PopupType.AUTOADSPOPUP) {
			nextUrl();
		} else if (mPopupType == PopupType.EVENT) {
			FragmentManager fragmentManager = getActivity().getFragmentManager();
			fragmentManager.popBackStack();

			fragmentManager.beginTransaction().remove(PopupLayerFragment.this).commit();

			ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();

			if (parent != null) {
				parent.removeView(parent.findViewById(R.id.stove_content));
			}

			StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI - " + mUIID);
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - " + mUIID, mUIID));
		} else if (mPopupType == PopupType.MANUAL) {
			removeFragment();
		} else {
			nextPopup();
		}
	}

	private void clearPopupFragment() {
		// Removes the stove_content view from the window's decor view. Every mode except
		// AUTOADSPOPUP reports a successful close here; that mode reports through close() or the
		// error path in onCreateView instead.
		ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();

		if (parent != null) {
			parent.removeView(parent.findViewById(R.id.stove_content));
		}

		if (mPopupType != PopupType.AUTOADSPOPUP) {
			StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI - " + mUIID);
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - " + mUIID, mUIID));
		}
	}

	private void drawCloseButtonImage(PopupUIInfo.CloseButtonData data, boolean closeButtonState) {
		// Drawing the close button is left to the host; without a listener, this draws nothing.
		if (mOnCloseButtonImageListener != null) {
			mOnCloseButtonImageListener.setCloseButtonImage(data, closeButtonState);
		}
	}

	/**
	 * Click handler shared by the disallow/close button and the four navigation buttons, matched
	 * by view identity.
	 */
	private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// 7일간 보지 않기 or 닫기
			if (mCloseWithDisallowed == v) {
				// In AUTOADSPOPUP mode the hide time is stored per item type, then the next item
				// shows: notices by sequence number for mCloseWithDisallowedDay days, ads by event
				// number. Other modes use close(false), which stores the time for the head of
				// noticeList.
				if (mPopupType == PopupType.AUTOADSPOPUP) {
					if (mTargetModel != null) {
						if (mTargetModel instanceof NoticeListInfo) {
							StoveShare.setPopupNoticeTime(getActivity(), ((NoticeListInfo) mTargetModel).getNotice_seq(), mCloseWithDisallowedDay);
						} else if (mTargetModel instanceof PopupAds) {
							StoveShare.setPopupAdsTime(getActivity(), ((PopupAds) mTargetModel).getEvent_no());
						}
					}
					nextUrl();
				} else {
					close(false);
				}
			}
			// previous
			else if (mIbBack == v) {
				if (mWvContent.canGoBack()) {
					mWvContent.goBack();
				}
			}
			// next
			else if (mIbForward == v) {
				if (mWvContent.canGoForward()) {
					mWvContent.goForward();
				}
			}
			// refresh
			else if (mIbRefresh == v) {
				mWvContent.reload();
			}
			// home
			else if (mIbHome == v) {
				// Home reloads mFirstUrl, which close(boolean) sets to null.
				loadUrl(mFirstUrl);
			}
		}
	};

	/**
	 * 닫기 버튼 설정
	 */
	public interface OnCloseButtonImageListener {
		/**
		 * data is null when the default close image is wanted; state says whether the close button
		 * should be visible.
		 */
		void setCloseButtonImage(PopupUIInfo.CloseButtonData data, boolean state);
	}
}
