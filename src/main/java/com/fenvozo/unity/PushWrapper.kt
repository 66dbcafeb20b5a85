/*
 * Bridges Unity script calls to the Push library and sends each outcome back to Unity as a JSON
 * string. Most public methods take an identifier, call Push with the current activity's
 * application context, and in the callback build {"identifier": id, "value": {...}}, where the
 * inner object holds the result plus any token, settings or message. Replies go to the StoveSDK
 * object's CallMessage method; pushed messages go to NotifyMessage. UnityPlayer.currentActivity
 * must be set before any call.
 */
package com.fenvozo.unity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.push.Push
import com.fenvozo.push.PushSettings
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Suppress("TooGenericExceptionCaught", "unused")
object PushWrapper {

    /**
     * UnitySendMessage delivers a single string argument, so every reply is serialized JSON and
     * the identifier is echoed unchanged inside it.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"
    private const val notifyFunctionName = "NotifyMessage"

    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"

    private const val PushSettingsKey = "pushSettings"
    private const val MessageKey = "message"
    private const val TokenKey = "token"

    @JvmStatic
    fun getVersion(): String {
        return "2.4.0"
    }

    @JvmStatic
    fun fetchToken(identifier: String) {
        Push.fetchToken(
            UnityPlayer.currentActivity.applicationContext
        ) { result, token ->
            val json = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                putIgnoreException(
                    ValueKey,
                    JSONObject().apply {
                        // For identifier "id1" and token "abc" the sent string looks like
                        // {"identifier":"id1","value":{"result":{...},"token":"abc"}}.
                        putIgnoreException(ResultKey, result.toJSONObject())
                        putIgnoreException(TokenKey, token)
                    }
                )
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, json.toString())
        }
    }

    @JvmStatic
    fun registerPush(token: String, identifier: String) {
        Push.registerPush(
            UnityPlayer.currentActivity.applicationContext,
            token
        ) { result ->
            val json = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                putIgnoreException(
                    ValueKey,
                    JSONObject().apply {
                        // Registration returns no payload, so the value object carries only the
                        // result.
                        putIgnoreException(ResultKey, result.toJSONObject())
                    }
                )
            }
            UnityPlayer.UnitySendMessage(objectName, functionName, json.toString())
        }
    }

    @JvmStatic
    fun fetchPushSettings(identifier: String) {
        Push.fetchPushSettings(
            UnityPlayer.currentActivity.applicationContext
        ) { result, pushSettings ->
            val json = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                putIgnoreException(
                    ValueKey,
                    JSONObject().apply {
                        putIgnoreException(ResultKey, result.toJSONObject())
                        // pushSettings is nullable, so the safe call passes null instead of
                        // throwing when no settings came back.
                        putIgnoreException(PushSettingsKey, pushSettings?.toJSONObject())
                    }
                )
            }
            UnityPlayer.UnitySendMessage(objectName, functionName, json.toString())
        }
    }

    @JvmStatic
    fun updatePushSettings(pushSettingsString: String, identifier: String) {
        // If the string does not parse, the method logs a warning and returns before calling Push,
        // so no reply is sent for this identifier.
        val pushSettings =
            PushSettings.from(pushSettingsString) ?: run {
                Logger.w("pushSettings is null")
                return
            }
        Push.updatePushSettings(
            UnityPlayer.currentActivity.applicationContext,
            pushSettings
        ) { result, resultPushSettings ->
            val json = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                putIgnoreException(
                    ValueKey,
                    JSONObject().apply {
                        putIgnoreException(ResultKey, result.toJSONObject())
                        putIgnoreException(PushSettingsKey, resultPushSettings?.toJSONObject())
                    }
                )
            }
            UnityPlayer.UnitySendMessage(objectName, functionName, json.toString())
        }
    }

    @JvmStatic
    fun setMessageDelegate(identifier: String) {
        // Each message the listener receives is forwarded under the identifier given here, using
        // NotifyMessage rather than CallMessage.
        Push.setMessageListener(UnityPlayer.currentActivity.applicationContext) {
            JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                putIgnoreException(ValueKey, JSONObject().apply { putIgnoreException(MessageKey, convert(it)) })
            }.also {
                UnityPlayer.UnitySendMessage(objectName, notifyFunctionName, it.toString())
            }
        }
    }

    /**
     * Copies each key and value as strings into a flat JSON object; an empty map gives {}.
     */
    private fun convert(map: Map<String, String>): JSONObject =
        JSONObject().apply {
            map.forEach { entry ->
                putIgnoreException(entry.key, entry.value)
            }
        }
}
