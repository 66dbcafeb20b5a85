package com.fenvozo.stovesdkcore.data;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The accounts logged in lately on this device, newest first, for the easy-login screen. Kept as
 * JSON in the preferences file "StoveSDK_RecentLogin".
 */
public class StoveLoginInfoManager {
    private static final String TAG = "StoveLoginInfoManager";
    private static final String PREF_NAME = "StoveSDK_RecentLogin";
    private static final String KEY_RECENT_LOGIN = "key_recent_login_info";

    /** The list, empty when none; encrypt says the file is read through its encryption. */
    public static ArrayList<AccountInfo> getRecentLoginInfo(Context context, boolean encrypt) {
        String json = encrypt
                ? EncryptionSharedPreference.getString(context, PREF_NAME, KEY_RECENT_LOGIN)
                : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_RECENT_LOGIN, null);
        ArrayList<AccountInfo> list = null;
        if (json != null && !json.isEmpty()) {
            try {
                list = StoveGson.gson.fromJson(json, new TypeToken<ArrayList<AccountInfo>>() {}.getType());
            } catch (JsonSyntaxException e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
        }
        return list == null ? new ArrayList<AccountInfo>() : list;
    }

    /** Puts the account first, replacing its older entry (same member number). */
    public static void addRecentLoginInfo(Context context, AccountInfo info, boolean encrypt) {
        if (info == null) return;
        ArrayList<AccountInfo> list = getRecentLoginInfo(context, encrypt);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getMember_no() == info.getMember_no()) list.remove(i);
        }
        list.add(0, info);
        String json = StoveGson.gson.toJson(list);
        if (encrypt) {
            EncryptionSharedPreference.putString(context, PREF_NAME, KEY_RECENT_LOGIN, json);
        } else {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_RECENT_LOGIN, json).apply();
        }
    }
}
