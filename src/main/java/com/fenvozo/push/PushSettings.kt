package com.fenvozo.push

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

/**
 * The member's push consent: pushes in the daytime, and at night (the night-time push that the
 * terms of service ask about).
 */
data class PushSettings(val isDayPush: Boolean, val isNightPush: Boolean) {
    fun toJSONObject(): JSONObject =
        JSONObject()
            .putIgnoreException("isDayPush", isDayPush)
            .putIgnoreException("isNightPush", isNightPush)

    companion object {
        /**
         * The settings in toJSONObject's form; null when the text is not JSON or either flag is
         * missing or not a boolean.
         */
        @JvmStatic
        fun from(jsonString: String): PushSettings? {
            return try {
                val json = JSONObject(jsonString)
                PushSettings(json.getBoolean("isDayPush"), json.getBoolean("isNightPush"))
            } catch (e: JSONException) {
                null
            }
        }
    }
}
