/*
 * Saves the feed access token, refresh token and expiry in a private SharedPreferences file and
 * reads the access token back. Values are AES-encrypted with the inherited
 * EncryptionSharedPreference helpers only when isSuccessEncrypt reports success for this file. The
 * same check decides decryption on read, so writes and reads depend on it giving the same answer.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext;
import com.fenvozo.stovesdkcore.data.EncryptionSharedPreference;

public class QosFeedPreference extends EncryptionSharedPreference {

    //파일
    private static final String QOS_FEED_SHARED_PREFERENCE = "qos_feed_shared_preference";

    /**
     * Stored key names; changing them orphans tokens already saved under the old keys.
     */
    private static final String FEED_ACCESS_TOKEN = "OosFeedAccessToken";
    private static final String FEED_REFRESH_TOKEN = "OosFeedRefreshToken";
    private static final String FEED_ACCESS_TOKEN_EXPIRE_IN = "OosFeedAccessTokenExpireIn";


    private static SharedPreferences openQosFeedPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(QOS_FEED_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        return preferences;
    }

    public static void setFeedAccessToken(Context context, FeedAccessTokenContext tokenContext) {
        // A token set is stored only when both tokens pass QosFeedUtils.isEmptyOrNullString and
        // the expiry is zero or more; otherwise the call returns and earlier saved values stay
        // untouched.
        if(tokenContext == null) {
            return;
        } else if (QosFeedUtils.isEmptyOrNullString(tokenContext.getAccess_token())) {
            return;
        } else if (QosFeedUtils.isEmptyOrNullString(tokenContext.getRefresh_token())) {
            return;
        } else if (tokenContext.getExpire_in() < 0) {
            return;
        }

        SharedPreferences pref = openQosFeedPreference(context);
        SharedPreferences.Editor editor = pref.edit();
        String access_token = tokenContext.getAccess_token();
        String refresh_token = tokenContext.getRefresh_token();
        // The expiry is stored as the date string from getExpireToDateString, not the raw
        // expire_in number.
        String expire_in = tokenContext.getExpireToDateString();
        if( isSuccessEncrypt(context, QOS_FEED_SHARED_PREFERENCE) ) {
            access_token = encryptByAES(context, access_token);
            refresh_token = encryptByAES(context, refresh_token);
            expire_in = encryptByAES(context, expire_in);
        }

        editor.putString(FEED_ACCESS_TOKEN, access_token);
        editor.putString(FEED_REFRESH_TOKEN, refresh_token);
        editor.putString(FEED_ACCESS_TOKEN_EXPIRE_IN, expire_in);
        // commit writes synchronously, so the values are on disk before this method returns.
        editor.commit();
    }

    public static String getFeedAccessToken(Context context) {
        if(context == null) {
            return null;
        }
        SharedPreferences pref = openQosFeedPreference(context);
        if(pref == null) {
            return null;
        }
        // A missing token comes back as the empty string, which also goes through decryption when
        // encryption is active.
        String value = pref.getString(FEED_ACCESS_TOKEN, "");
        if(isSuccessEncrypt(context, QOS_FEED_SHARED_PREFERENCE)) {
            value = decryptByAES(context, value);
        }
        return value;
    }

}
