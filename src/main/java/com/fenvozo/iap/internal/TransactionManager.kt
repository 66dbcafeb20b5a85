/*
 * Keeps one small JSON record per product identifier in a private SharedPreferences file named
 * after the manager's identifier. saveTransactionInfo writes the tid and guid, the readers parse
 * the record back and pull out the tid, and removeTransactionInfo deletes it.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import org.json.JSONObject

internal class TransactionManager(
    activity: Activity,
    identifier: String
) {
    private val sharedPreferences: SharedPreferences =
        activity.getSharedPreferences("com.fenvozo.iap.$identifier", Context.MODE_PRIVATE)

    // Reads one field of the JSON stored for the product; null when nothing is stored or the field is missing.
    private fun getTransactionField(context: Context, productIdentifier: String, field: String): String? {
        var result: String? = null
        this.sharedPreferences.get(context, productIdentifier, null)?.let {
            if (it.isNotEmpty()) {
                // A stored value that is not valid JSON makes this constructor throw
                // JSONException, which reaches the caller.
                val json = JSONObject(it)
                if (json.has(field)) {
                    result = json.optString(field)
                }
            }
        }
        return result
    }

    fun checkTransactionId(context: Context, productIdentifier: String): Boolean {
        // True only when a record exists and its tid is non-empty.
        return !getTransactionField(context, productIdentifier, "tid").isNullOrEmpty()
    }

    fun getTransactionId(context: Context, productIdentifier: String): String {
        // Gives "0" when there is no record or no tid field, but a stored empty tid comes back as
        // "".
        return getTransactionField(context, productIdentifier, "tid") ?: "0"
    }

    fun removeTransactionInfo(context: Context, productIdentifier: String) {
        this.sharedPreferences.remove(context, productIdentifier)
    }

    /**
     * Replaces any earlier record for the same product; guid is written but never read back here.
     */
    fun saveTransactionInfo(context: Context, productIdentifier: String, tid: String, guid: String) {
        val json = JSONObject()
        json.putIgnoreException("tid", tid)
        json.putIgnoreException("guid", guid)
        this.sharedPreferences.put(context, productIdentifier, json.toString())
    }
}
