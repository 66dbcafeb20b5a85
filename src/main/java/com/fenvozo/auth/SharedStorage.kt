package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove

/**
 * The GUID flow's storage: encrypted strings in a preferences file of its own, so that it does not
 * overwrite the member back end's values under the same keys ("accessToken", "user", "history",
 * "gameProfile", "guest_uuid").
 */
internal object SharedStorage {
    private const val FileName = "com.fenvozo.auth"

    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(FileName, Context.MODE_PRIVATE)

    fun putString(context: Context, key: String, value: String) = preferences(context).put(context, key, value)

    fun getString(context: Context, key: String, default: String?): String? = preferences(context).get(context, key, default)

    fun remove(context: Context, key: String) = preferences(context).remove(context, key)

    fun save(context: Context, key: String, value: String) = putString(context, key, value)

    fun load(context: Context, key: String, default: String?): String? = getString(context, key, default)

    fun delete(context: Context, key: String) = remove(context, key)
}
