/*
 * Persists community tokens in one private SharedPreferences file. Values are AES-encrypted when
 * isSuccessEncrypt reports the file as encrypted and written in plain text otherwise. The refresh
 * token is tied to the member number that was current when it was stored and is returned only to
 * that same member. The access token and its expiry string are stored separately, and a
 * last-request timestamp throttles repeated access-token requests to one per 5000 ms window.
 */
package com.fenvozo.stovesdk.feed.community.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.data.EncryptionSharedPreference;
import com.fenvozo.stovesdkcore.data.Stove;

import java.util.Date;

public class CommunityAccessTokenManager extends EncryptionSharedPreference
{
    private static final String COMMNUNITY_TOKEN_SHARED_PREFERENCE = "COMMNUNITY_TOKEN_SHARED_PREFERENCE";

    private static final String ONLINE_REFRESH_TOKEN = "ONLINE_REFRESH_TOKEN";
    private static final String ISSUE_MEMBER_NO = "ISSUE_MEMBER_NO";

    private static final String ONLINE_ACCESS_TOKEN = "ONLINE_ACCESS_TOKEN";
    private static final String ONLINE_ACCESS_TOKEN_EXPIRE_IN = "ONLINE_ACCESS_TOKEN_EXPIRE_IN";

    private static final String LAST_REQUEST_OAT = "LAST_REQUEST_OAT";

    /**
     * Milliseconds, compared against the time elapsed since the last recorded request.
     */
    private static final int    MAX_OAT_VALIDATE_TIME = 5000;


    public static void setOnlineRefreshToken(Context context, String refreshToken)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit();
        if (!isSuccessEncrypt(context, COMMNUNITY_TOKEN_SHARED_PREFERENCE)){
            editor.putString(ONLINE_REFRESH_TOKEN, refreshToken);
        }else{
            editor.putString(ONLINE_REFRESH_TOKEN, encryptByAES(context, refreshToken));
        }

        // Recording the member number lets getOnlineRefreshToken refuse the token after a member
        // change.
        editor.putLong(ISSUE_MEMBER_NO, Stove.getMemberNo());
        editor.apply();
    }

    /**
     * After clearing every key, encrypt_success is written as true so that flag survives the
     * clear.
     */
    public static void removeAllToken(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.putBoolean("encrypt_success", true);
        editor.apply();
    }

    public static String getOnlineRefreshToken(Context context)
    {
        if(context == null)
            return null;

        SharedPreferences sp =  context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        if(sp == null)
            return null;

        String refreshToken = null;
        long   curMemberNo = Stove.getMemberNo();
        long issueMemberNo = sp.getLong(ISSUE_MEMBER_NO, -1);

        // A missing number (-1) or any value of zero or below yields null, as does a mismatch with
        // the current member.
        if(issueMemberNo > 0 && issueMemberNo == curMemberNo) {
            refreshToken = getString(context, COMMNUNITY_TOKEN_SHARED_PREFERENCE, ONLINE_REFRESH_TOKEN);
        }

        return refreshToken;
    }

    public static String getMobileAccessToken(Context context){

        return Stove.getAccessToken(context);
    }

    /**
     * Returns without writing if the context is null, either token is empty or expire_in is
     * negative. The refresh token is checked here but stored only by setOnlineRefreshToken.
     */
    public static void setOnlineAccessToken(Context context, FeedAccessTokenContext accessTokenContext){
        if(accessTokenContext == null){
            return;
        }

        if(QosFeedUtils.isEmptyOrNullString(accessTokenContext.getAccess_token())){
            return;
        }

        if(QosFeedUtils.isEmptyOrNullString(accessTokenContext.getRefresh_token())){
            return;
        }

        if(accessTokenContext.getExpire_in() < 0){
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit();
        // The access token and expiry go through the same branch, so both are stored in the same
        // form.
        if (!isSuccessEncrypt(context, COMMNUNITY_TOKEN_SHARED_PREFERENCE)){
            editor.putString(ONLINE_ACCESS_TOKEN, accessTokenContext.getAccess_token());
            editor.putString(ONLINE_ACCESS_TOKEN_EXPIRE_IN, accessTokenContext.getExpireToDateString());
        }else{
            editor.putString(ONLINE_ACCESS_TOKEN, encryptByAES(context, accessTokenContext.getAccess_token()));
            editor.putString(ONLINE_ACCESS_TOKEN_EXPIRE_IN, encryptByAES(context, accessTokenContext.getExpireToDateString()));
        }

        editor.apply();
    }

    /**
     * Unlike the refresh token, this has no member-number check.
     */
    public static String getOnlineAccessToken(Context context)
    {
        if(context == null)
            return null;

        SharedPreferences sp =  context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        if(sp == null)
            return null;

        return getString(context, COMMNUNITY_TOKEN_SHARED_PREFERENCE, ONLINE_ACCESS_TOKEN);
    }

    /**
     * Returns true when a new request is allowed. Zero means none was recorded or the time was
     * reset by initLastTimeResquestOAT, and a negative stored value always blocks.
     */
    public static boolean isOverTimeResquestOAT(Context context)
    {
        SharedPreferences sp =  context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        long time = sp.getLong(LAST_REQUEST_OAT, 0);

        if(0 == time){
            return true;
        }

        if(time < 0){
            return false;
        }

        Date date = new Date();
        long nowTime = date.getTime();
        long subTime = nowTime - time;
        // For example, last 10,000 and now 14,000 gives 4,000, so false. At exactly 5,000 ms the
        // answer is still false.
        if(subTime > MAX_OAT_VALIDATE_TIME){
           return true;
        }

        return false;
    }

    public static void setLastTimeResquestOAT(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit();

        Date date = new Date();

        editor.putLong(LAST_REQUEST_OAT, date.getTime());

        editor.apply();
    }

    /**
     * Writing 0 makes the next isOverTimeResquestOAT call return true immediately.
     */
    public static void initLastTimeResquestOAT(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putLong(LAST_REQUEST_OAT, 0);

        editor.apply();
    }
}
