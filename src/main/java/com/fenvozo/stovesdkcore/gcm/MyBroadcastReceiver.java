/*
 * Redirects each incoming push broadcast to MyIntentService by setting the intent's component.
 * startWakefulService holds a wake lock until the service calls completeWakefulIntent.
 */
package com.fenvozo.stovesdkcore.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class MyBroadcastReceiver extends WakefulBroadcastReceiver
{
	private static final String TAG = "MyBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		StoveLogger.i(TAG, "onReceive");

		ComponentName componentName = new ComponentName(context.getPackageName(), MyIntentService.class.getName());
		startWakefulService(context, (intent.setComponent(componentName)));
		// Marks the broadcast as handled for senders that read ordered-broadcast results.
		setResultCode(Activity.RESULT_OK);
	}
}
