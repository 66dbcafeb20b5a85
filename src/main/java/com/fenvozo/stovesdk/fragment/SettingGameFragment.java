/*
 * Shows a settings overlay with two toggles for advertising game notifications and night-time
 * ones, and keeps them in step with a server through GET and PUT requests to one push-info URL.
 * onCreateView builds the views for the current orientation and starts a GET. That GET's callback
 * sets the toggles and then opens the isLoadComplete gate. After that, each flip of a toggle sends
 * a PUT with type 1 or 2 and Y or N, and the reply rewrites the two stored flags and the toggles.
 * A configuration change rebuilds the views from the stored flags with the gate shut, so the
 * rebuild sends nothing.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingGameFragment extends StoveCoreFragment {
	/**
	 * Gate for the toggle listeners: while it is false, setChecked calls only move the views and
	 * send no PUT. onCreate resets it, and only the GET callback sets it to true.
	 */
	private boolean isLoadComplete = false;
	
	/**
	 * Replaced by every layout build, so onBtnClick matches only the button now on screen.
	 */
	private Button btClose;
	
	private ToggleButton mGameAdAgree;
	private ToggleButton mNightGamePushAgree;
	
	/**
	 * Last known server values. They seed the toggles when the views are rebuilt, and both the GET
	 * callback and each PUT reply update them. Both stay false until a reply says Y.
	 */
	private boolean isGameAdAgree = false;
	private boolean isNightGamePushAgree = false;
	/**
	 * Set in onAttach and used for the toggle drawable lookups.
	 */
	private Context mContext;
	
	private OnClickListener onBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == btClose) {
				finish();
			}
		}
	};

	private void drawLandscapeLayout(FrameLayout fl)
	{
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());

		// Sizes the dim backdrop to the full display so it covers the screen behind the centred
		// card.
		setLayoutSize(relativeLayout, true);
		relativeLayout.setBackgroundColor(Color.parseColor("#33000000"));
		relativeLayout.setGravity(Gravity.CENTER);
		
		// Child positions below follow this 640 by 360 frame. The card at 55,20 spans 530 by 320,
		// and the title shares its top edge and is 45 tall, so the divider starts at 20 + 45 = 65.
		ScalableLayout layout = new ScalableLayout(getContext(), 640, 360);
		FrameLayout boardLayout = new FrameLayout(getContext());
		boardLayout.setBackgroundResource(S.getDrawableId(getContext(), "bg_card"));
		layout.addView(boardLayout, 55, 20, 530, 320);
		
		btClose = new Button(getContext());
		btClose.setBackgroundResource(S.getDrawableId(getContext(), "ic_layer_close"));
		btClose.setOnClickListener(onBtnClick);
		layout.addView(btClose, 595, 5, 40, 40);
		
		TextView tvTitle = new TextView(getContext());
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText("게임 환경 설정");
		tvTitle.setTextColor(Color.parseColor("#333333"));
		layout.addView(tvTitle, 55, 20, 530, 45);
		layout.setScale_TextSize(tvTitle, 17);

		View vDivider = new View(getContext());
		vDivider.setBackgroundColor(Color.parseColor("#ECECEC"));
		layout.addView(vDivider, 55, 65, 530, 2);

		relativeLayout.addView(layout);
		
		// The backdrop is attached before the rows below are added, and those rows still go into
		// the same ScalableLayout.
		fl.addView(relativeLayout);
		
		// 공통 부분
		TextView tvGameAdAgree = new TextView(getContext());
		tvGameAdAgree.setText("광고성 게임알림 수신동의");
		tvGameAdAgree.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(tvGameAdAgree, 70, 70, 480, 50);
		layout.setScale_TextSize(tvGameAdAgree, 17);
		
		TextView tvNightGamePushAgree = new TextView(getContext());
		tvNightGamePushAgree.setText("야간 광고성 게임알림 수신동의");
		tvNightGamePushAgree.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(tvNightGamePushAgree, 70, 120, 480, 50);		
		layout.setScale_TextSize(tvNightGamePushAgree, 17);

		// The listener is set before setChecked, so the gate, not the order of calls, decides
		// whether a PUT goes out. Type 1 is sent for this advertising toggle.
		mGameAdAgree = new ToggleButton(getContext());
		mGameAdAgree.setBackgroundResource(S.getDrawableId(mContext, "selector_btn_toggle"));
		mGameAdAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isLoadComplete == true) 
				{
					requestGamePushSetting(1, isChecked);
				}
			}
		});
		// isLoadComplete is false during onCreateView and during rebuilds, so this only shows the
		// stored value.
		mGameAdAgree.setChecked(isGameAdAgree);
		layout.addView(mGameAdAgree, 480, 75, 70, 40);
		 
		mNightGamePushAgree = new ToggleButton(getContext());
		mNightGamePushAgree.setBackgroundResource(S.getDrawableId(mContext, "selector_btn_toggle"));
		mNightGamePushAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isLoadComplete == true) 
				{
					// Type 2 marks the night-time toggle in the PUT body.
					requestGamePushSetting(2, isChecked);
				}
			}
		});
		mNightGamePushAgree.setChecked(isNightGamePushAgree);
		layout.addView(mNightGamePushAgree, 480, 125, 70, 40);
	}

	/**
	 * Builds the same views as the landscape layout in a 360 by 640 frame with the card at 20,80.
	 * Labels are 200 wide and toggles start at x 230, so both columns fit the narrower card.
	 */
	private void drawPortraitLayout(FrameLayout fl)
	{
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());

		setLayoutSize(relativeLayout, false);
		relativeLayout.setBackgroundColor(Color.parseColor("#33000000"));
		relativeLayout.setGravity(Gravity.CENTER);
		
		ScalableLayout layout = new ScalableLayout(getContext(), 360, 640);
		
		FrameLayout boardLayout = new FrameLayout(getContext());
		boardLayout.setBackgroundResource(S.getDrawableId(getContext(), "bg_card"));
		layout.addView(boardLayout, 20, 80, 320, 480);
		
		btClose = new Button(getContext());
		btClose.setBackgroundResource(S.getDrawableId(getContext(), "ic_layer_close"));
		btClose.setOnClickListener(onBtnClick);
		
		layout.addView(btClose, 315, 5, 40, 40);
		
		TextView tvTitle = new TextView(getContext());
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText("게임 환경 설정");
		tvTitle.setTextColor(Color.parseColor("#333333"));
		layout.addView(tvTitle, 20, 80, 320, 45);
		layout.setScale_TextSize(tvTitle, 17);

		View vDivider = new View(getContext());
		vDivider.setBackgroundColor(Color.parseColor("#ECECEC"));
		layout.addView(vDivider, 20, 125, 320, 2);

		relativeLayout.addView(layout);
		fl.addView(relativeLayout);
		
		// 공통 부분
		TextView tvGameAdAgree = new TextView(getContext());
		tvGameAdAgree.setText("광고성 게임알림 수신동의");
		tvGameAdAgree.setTextColor(Color.parseColor("#333333"));
		layout.addView(tvGameAdAgree, 30, 150, 200, 50);
		layout.setScale_TextSize(tvGameAdAgree, 17);
		
		TextView tvNightGamePushAgree = new TextView(getContext());
		tvNightGamePushAgree.setText("야간 광고성 게임알림 수신동의");
		tvNightGamePushAgree.setTextColor(Color.parseColor("#333333"));
		layout.addView(tvNightGamePushAgree, 30, 200, 200, 50);
		layout.setScale_TextSize(tvNightGamePushAgree, 17);

		mGameAdAgree = new ToggleButton(getContext());
		mGameAdAgree.setBackgroundResource(S.getDrawableId(mContext, "selector_btn_toggle"));
		mGameAdAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isLoadComplete == true) 
				{
					requestGamePushSetting(1, isChecked);
				}
			}
		});
		mGameAdAgree.setChecked(isGameAdAgree);
		layout.addView(mGameAdAgree, 230, 150, 70, 40);
		 
		mNightGamePushAgree = new ToggleButton(getContext());
		mNightGamePushAgree.setBackgroundResource(S.getDrawableId(mContext, "selector_btn_toggle"));
		mNightGamePushAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isLoadComplete == true) 
				{
					requestGamePushSetting(2, isChecked);
				}
			}
		});
		mNightGamePushAgree.setChecked(isNightGamePushAgree);
		layout.addView(mNightGamePushAgree, 230, 200, 70, 40);
	}
	
	/**
	 * Picks the layout from the orientation at call time. Both branches assign btClose and both
	 * toggle fields, so later code can use them after either one.
	 */
	private void layoutInit(FrameLayout fl)
	{
		if(isNowLandscape() == true) 
		{
			drawLandscapeLayout(fl);
		} 
		else 
		{
			drawPortraitLayout(fl);
		}
	}
	
	/**
	 * The flag must be false before the layout is built and restored after. Otherwise setChecked
	 * inside layoutInit would send a PUT for each toggle.
	 */
	private void populateViewForOrientation(FrameLayout fl) {
		// Clears the old views so the rebuilt layout does not stack on top of them.
		fl.removeAllViewsInLayout();
		boolean wasLoadComplete = isLoadComplete;
		isLoadComplete = false;
		layoutInit(fl);
		isLoadComplete = wasLoadComplete;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The toggle drawables are looked up through mContext, so it must be set here before
		// onCreateView runs.
		mContext = activity;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// getView is the FrameLayout returned from onCreateView, so the cast holds once the view
		// exists.
		populateViewForOrientation((FrameLayout)getView());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the toggles silent until the first GET answers.
		isLoadComplete = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		FrameLayout fl = new FrameLayout(getActivity());
		layoutInit(fl);

		// isLoadComplete becomes true only in this callback, after the toggles are set. The error
		// path also calls this listener.
		requestGamePushCheck(new OnPushinfoListener() {
			@Override
			public void onPushInfo(boolean isSuccess, boolean isAdAgree, boolean isNightAgree) {
				if(isSuccess) {
					// These setChecked calls run while the gate is still false, so loading server
					// values does not send a PUT back.
					mGameAdAgree.setChecked(isAdAgree);
					mNightGamePushAgree.setChecked(isNightAgree);
					
					isGameAdAgree = isAdAgree;
					isNightGamePushAgree = isNightAgree;
				}
				// Also runs on failure, so the toggles become live with their defaults of off.
				isLoadComplete = true;
			} 
		});
		
	
		return fl;
	}
	
	private void setLayoutSize(ViewGroup layout, boolean isLandScape) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the display's current pixel size. Both branches give the same width and height, so
		// the backdrop matches the screen as it is now.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width;
		int height;
		if(isLandScape) {
			height = metrics.heightPixels;
			width = metrics.widthPixels;
		} else {
			height = metrics.heightPixels;
			width = metrics.widthPixels;
		}
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		layout.setLayoutParams(params);
	}
	
	/**
	 * Callback from requestGamePushCheck. isSuccess is true only for return_code 0, and both flags
	 * are false whenever isSuccess is false.
	 */
	private interface OnPushinfoListener {
		void onPushInfo(boolean isSuccess, boolean isAdAgree, boolean isNightAgree);
	}
	
	/**
	 * Shows a progress bar that each response path must close. Requests go to the SDK's shared
	 * Volley queue.
	 */
	private void requestGamePushCheck(final OnPushinfoListener listener) {
		String url = StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO;
		
		StoveProgress.createProgressBar(getActivity(), true);
		JsonObjectRequest request = StoveUtils.newStoveRequest(getContext(), Method.GET, url, null, 
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();
						try 
						{
							// A missing return_code or member_push_info throws JSONException,
							// which lands in the catch and reports failure.
							int return_code = response.getInt("return_code");
							if(return_code == 0)
							{
								JSONObject push_info = response.getJSONObject("member_push_info");
								
								boolean isAd = false;
								// isNull is true for a missing key or a JSON null, so either
								// leaves the flag off. Any value other than exactly Y, such as N
								// or lower-case y, also reads as off.
								if (!push_info.isNull("game_service_push_yn")) {
									isAd = "Y".equals(push_info.getString("game_service_push_yn"));
								}
								boolean isNightPush = false;
								if (!push_info.isNull("game_service_push_night_yn")) {
									isNightPush = "Y".equals(push_info.getString("game_service_push_night_yn"));
								}
								
								// return_code is 0 in this branch, so success is passed as true.
								listener.onPushInfo(return_code == 0, isAd, isNightPush);
							}
							else {
								listener.onPushInfo(return_code == 0, false, false);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							listener.onPushInfo(false, false, false);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						StoveProgress.destroyProgressBar();
						// The listener runs before the dialog, so the gate opens even when the
						// network fails.
						listener.onPushInfo(false, false, false);
						// 네트워크 오류 얼럿
						error.printStackTrace();

						final AlertDialog.Builder alert_ex = new AlertDialog.Builder(getActivity());
						alert_ex.setTitle(S.getStringId(getContext(), "common_ui_label_pagetitle"));
					    alert_ex.setMessage(S.getStringId(getContext(), "profilesetting_ui_alert_error_networkerror"));
						// The dialog can't be cancelled, so the user must press OK, whose handler
						// only closes the dialog.
						alert_ex.setCancelable(false);
			 		    alert_ex.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int which) {
					    	}
					    });
			 		   alert_ex.show();
					}
				});
		RequestManager.getInstance(getContext()).addToRequestQueue(request);
	}
	
	/**
	 * Sends one setting change. Type 1 is advertising and type 2 is night-time, and the value is Y
	 * for on and N for off. For example, turning the night toggle off sends type 2 with value N.
	 */
	private void requestGamePushSetting(int type, boolean isPositive) {
		String url = StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO;
		
		JSONObject postData = new JSONObject();
		try 
		{
			postData.put("type", type);
			if(isPositive) 
			{
				postData.put("value", "Y");
			} 
			else 
			{
				postData.put("value", "N");
			}
			
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		
		// Both the success listener and the error listener close this progress bar.
		StoveProgress.createProgressBar(getActivity(), true);
		JsonObjectRequest request = StoveUtils.newStoveRequest(getContext(), Method.PUT, url, postData, 
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();
						try 
						{
							// A non-zero return_code leaves the stored flags and the toggles
							// untouched.
							int return_code = response.getInt("return_code");
							if(return_code == 0)
							{
								JSONObject push_info = response.getJSONObject("member_push_info");
									// Each flag changes only when the reply carries that key; a
									// missing or null key keeps the previous value.
									if (!push_info.isNull("game_service_push_yn")) {
										if(!"Y".equals(push_info.getString("game_service_push_yn"))) 
										{
									    	isGameAdAgree = false;
										}
										else 
										{
									    	isGameAdAgree = true;
										}
									}
									
									if (!push_info.isNull("game_service_push_night_yn")) {
										if(!"Y".equals(push_info.getString("game_service_push_night_yn"))) 
										{
									    	isNightGamePushAgree = false;
										}
										else 
										{
									    	isNightGamePushAgree = true;
										}
									}
									
									// Applies the server's values to both toggles. setChecked
									// leaves a toggle that is already in that state as it is.
									mGameAdAgree.setChecked(isGameAdAgree);
									mNightGamePushAgree.setChecked(isNightGamePushAgree);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Leaves both stored flags and both toggles as they were, and shows the
						// same network error dialog as the GET.
						StoveProgress.destroyProgressBar();
						// 네트워크 오류 얼럿
						error.printStackTrace();
						
						final AlertDialog.Builder alert_ex = new AlertDialog.Builder(getActivity());
						alert_ex.setTitle(S.getStringId(getContext(), "common_ui_label_pagetitle"));
					    alert_ex.setMessage(S.getStringId(getContext(), "profilesetting_ui_alert_error_networkerror"));
						alert_ex.setCancelable(false);
			 		    alert_ex.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int which) {
					    	}
					    });
			 		   alert_ex.show();
					}
				});
		// Queued on the same shared queue as the GET. The reply arrives later on the listeners
		// above.
		RequestManager.getInstance(getContext()).addToRequestQueue(request);
	}

}
