/*
 * Receives broadcasts and, for each recognised action, starts StoveActivity with an integer UI
 * number under "PalmpleUI_Number". The incoming request id ("palmple_requestid") and message
 * ("palmple_message") are forwarded with it. Configuration-change broadcasts and unrecognised
 * actions start nothing. Every intent, handled or not, is then passed to the superclass onReceive,
 * so the core receiver's own handling always runs after any activity launch.
 */
package com.fenvozo.stovesdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.core.StoveCoreReceiver;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONObject;

import java.util.ArrayList;

public class StoveReceiver extends StoveCoreReceiver
{
	public static final String TAG = "StoveSdkReceiver";

	/**
	 * Writes the UI number into the caller's bundle, so the caller's object is changed. All of
	 * that bundle's extras are then copied onto the launch intent.
	 */
	private void startActivity(Context context, int palmpleUI, Bundle bundle)
	{
		bundle.putInt("PalmpleUI_Number", palmpleUI);
		Intent intent = new Intent(context, StoveActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(335544320);
		context.startActivity(intent);
	}
	
	/**
	 * Request id and message are attached only when non-null. The UI number is always attached.
	 */
	private void startActivity(Context context, String palmpleRequestID, int palmpleUI, String jsonStr)
	{
		Intent intent = new Intent(context, StoveActivity.class);
		intent.addFlags(335544320);
		intent.putExtra("PalmpleUI_Number", palmpleUI);
		if ( palmpleRequestID != null)
		{
			intent.putExtra("palmple_requestid", palmpleRequestID);
		}
		if (jsonStr != null) {
			intent.putExtra("palmple_message", jsonStr);
		}
		context.startActivity(intent);
	}

	/**
	 * Same as the four-argument form, but the tab number is always added under "palmple_tab", even
	 * when the other extras are absent.
	 */
	private void startActivity(Context context, String palmpleRequestID, int palmpleUI, String jsonStr, int tabNum)
	{
		Intent intent = new Intent(context, StoveActivity.class);
		intent.addFlags(335544320);
		intent.putExtra("PalmpleUI_Number", palmpleUI);
		if ( palmpleRequestID != null)
		{
			intent.putExtra("palmple_requestid", palmpleRequestID);
		}
		if(jsonStr != null)
		{
			intent.putExtra("palmple_message", jsonStr);
		}
		intent.putExtra("palmple_tab", tabNum);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		StoveLogger.e("StoveSdkReceiver", "onReceive()");
		if(intent != null)
		{
			StoveLogger.e("StoveSdkReceiver","Action Name : "+ intent.getAction());
			// Both extras are read once, before dispatch, so every branch below forwards the same
			// id and message.
			String noti_id = intent.getStringExtra("palmple_requestid");
			String jsonStr = intent.getStringExtra("palmple_message");
			
			// Configuration changes fall straight through to the super call without launching
			// anything.
			if(!intent.getAction().equalsIgnoreCase("android.intent.action.CONFIGURATION_CHANGED"))
			{
				if(intent.getAction().equalsIgnoreCase("com.palmple.action.SLEEP"))
				{
					startActivity(context, noti_id, 99, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.UNREGISTER_CANCEL"))
				{
					startActivity(context, noti_id, 30, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.TERMS_JOIN"))
				{
					startActivity(context, noti_id, 25, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.PERMISSION"))
				{
					startActivity(context, noti_id, 98, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.TERMS"))
				{
					startActivity(context, noti_id, 1, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.TERMS_GUEST"))
				{
					startActivity(context, noti_id, 22, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.START"))
				{
					startActivity(context, noti_id, 0, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.BAN"))
				{
					startActivity(context, noti_id, 5, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.NOTICE"))
				{
					startActivity(context, noti_id, 6, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.UPDATE"))
				{
					startActivity(context, noti_id, 7, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.PURCHASE"))
				{
					// The UI number depends on the market type from Stove. "SKT_T_STORE" gets 11,
					// while "GOOGLE_PLAY" and any other value get 9. For example, an unknown
					// market string also opens UI 9.
					if(Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY"))
					{
						startActivity(context, noti_id, 9, jsonStr);
					}
					else if(Stove.getMarketType().equalsIgnoreCase("SKT_T_STORE"))
					{
						startActivity(context, noti_id, 11, jsonStr);
					}
					else
					{
						startActivity(context, noti_id, 9, jsonStr);
					}
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.SETTING"))
				{
					startActivity(context, noti_id, 14, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.CHANGE_PASSWD"))
				{
					startActivity(context, noti_id, 26, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.LAUNCHUI"))
				{
					// Without an "isManual" extra this behaves like the other actions. With one,
					// the intent is built by hand and "palmple_message" is not forwarded. "true"
					// in any case forwards "noticeUrl". Any other value is normalised to "false"
					// and forwards the "notice_list" parcelables instead.
					String manual = intent.getStringExtra("isManual");
					if( manual == null )
					{
						startActivity(context, noti_id, 13, jsonStr);
					}
					else
					{
						Intent intent2 = new Intent(context, StoveActivity.class);
						intent2.addFlags(335544320);
						intent2.putExtra("PalmpleUI_Number", 13);
						intent2.putExtra("palmple_requestid", noti_id);
						if (manual.equalsIgnoreCase("true"))
						{
							intent2.putExtra("isManual","true");
							String url = intent.getStringExtra("noticeUrl");
							intent2.putExtra("noticeUrl", url);
						}
						else
						{
							intent2.putExtra("isManual","false");
							ArrayList<Parcelable> noticeList = intent.getParcelableArrayListExtra("notice_list");
							intent2.putParcelableArrayListExtra("notice_list", noticeList);
						}
						context.startActivity(intent2);
					}

				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.SMS_AGREE"))
				{
					startActivity(context, noti_id, 20, jsonStr);
				}
				else if(intent.getAction().equalsIgnoreCase("com.palmple.action.SMS_AGREE_GUEST"))
				{
					startActivity(context, noti_id, 21, jsonStr);
				}
			}
		}
		// Runs for every intent, including null ones and configuration changes.
		super.onReceive(context, intent);
	}
}
