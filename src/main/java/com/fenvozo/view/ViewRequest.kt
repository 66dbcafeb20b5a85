package com.fenvozo.view

import android.os.Parcelable

import com.fenvozo.base.json.putIgnoreException

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

/**
 * One web page to show in ViewActivity: its URL, the popup's sequence on the server (null for pages that are no
 * server popup, such as the coupon page; only a sequence can be hidden for a day or a week), the headers sent with
 * the page request, the cookies set for its URL, and how it is shown.
 */
@Parcelize
data class ViewRequest(
    val url               : String,
    val sequence          : Int?,
    val headers           : Map<String, String>?,
    val cookies           : Map<String, String>?,
    val viewConfiguration : ViewConfiguration
) : Parcelable {

    /**
     * Null sequence, headers and cookies are left out; [from] reads this shape back.
     */
    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException("url", url)
        sequence?.let { putIgnoreException("sequence", it) }
        headers?.let { putIgnoreException("headers", JSONObject(it)) }
        cookies?.let { putIgnoreException("cookies", JSONObject(it)) }
        putIgnoreException("viewConfiguration", viewConfiguration.toJSONObject())
    }

    companion object {
        /**
         * The request in jsonString, or null when it is no JSON object or has no url. A missing or invalid
         * viewConfiguration gives the default one.
         */
        fun from(jsonString: String): ViewRequest? =
            try {
                with(JSONObject(jsonString)) {
                    ViewRequest(
                        getString("url"),
                        if (has("sequence")) getInt("sequence") else null,
                        optJSONObject("headers")?.let { toMap(it) },
                        optJSONObject("cookies")?.let { toMap(it) },
                        optJSONObject("viewConfiguration")?.let { ViewConfiguration.from(it.toString()) } ?: ViewConfiguration()
                    )
                }
            } catch (e: JSONException) {
                null
            }

        private fun toMap(json: JSONObject): Map<String, String> =
            json.keys().asSequence().associateWith { json.getString(it) }
    }
}
