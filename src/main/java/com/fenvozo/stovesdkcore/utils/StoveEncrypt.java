package com.fenvozo.stovesdkcore.utils;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.EncryptionSharedPreference;

/**
 * Decrypts what {@link EncryptionSharedPreference#encryptByAES} wrote.
 */
public class StoveEncrypt {
    /** defValue is returned when the text cannot be decrypted. */
    public static String decryptByAES(Context context, String encrypted, String defValue) {
        String plain = EncryptionSharedPreference.decryptByAES(context, encrypted);
        return encrypted != null && !encrypted.isEmpty() && plain.isEmpty() ? defValue : plain;
    }
}
