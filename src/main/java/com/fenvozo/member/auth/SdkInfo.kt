/*
 * Builds JSON snapshots of SDK values for callers: the constants table, the current access token
 * and the game language. getAllValue returns all three under their StoveValue keys. getValue
 * returns a key/value pair for one requested key. Both rely on buildConstantsJson and return null
 * if a JSONException escapes.
 */
package com.fenvozo.member.auth

import android.content.Context

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization

import org.json.JSONException
import org.json.JSONObject

object SdkInfo {
    const val StoveValueConstants: String = "constants"
    const val StoveValueAccessToken: String = "access_token"
    const val StoveValueGameLanguage: String = "game_language"

    @JvmStatic
    fun getAllValue(context: Context): JSONObject? {
        return try {
            JSONObject().apply {
                put(StoveValueConstants, buildConstantsJson())
                // With no access token the value is an empty string, not an object, so consumers
                // must accept either type.
                put(StoveValueAccessToken, Auth.getAccessToken()?.toJSONObject() ?: "")
                put(StoveValueGameLanguage, Localization.getLanguageString(context))
            }
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    fun getValue(
        context: Context,
        args: String?,
    ): JSONObject? {
        return try {
            JSONObject()
                .put("key", args ?: "")
                .put(
                    "value",
                    when (args) {
                        StoveValueConstants -> buildConstantsJson()
                        StoveValueAccessToken -> Auth.getAccessToken()?.toJSONObject() ?: ""
                        StoveValueGameLanguage -> Localization.getLanguageString(context)
                        else -> ""
                    },
                )
        } catch (e: JSONException) {
            null
        }
    }

    fun buildConstantsJson(): JSONObject? {
        return try {
            val constantsJsonObject = JSONObject()
            val constants = Constants.getConstants()
            constants.keys().forEach { key ->
                // The game config is stored as a JSON string and exposed as a nested object
                constantsJsonObject.put(key, if (key == "game_config") JSONObject(constants.getString(key)) else constants.get(key))
            }
            constantsJsonObject
        } catch (e: JSONException) {
            null
        }
    }
}
