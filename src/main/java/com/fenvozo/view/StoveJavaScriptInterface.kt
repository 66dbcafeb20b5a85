/*
 * Exposes one invoke method to web page script and routes each action string one of two ways. Some
 * actions go to the listener, mapped to Close, StartPurchase or FetchProducts. Others start
 * background work that builds a result and hands it, with the callbackId, to a runnable on the UI
 * thread. Actions not listed in the when block are ignored.
 */
package com.fenvozo.view

import android.app.Activity
import android.webkit.JavascriptInterface
import com.fenvozo.auth.Auth
import com.fenvozo.auth.SdkInfo
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import org.json.JSONException
import org.json.JSONObject

class StoveJavaScriptInterface(
  private val activity: Activity,
  internal val listener: (action: String, args: String?, callbackId: String?) -> Unit
) {

  companion object {
    const val InterfaceName = "_StoveJSBridge"

    const val Load = "load"
    const val Close = "close"
    const val StartPurchase = "startPurchase"
    const val FetchProducts = "fetchProducts"

    /**
     * Builds a javascript: URL. callbackId and result are quoted as JSON strings, but error is
     * inserted raw and must already be valid script. Example: callbackId "7", result null and
     * error null give javascript:StoveJSBridge.callback("7", null, "null").
     */
    fun makeJavascriptCallback(callbackId: String?, result: String?, error: String?): String {
      return "javascript:StoveJSBridge.callback(${JSONObject.quote("$callbackId")}, $error, ${JSONObject.quote("$result")})"
    }
  }

  @JavascriptInterface
  fun invoke(action: String, args: String?, callbackId: String?) {
    Logger.d("action($action) args($args) callbackId($callbackId)")

    // closeWebview, closeCommunity and sendingDataToClient all become Close, and each passes args
    // and callbackId through unchanged.
    when (action) {
      "closeWebview" -> listener(Close, args, callbackId)

      "getDeviceInfo" -> ThreadHelper.runOnDefaultThread {
        val result = JSONObject().apply {
          putIgnoreException("market_game_id", Constants.get("market_game_id", ""))

          val deviceInfo = JSONObject().apply {
            putIgnoreException("device_id", Utils.getDeviceId(activity))
            putIgnoreException("os_name", "android")
            putIgnoreException("adid", CommonLog.getAdId(activity))
          }

          putIgnoreException("device_info", deviceInfo)
        }

        // The lookups above run on the default thread, and only the finished JSONObject is posted
        // to the UI thread.
        ThreadHelper.runOnUiThread(ResultForwardRunnable(this, callbackId, result))
      }

      "closeCommunity" -> listener(Close, args, callbackId)

      "purchase" -> listener(StartPurchase, args, callbackId)

      "getProducts" -> listener(FetchProducts, args, callbackId)

      "sendingDataToClient" -> listener(Close, args, callbackId)

      "getValue" -> ThreadHelper.runOnDefaultThread {
        val result = JSONObject().apply {
          try {
            // Null args become an empty object, so getString("key") then throws and the reply is
            // Invalid Params.
            val requestJSONObject = JSONObject(args ?: "{}")
            val key = requestJSONObject.getString("key")
            val accessToken = Auth.getAccessToken()
            // If there is no token, user, profile or properties, an empty object is used, so the
            // lookup falls through to the request's default.
            val gamePropertiesJSONObject = accessToken?.user?.gameProfile?.properties ?: JSONObject()

            // Falls back to the request's "default" value when the game profile has no such key
            val value = if (!gamePropertiesJSONObject.has(key)) {
              requestJSONObject.opt("default")
            } else {
              gamePropertiesJSONObject.get(key)
            }

            // Example: a key missing from the properties with no "default" in the args makes opt
            // return null, giving 39403; a "default" of 5 instead gives code 0 and value 5.
            if (value == null) {
              put("return_code", 39403)
              put("return_message", "Not Exist Key")
            } else {
              put("return_code", 0)
              put("return_message", "Success")
              put("key", key)
              put("value", value)
            }
          } catch (e: JSONException) {
            // This branch catches only JSON errors, such as malformed args or a missing "key"
            // field.
            put("return_code", 39002)
            put("return_message", "Invalid Params")
          }
        }

        ThreadHelper.runOnUiThread(ValueResultForwardRunnable(this, callbackId, result))
      }

      "getAllStoveValue" -> ThreadHelper.runOnDefaultThread {
        val allValue = SdkInfo.getAllValue(activity)

        ThreadHelper.runOnUiThread(WithdrawFragmentResultRunnable(this, callbackId, allValue))
      }

      "getStoveValue" -> ThreadHelper.runOnDefaultThread {
        // args is passed to SdkInfo.getValue as given, even when it is null.
        val value = SdkInfo.getValue(activity, args)

        ThreadHelper.runOnUiThread(WithdrawResultRunnable(this, callbackId, value))
      }
    }
  }
}
