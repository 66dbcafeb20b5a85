/*
 * Handles push intents handed over by MyBroadcastReceiver. onHandleIntent keeps only ordinary
 * "gcm" messages, and handleMessage URL-decodes the payload fields and routes by push type.
 * sendNoti builds and posts the system notification, with a different construction path for each
 * Android API range. Stove and game pushes are also reported to StoveNotifier. The wake lock taken
 * by the receiver is released after every intent.
 */
package com.fenvozo.stovesdkcore.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvozo.base.util.Utils;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.ReceivePushModel;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

public class MyIntentService extends IntentService
{
	private static final String TAG = "MyIntentService";

	/**
	 * Keys of the push payload extras read by handleMessage.
	 */
	public static final String NOTI_TYPE          = "P";
	public static final String NOTI_PUSH_ID       = "id";
	public static final String NOTI_TITLE         = "T";
	public static final String NOTI_MESSAGE       = "M";
	public static final String NOTI_LINK_URL      = "L";
	public static final String NOTI_EXTRAS        = "E";
	public static final String NOTI_MARKETGAMEID  = "MG";
	public static final String NOTI_TIME          = "TM";
	public static final String NOTI_BACKGROUND    = "B";
	public static final String NOTI_IMAGE_URL     = "I";

	/**
	 * Values of the type extra. Messenger pushes are ignored; only stove pushes can post a
	 * notification.
	 */
	public static final String NOTI_TYPE_STOVE     = "P";
	public static final String NOTI_TYPE_MESSENGER = "M";
	public static final String NOTI_TYPE_GAME      = "G";

	public MyIntentService()
	{
		super(TAG);
	}

