package com.fenvozo.stovesdkcore.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.base.util.Utils;

import java.util.Map;

/**
 * SharedPreferences files whose string values are kept AES-encrypted (the key and cipher of
 * {@link Utils#encryptByAES}). A file's boolean "encrypt_success" says its values are stored encrypted;
 * the first look at a file without it encrypts the plain values already there and sets it. The members
 * are static, for the subclasses' static stores.
 */
public class EncryptionSharedPreference {
    private static final String KEY_ENCRYPT_SUCCESS = "encrypt_success";

    /**
     * True when the file's string values are stored encrypted. A file not yet marked has its plain
     * values encrypted now and is marked; if that fails it stays plain and this is false.
     */
    public static synchronized boolean isSuccessEncrypt(Context context, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_ENCRYPT_SUCCESS)) {
            return prefs.getBoolean(KEY_ENCRYPT_SUCCESS, false);
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String && !((String) entry.getValue()).isEmpty()) {
                String encrypted = encryptByAES(context, (String) entry.getValue());
                if (encrypted.isEmpty()) return false;
                editor.putString(entry.getKey(), encrypted);
            }
        }
        editor.putBoolean(KEY_ENCRYPT_SUCCESS, true).commit();
        return true;
    }

    /** "" when encryption fails; null stays null. */
    public static String encryptByAES(Context context, String plainText) {
        return plainText == null ? null : Utils.INSTANCE.encryptByAES(context, plainText);
    }

    /** "" when the text cannot be decrypted; null stays null. */
    public static String decryptByAES(Context context, String encryptedText) {
        return encryptedText == null ? null : Utils.INSTANCE.decryptByAES(context, encryptedText);
    }

    /** The value, decrypted when the file is encrypted; null when absent. */
    public static String getString(Context context, String prefName, String key) {
        boolean encrypted = isSuccessEncrypt(context, prefName);
        String value = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) return null;
        return encrypted ? decryptByAES(context, value) : value;
    }

    public static String getString(Context context, String prefName, String key, String defValue) {
        String value = getString(context, prefName, key);
        return value == null ? defValue : value;
    }

    /** Stores the value, encrypted when the file is encrypted; null removes the key. */
    public static void putString(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, isSuccessEncrypt(context, prefName) ? encryptByAES(context, value) : value);
        }
        editor.apply();
    }
}
