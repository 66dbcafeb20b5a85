/*
 * Registers the device with Google Cloud Messaging and stores the returned registration id through
 * StoveShare. Play services availability is checked first. The network registration then runs on
 * an AsyncTask, so register must be called with a context that outlives the task.
 */
package com.fenvozo.stovesdkcore.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.IOException;

public class GCMRegister
{
	private static final String TAG = "GCMRegister";

	/**
	 * Shared across calls. It is set on the calling thread and fetched again in the background if
	 * it is still null.
	 */
	private static GoogleCloudMessaging gcm;

	/**
	 * Returns false for any result other than SUCCESS. Whether the error is user-resolvable only
	 * changes the log line; no resolution dialog is shown.
	 */
	private static boolean checkPlayService(Context context)
	{
		boolean result = true;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int resultCode = googleAPI.isGooglePlayServicesAvailable(context);

		if(resultCode != ConnectionResult.SUCCESS)
		{
			result = false;
			if(googleAPI.isUserResolvableError(resultCode))
				Log.e(TAG, "error not available google-play-service...");
			else
				Log.i(TAG, "This device is not supported.");
		}

		return result;
	}

	public static void register(final Context context)
	{
		if(!checkPlayService(context)) return;
		StoveLogger.i(TAG, "register()");

		gcm = GoogleCloudMessaging.getInstance(context);

		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					if(gcm == null)
						gcm = GoogleCloudMessaging.getInstance(context);

					// register blocks on the network, hence the background task. An IOException
					// leaves the previously stored id untouched.
					String regid = gcm.register("YOUR_GCM_SENDER_ID");
					StoveShare.setGCMRegID(context, regid);
					StoveLogger.d(TAG, "RegistrationId received");
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

}