	/**
	 * Returns null for empty input and when decoding throws, since both catches swallow the error.
	 * Malformed "%" sequences land in the generic catch. For example, "Hello%20World" becomes
	 * "Hello World" and "a+b" becomes "a b".
	 */
	private String decodeURL(String param)
	{
		String ret = null;

		if(!StoveUtils.isNull(param))
		{
			try
			{
				ret = URLDecoder.decode(param,"UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void handleMessage(Intent intent)
	{
		String type = intent.getStringExtra(NOTI_TYPE);

		// Any type except "M" proceeds, including a missing type.
		if(StoveUtils.isNull(type) || !"M".equalsIgnoreCase(type))
		{
			String title = intent.getStringExtra(NOTI_TITLE);
			String msg = intent.getStringExtra(NOTI_MESSAGE);
			String marketId = intent.getStringExtra(NOTI_MARKETGAMEID);
			String time = intent.getStringExtra(NOTI_TIME);
			String bg = intent.getStringExtra(NOTI_BACKGROUND);
			String imgUrl = intent.getStringExtra(NOTI_IMAGE_URL);
			String linkUrl = intent.getStringExtra(NOTI_LINK_URL);
			String pushId = intent.getStringExtra(NOTI_PUSH_ID);
			String extra = intent.getStringExtra(NOTI_EXTRAS);
			
			// The extras field is not decoded and reaches sendNoti and the notifier raw.
			type = decodeURL(type);
			title = decodeURL(title);
			msg = decodeURL(msg);
			marketId = decodeURL(marketId);
			time = decodeURL(time);
			bg = decodeURL(bg);
			imgUrl = decodeURL(imgUrl);
			linkUrl = decodeURL(linkUrl);
			pushId = decodeURL(pushId);
			
			StoveLogger.i(TAG, "handleMessage type : " + type);
			StoveLogger.i(TAG, "handleMessage title : " + title);
			StoveLogger.i(TAG, "handleMessage message : " + msg);
			StoveLogger.i(TAG, "handleMessage marketGameId : " + marketId);
			StoveLogger.i(TAG, "handleMessage time : " + time);
			StoveLogger.i(TAG, "handleMessage backgorund : " + bg);
			StoveLogger.i(TAG, "handleMessage imageUrl : " + imgUrl);
			StoveLogger.i(TAG, "handleMessage linkUrl : " + linkUrl);
			StoveLogger.i(TAG, "handleMessage pushId : " + pushId);
			StoveLogger.i(TAG, "handleMessage extras : " + extra);

			// A system notification is posted only for type "P" carrying a non-empty market game
			// id. The inner game-type test cannot fail once the type is "P".
			if(!StoveUtils.isNull(type) && NOTI_TYPE_STOVE.equalsIgnoreCase(type))
			{
				if(!StoveUtils.isNull(marketId) && !NOTI_TYPE_GAME.equalsIgnoreCase(type))
				{
					sendNoti(title, msg, time, bg, imgUrl, linkUrl, pushId, extra);
				}
			}

			// A null type matches neither value, so such pushes are logged but reported nowhere.
			// Game pushes reach listeners without a system notification.
			if(NOTI_TYPE_STOVE.equalsIgnoreCase(type) || NOTI_TYPE_GAME.equalsIgnoreCase(type))
				StoveNotifier.notifyReceivePush(new ReceivePushModel(title, msg, linkUrl, extra));
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void sendNoti(String title, String msg, String time, String bg, String imgUrl, String linkUrl, String pushId, String extra)
	{
        // Defaults to the current time. A missing or non-numeric TM value makes parseLong throw,
        // and the default stays. For example, "12345" is used as-is.
        long timeStamp = System.currentTimeMillis();
        try {
            timeStamp = Long.parseLong(time);
        }
        catch(NumberFormatException e) {
            e.printStackTrace();
        }
		// Any failure below is caught at the end, so that push shows no notification.
		try
		{
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent gotoGameIntent;
			PendingIntent pendingIntent;
			// A link opens via ACTION_VIEW with request code 0. Without a link the app's launch
			// intent is used, with request code pushId.hashCode(). Pushes with different ids then
			// keep separate PendingIntents, while FLAG_UPDATE_CURRENT refreshes the extras of one
			// sharing the same code.
			if(!StoveUtils.isNull(linkUrl)) {
				Uri linkUri = Uri.parse(linkUrl);
				gotoGameIntent = new Intent(android.content.Intent.ACTION_VIEW, linkUri);
				if(!StoveUtils.isNull(pushId))
					gotoGameIntent.putExtra("push_id", pushId);
				pendingIntent = PendingIntent.getActivity(this, 0, gotoGameIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			}
			else {
				StoveLogger.i(TAG, "getLaunchIntentForPackage");
				StoveLogger.i(TAG, "getPackageName() : " + this.getPackageName());
				gotoGameIntent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
				gotoGameIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				if(!StoveUtils.isNull(pushId)) {
					gotoGameIntent.putExtra("push_id", pushId);
				}
				pendingIntent = PendingIntent.getActivity(this, StoveUtils.isNull(pushId) ? 0 : pushId.hashCode(), gotoGameIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			// Three paths follow: above API 20 a framework builder (with a channel from API 26),
			// below API 11 a compat builder, and API 11 to 20 a compat builder. Only the two
			// compat paths use the image layout.
			if (Build.VERSION.SDK_INT > 20) { // lollipop Notification
				Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, createChannel(notificationManager)) : new Notification.Builder(this);
				// getIdentifier returns 0 when the app has no such drawable, and the app icon is
				// used instead. The large-icon check below works the same way.
				if (getResources().getIdentifier("ic_small", "drawable", this.getPackageName()) == 0) {
					builder.setSmallIcon(this.getApplicationInfo().icon);
				} else {
					builder.setSmallIcon(getResources().getIdentifier("ic_small", "drawable", this.getPackageName()));
				}
				if (getResources().getIdentifier("ic_large", "drawable", this.getPackageName()) == 0) {
					builder.setLargeIcon(StoveUtils.drawableToBitmap(this.getApplicationInfo().loadIcon(getPackageManager())));
				} else {
					builder.setLargeIcon(StoveUtils.drawableToBitmap(getDrawable(getResources().getIdentifier("ic_large", "drawable", getPackageName()))));
				}
				
				int color = Color.parseColor("#1f334b");
				
				builder.setColor(color);
				builder.setAutoCancel(true);
				builder.setTicker(title);
				builder.setContentIntent(pendingIntent);
				builder.setWhen(timeStamp);
				builder.setContentTitle(title);
				builder.setContentText(msg);
				
				// The notification id is the current second, 0 to 59. Two pushes posted at second
				// 5 of different minutes both get id 5, and the later one replaces the earlier.
				notificationManager.notify(Calendar.getInstance().get(Calendar.SECOND), builder.build());
			} else if (Build.VERSION.SDK_INT < 11) { // under HoneyComb
				int iconId = getApplicationInfo().icon;
				if (getResources().getIdentifier("ic_small", "drawable", this.getPackageName()) == 0) {
					iconId = this.getApplicationInfo().icon;
				} else {
					iconId = getResources().getIdentifier("ic_small", "drawable", this.getPackageName());
				}
				Bitmap largeIcon;
				if (getResources().getIdentifier("ic_large", "drawable", this.getPackageName()) == 0) {
					largeIcon = StoveUtils.drawableToBitmap(this.getApplicationInfo().loadIcon(getPackageManager()));
				} else {
					largeIcon = StoveUtils.drawableToBitmap(getResources().getDrawable(S.getDrawableId(getApplicationContext(), "ic_large")));
				}
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				Notification notification = builder.setContentIntent(pendingIntent)
						.setSmallIcon(iconId)
						.setLargeIcon(largeIcon)
						.setAutoCancel(true)
						.setTicker(title)
						.setWhen(timeStamp)
						.setContentTitle(title)
						.setContentText(msg)
						.build();
				
				// Custom layout "notification_bar", whose view "iv_img" shows the pushed image. An
				// unparsable background colour is ignored and the image is still tried.
				RemoteViews contentView = new RemoteViews(this.getPackageName(), this.getResources().getIdentifier("notification_bar", "layout", this.getPackageName()));
				
				if(!StoveUtils.isNull(imgUrl)) { // setted image
					if(!StoveUtils.isNull(bg)) {
						try {         // setted background
							contentView.setInt(getResources().getIdentifier("iv_img", "id", this.getPackageName()), "setBackgroundColor", Color.parseColor(bg));
						} catch(Exception e) { e.printStackTrace(); }
					}
					
					// sendNoti runs on the IntentService worker thread, not the main thread.
					Bitmap bitmap = StoveUtils.urlToBitmap(this, imgUrl);
					StoveLogger.i(TAG, "imageUrl :" + imgUrl);
					if(bitmap != null) {
						contentView.setImageViewBitmap(getResources().getIdentifier("iv_img", "id", this.getPackageName()), bitmap);
						contentView.setViewVisibility(getResources().getIdentifier("iv_img", "id", this.getPackageName()), View.VISIBLE);
						// The layout replaces the default view only when the bitmap loads. Title
						// and text were already set on the builder either way.
						notification.contentView = contentView;
					}
				}
				
				notificationManager.notify(Calendar.getInstance().get(Calendar.SECOND), notification);
				
			} else {  // Honeycomb ~ Kitkat ver
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				if (getResources().getIdentifier("ic_small", "drawable", this.getPackageName()) == 0) {
					builder.setSmallIcon(this.getApplicationInfo().icon);
				} else {
					builder.setSmallIcon(getResources().getIdentifier("ic_small", "drawable", this.getPackageName()));
				}
				if (getResources().getIdentifier("ic_large", "drawable", this.getPackageName()) == 0) {
					builder.setLargeIcon(StoveUtils.drawableToBitmap(this.getApplicationInfo().loadIcon(getPackageManager())));
				} else {
					builder.setLargeIcon(StoveUtils.drawableToBitmap(getResources().getDrawable(S.getDrawableId(getApplicationContext(), "ic_large"))));
				}
				
				builder.setAutoCancel(true);
				builder.setTicker(title);
				builder.setContentIntent(pendingIntent);
				builder.setWhen(timeStamp);
				
				RemoteViews contentView = new RemoteViews(this.getPackageName(), this.getResources().getIdentifier("notification_bar", "layout", this.getPackageName()));
				
				if(!StoveUtils.isNull(imgUrl)) {   // setted image
					if(!StoveUtils.isNull(bg)) {
						try {         // setted background
							contentView.setInt(getResources().getIdentifier("iv_img", "id", this.getPackageName()), "setBackgroundColor", Color.parseColor(bg));
						} catch(Exception e) { e.printStackTrace(); }
					}
					
					Bitmap bitmap = StoveUtils.urlToBitmap(this, imgUrl);
					StoveLogger.i(TAG, "imageUrl :" + imgUrl);
					if(bitmap != null) {
						contentView.setImageViewBitmap(getResources().getIdentifier("iv_img", "id", this.getPackageName()), bitmap);
						contentView.setViewVisibility(getResources().getIdentifier("iv_img", "id", this.getPackageName()), View.VISIBLE);
						// On this path the custom view takes the place of title and text. Those
						// are set only when there is no image URL or the bitmap fails to load.
						builder.setContent(contentView);
					} else {
						builder.setContentTitle(title);
						builder.setContentText(msg);
					}
				} else {
					builder.setContentTitle(title);
					builder.setContentText(msg);
				}
				
				notificationManager.notify(Calendar.getInstance().get(Calendar.SECOND), builder.build());
				
			}
			
			StoveLogger.e(TAG, "notify");

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The channel the notifications go to from API 26 on, the one the FCM pushes use ("Stove", named by
	 * the meta-data com.fenvozo.push.channel_name); creating it again only renames it.
	 */
	@SuppressLint("NewApi")
	private String createChannel(NotificationManager notificationManager)
	{
		String name = null;
		try {
			// If the meta-data is missing or the lookup throws, the channel's visible name is
			// "Stove".
			name = Utils.INSTANCE.getStringFromMetaData(this, "com.fenvozo.push.channel_name");
		} catch(Exception e) {
			e.printStackTrace();
		}
		notificationManager.createNotificationChannel(new NotificationChannel("Stove", name != null ? name : "Stove", NotificationManager.IMPORTANCE_DEFAULT));
		return "Stove";
	}

	@Override
	public final void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Extras-free intents and other message types, such as deleted or send-error notices, are
		// skipped. The wake lock is still released below.
		if(!extras.isEmpty() && "gcm".equals(messageType))
			handleMessage(intent);

		// Must run on every path, or the wake lock taken by startWakefulService is never released.
		MyBroadcastReceiver.completeWakefulIntent(intent);
	}
}
