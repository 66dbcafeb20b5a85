/*
 * Bridges calls from Unity scripts to the SDK's view and UI layers, and returns each outcome to
 * Unity as a message. Each public entry point takes an identifier chosen by the caller and starts
 * an asynchronous View or ViewUI call. In that call's callback it builds a JSON envelope,
 * {identifier, value: {result, plus viewRequests or userInfo}}, and sends it as a string through
 * UnityPlayer.UnitySendMessage to one fixed object and method. The identifier is echoed back
 * unchanged so the Unity side can match each reply to its request. Calls that show UI pass the
 * current activity, while fetch and coupon calls pass only its application context.
 */
package com.fenvozo.unity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.iap.internal.IAP
import com.fenvozo.view.View
import com.fenvozo.view.ViewRequest
import com.fenvozo.view.ViewUI
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject

object ViewWrapper {
    /**
     * Name of the Unity object that receives every reply. Together with functionName it is the
     * UnitySendMessage target for all methods here, so both must match the receiving Unity script.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    /**
     * Keys of the reply envelope. The Unity side reads replies by these exact names, so renaming
     * one breaks decoding for every method that uses it.
     */
    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"
    private const val ViewRequestsKey = "viewRequests"
    private const val UserInfoKey = "userInfo"

    @JvmStatic
    fun setIAP() {
        // When IAPWrapper returns null, ViewUI is not touched, so any IAP instance set earlier
        // stays in place.
        val theIAP: IAP? = IAPWrapper.getIAP()
        theIAP?.let {
            ViewUI.setIAP(it)
        }
    }

    @JvmStatic
    fun fetchPopup(identifier: String) {
        fetchPopupInternal(null, identifier)
    }

    @JvmStatic
    fun fetchPopup(location: Int, identifier: String) {
        fetchPopupInternal(location, identifier)
    }

    /**
     * A null location comes from the one-argument fetchPopup overload and is passed to
     * View.fetchPopup as it is; the Int overload always passes a value.
     */
    private fun fetchPopupInternal(location: Int?, identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext
        // For identifier "a1", the message is
        // {"identifier":"a1","value":{"result":{...},"viewRequests":[...]}}, with result and each
        // request serialized by their own toJSONObject methods.
        View.fetchPopup(context, location) { result, viewRequests ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(ResultKey, result.toJSONObject())
                    putIgnoreException(ViewRequestsKey, makeViewRequestJSONArray(viewRequests))
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun fetchNews(identifier: String) {
        // Follows the same path as fetchPopupInternal but has no location argument, and it builds
        // the same envelope shape with viewRequests.
        val context = UnityPlayer.currentActivity.applicationContext
        View.fetchNews(context) { result, viewRequests ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(ResultKey, result.toJSONObject())
                    putIgnoreException(ViewRequestsKey, makeViewRequestJSONArray(viewRequests))
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    /**
     * Keeps the order of the list. An empty list yields [], so the viewRequests key is still
     * present in the reply.
     */
    internal fun makeViewRequestJSONArray(viewRequests: List<ViewRequest>): JSONArray {
        val jsonArray = JSONArray()
        viewRequests.forEach { viewRequest ->
            jsonArray.put(viewRequest.toJSONObject())
        }

        return jsonArray
    }

    @JvmStatic
    fun news(identifier: String) {
        // UI calls pass the activity itself rather than its application context, because ViewUI
        // takes an activity to work with.
        val activity = UnityPlayer.currentActivity
        ViewUI.news(activity) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    // The payload map goes under userInfo (see convert), next to the serialized
                    // result. Key order inside a JSONObject carries no meaning for the receiver.
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun customerSupport(identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.customerSupport(activity) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun coupon(identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.coupon(activity) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun community(identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.community(activity) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun communityWithURL(url: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Same reply as community, but the given url is passed on to ViewUI.community.
        ViewUI.community(activity, url) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun popup(identifier: String) {
        // With no location, popupInternal receives null, which ViewUI.popup then gets as it is.
        popupInternal(null, identifier)
    }

    @JvmStatic
    fun popup(location: Int, identifier: String) {
        popupInternal(location, identifier)
    }

    /**
     * The default null on location is never used, because both popup overloads pass location
     * explicitly.
     */
    private fun popupInternal(location: Int? = null, identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.popup(activity, location) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun load(viewRequestString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Parses the request string sent from Unity into a ViewRequest, the same type whose
        // toJSONObject output fetchPopup and fetchNews send back.
        val viewRequest = ViewRequest.from(viewRequestString)

        // On a parse failure, only a warning is logged and the method returns before any UI call.
        // No message is sent, so the Unity caller never gets a reply for this identifier.
        if (viewRequest == null) {
            Logger.w("viewRequest is null")
            return
        }

        ViewUI.load(activity, viewRequest) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun useCoupon(code: String, identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext
        // This callback carries only a result, so the value object holds just the result key, with
        // no userInfo or viewRequests.
        View.useCoupon(context, code) { result ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    @JvmStatic
    fun exit(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Builds the same userInfo and result envelope as the other ViewUI calls.
        ViewUI.exit(activity) { result, payload ->
            val arg = JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                val value = JSONObject().apply {
                    putIgnoreException(UserInfoKey, convert(payload))
                    putIgnoreException(ResultKey, result.toJSONObject())
                }
                putIgnoreException(ValueKey, value)
            }

            UnityPlayer.UnitySendMessage(objectName, functionName, arg.toString())
        }
    }

    /**
     * Copies each entry as a string property, so {"k":"v"} in the map becomes {"k":"v"} in JSON.
     * An empty map gives {}, and Map keys are unique, so no key is overwritten.
     */
    internal fun convert(userInfo: Map<String, String>): JSONObject {
        val userInfoJSON = JSONObject().apply {
            userInfo.forEach {
                this.putIgnoreException(it.key, it.value)
            }
        }

        return userInfoJSON
    }

    @JvmStatic
    fun getVersion(): String {
        // Returns a fixed literal at once. Unlike the other entry points, it sends no Unity
        // message and its value goes straight back to the caller.
        return "2.4.0"
    }
}
