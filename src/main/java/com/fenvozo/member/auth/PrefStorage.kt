package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove

/**
 * The back end's storage ("accessToken", "user", "history", "gameProfile"): encrypted strings in a
 * preferences file of its own.
 */
internal object PrefStorage {
    private const val FileName = "com.fenvozo.member.auth"

    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(FileName, Context.MODE_PRIVATE)

    fun putString(context: Context, key: String, value: String) = preferences(context).put(context, key, value)

    fun getString(context: Context, key: String, default: String?): String? = preferences(context).get(context, key, default)

    fun remove(context: Context, key: String) = preferences(context).remove(context, key)
}
