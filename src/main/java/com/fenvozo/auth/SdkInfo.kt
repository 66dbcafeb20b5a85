/*
 * Gathers SDK state into JSON for callers that ask by key: the constants, the current access token
 * and the game language. getAllValue returns all three under their key names, while getValue
 * returns one as a key and value pair. Both rely on collectConstants to copy the constants.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONException
import org.json.JSONObject

object SdkInfo {
    const val StoveValueConstants = "constants"
    const val StoveValueAccessToken = "access_token"
    const val StoveValueGameLanguage = "game_language"

    @JvmStatic
    fun getAllValue(context: Context): JSONObject? {
        return try {
            val jsonObject = JSONObject()

            jsonObject.put(StoveValueConstants, collectConstants())
            jsonObject.put(StoveValueAccessToken, Auth.getAccessToken()?.toJSONObject() ?: "")
            jsonObject.put(StoveValueGameLanguage, Localization.getLanguageString(context))

            jsonObject
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    fun getValue(context: Context, key: String?): JSONObject? {
        return try {
            val jsonObject = JSONObject()
            val value: Any

            jsonObject.put("key", key ?: "")

            // An unknown or null key, no current token, or constants that fail to copy all produce
            // an empty-string value instead of null.
            value = when (key) {
                StoveValueConstants -> {
                    collectConstants() ?: ""
                }

                StoveValueAccessToken -> {
                    Auth.getAccessToken()?.toJSONObject() ?: ""
                }

                StoveValueGameLanguage -> {
                    Localization.getLanguageString(context)
                }

                else -> {
                    ""
                }
            }

            jsonObject.put("value", value)
            jsonObject
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Copies every constant unchanged except game_config, whose string form is parsed into a
     * nested JSONObject. If that parse or any put throws, the whole result is null.
     */
    fun collectConstants(): JSONObject? {
        return try {
            val jsonObject = JSONObject()
            val constantsJson = Constants.getConstants()
            val iterator = constantsJson.keys()

            while (iterator.hasNext()) {
                val key = iterator.next()
                val value: Any = if (key == "game_config") {
                    JSONObject(constantsJson.getString(key))
                } else {
                    constantsJson[key]
                }
                jsonObject.put(key, value)
            }

            jsonObject
        } catch (e: JSONException) {
            null
        }
    }
}
