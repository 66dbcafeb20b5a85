/*
 * JavaScript bridge for a WebView, dispatching on an action name. Close actions go to the
 * listener; value lookups run on the default thread and post their JSON back to the UI thread with
 * the page's callbackId. The companion builds the javascript: URL that calls
 * StoveJSBridge.callback with escaped string arguments.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.webkit.JavascriptInterface
import com.fenvozo.auth.Auth
import com.fenvozo.auth.SdkInfo
import com.fenvozo.auth.ui.GetAllStoveValueResultRunnable
import com.fenvozo.auth.ui.GetPropertyResultRunnable
import com.fenvozo.auth.ui.GetStoveValueResultRunnable
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import org.json.JSONException
import org.json.JSONObject

@Suppress("UNUSED", "unused")
internal class WebViewJavaScriptInterface(
    private val activity: Activity,
    internal val listener: (event: String, data: String?) -> Unit
) {

    @JavascriptInterface
    operator fun invoke(action: String, args: String?, callbackId: String?) {
        Logger.d("invoke(), action($action) args($args) callbackId($callbackId)")

        // An unrecognised action matches no branch, so its callbackId never receives a callback.
        when (action) {
            "closeWebview", "closeCommunity" -> {
                ThreadHelper.runOnDefaultThread {
                    listener(Close, args)
                }
            }

            "getStoveValue" -> {
                ThreadHelper.runOnDefaultThread {
                    val json = SdkInfo.getValue(activity, args)

                    ThreadHelper.runOnUiThread(GetStoveValueResultRunnable(this, callbackId, json))
                }
            }

            "getAllStoveValue" -> {
                ThreadHelper.runOnDefaultThread {
                    val json = SdkInfo.getAllValue(activity)

                    ThreadHelper.runOnUiThread(GetAllStoveValueResultRunnable(this, callbackId, json))
                }
            }

            "getValue" -> {
                ThreadHelper.runOnDefaultThread {
                    val data = JSONObject()

                    try {
                        // Null args become an empty object, which then fails getString("key") and
                        // produces return code 39002.
                        val jsonArgs = JSONObject(args ?: "{}")

                        val key = jsonArgs.getString("key")

                        val accessToken = Auth.getAccessToken()
                        // With no token or profile, properties is empty and only the "default"
                        // argument can supply a value.
                        val properties = accessToken?.user?.gameProfile?.properties ?: JSONObject()

                        // For args {"key":"lv","default":1} and no "lv" property, value is 1 and
                        // the code is 0. Without "default", opt returns null and the code is
                        // 39403. A stored JSON null comes back as JSONObject.NULL, which still
                        // counts as success.
                        val value = if (!properties.has(key)) {
                            jsonArgs.opt("default")
                        } else {
                            properties.get(key)
                        }

                        if (value == null) {
                            data.put("return_code", 39403)
                            data.put("return_message", "Not Exist Key")
                        } else {
                            data.put("return_code", 0)
                            data.put("return_message", "Success")
                            data.put("key", key)
                            data.put("value", value)
                        }
                    } catch (ignore: JSONException) {
                        data.put("return_code", 39002)
                        data.put("return_message", "Invalid Params")
                    }

                    ThreadHelper.runOnUiThread(GetPropertyResultRunnable(this, callbackId, data))
                }
            }
        }
    }

    companion object {
        const val InterfaceName: String = "_StoveJSBridge"
        const val Load: String = "load"
        const val Close: String = "close"

        /**
         * error is inserted unquoted, as a JavaScript expression, while callbackId and result are
         * quoted and escaped; for example, callbackId a'b becomes 'a\'b'.
         */
        fun makeJavascriptCallback(callbackId: String, result: String, error: String): String {
            return "javascript:StoveJSBridge.callback('${escapeForJsString(callbackId)}', $error, '${escapeForJsString(result)}')"
        }

        // Escapes a value placed inside a single-quoted JavaScript string literal.
        private fun escapeForJsString(value: String): String =
            value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
    }
}
