package com.fenvozo.iap

import org.json.JSONException
import org.json.JSONObject

/**
 * Extra order fields the game passes with a purchase; they are sent as given with the request for
 * the transaction id.
 */
class Optional(val fields: JSONObject) {
    fun toJSONObject(): JSONObject = JSONObject(fields.toString())

    override fun toString(): String = "Optional($fields)"

    companion object {
        /**
         * Null when the text is not a JSON object.
         */
        @JvmStatic
        fun from(jsonString: String): Optional? {
            return try {
                Optional(JSONObject(jsonString))
            } catch (e: JSONException) {
                null
            }
        }
    }
}
