package com.fenvozo.base.sharedPrefrences

import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.util.Utils

/*
 * String values stored encrypted with the SDK's AES key (Utils.encryptByAES/decryptByAES), which
 * is what the context is for. Keys are stored as given.
 */

/**
 * Returns defaultValue when key is absent, and an empty string when the stored text cannot be
 * decrypted. Throws ClassCastException when key holds a value that is not a String.
 */
fun SharedPreferences.get(context: Context, key: String, defaultValue: String?): String? =
    getString(key, null)?.let { Utils.decryptByAES(context, it) } ?: defaultValue

fun SharedPreferences.put(context: Context, key: String, value: String) {
    edit().putString(key, Utils.encryptByAES(context, value)).apply()
}

/**
 * Takes context only to match get and put.
 */
fun SharedPreferences.remove(context: Context, key: String) {
    edit().remove(key).apply()
}

@JvmName("getFrom")
fun get(preferences: SharedPreferences, context: Context, key: String, defaultValue: String?): String? =
    preferences.get(context, key, defaultValue)

@JvmName("putInto")
fun put(preferences: SharedPreferences, context: Context, key: String, value: String) {
    preferences.put(context, key, value)
}
