/*
 * Bridges Unity script calls to the authentication and terms-of-service UI flows, and sends each
 * outcome back to Unity. Each public entry point reads the current Unity activity and starts one
 * flow. In that flow's callback it builds the envelope {"identifier": ..., "value": {"result":
 * ..., plus flow-specific fields}} and delivers it through UnityPlayer.UnitySendMessage to the
 * StoveSDK object's CallMessage method. The identifier passed in comes back unchanged, so a reply
 * can be paired with its request. setProviders configures login providers by reflection from a
 * JSON array of class names.
 */
package com.fenvozo.unity

import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.unity3d.player.UnityPlayer
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AuthUIWrapper {
    private const val ResultKey = "result"
    private const val AccessTokenKey = "accessToken"
    private const val TermsOfServiceDataListKey = "termsOfServiceDataList"
    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    /**
     * These name the target GameObject and method for every UnitySendMessage call here, so they
     * must match what the Unity scene defines.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    @JvmStatic
    fun handleResult(resultString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // If the serialized result cannot be parsed, a warning is logged and nothing is sent, so
        // the Unity side gets no reply for this identifier.
        val result = Result.from(resultString) ?: return Logger.w("result is null")
        // The result handed to this callback, not the parsed input, is what gets serialized back
        // to Unity.
        OperationUI.handleResult(activity, result) { hResult ->
            var json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            var valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, hResult.toJSONObject())
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun login(identifier: String) {
        val activity = UnityPlayer.currentActivity
        AuthUI.login(activity) { result, accessToken ->
            val json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            val valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, result.toJSONObject())
            // accessToken is nullable, so the safe call yields null instead of a token object.
            valueJson.putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun setProviders(providerClassNameList: String) {
        // The try spans the whole parse, so one malformed JSON value aborts the call before
        // AuthUI.setProviders runs, and no providers are set at all.
        try {
            val application = UnityPlayer.currentActivity.applicationContext
            val jsonArray = JSONArray(providerClassNameList)
            val providerList = mutableListOf<Provider>()
            for (i in 0 until jsonArray.length()) {
                val providerClassName = jsonArray.getString(i)
                // Classes that cannot be loaded or instantiated are dropped with only a debug log.
                // For ["a.Good", "a.Missing"], only the instance of a.Good is passed on, and
                // duplicate names are not removed.
                getProvider(providerClassName)?.let { providerList.add(it) }
            }
            AuthUI.setProviders(application, providerList)
        } catch (exception: JSONException) {
            Logger.d(exception.toString())
        }
    }

    @JvmStatic
    fun agree(identifier: String) {
        val activity = UnityPlayer.currentActivity
        TermsOfServiceUI.agree(activity) { result, termsOfServiceDataList ->
            var json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            var valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, result.toJSONObject())
            // Terms entries are serialized in list order under termsOfServiceDataList.
            valueJson.putIgnoreException(TermsOfServiceDataListKey, makeTermsOfServiceData(termsOfServiceDataList))
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun agreeForRegister(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // This builds the same envelope as agree and differs only in the TermsOfServiceUI flow it
        // starts.
        TermsOfServiceUI.agreeForRegister(activity) { result, termsOfServiceDataList ->
            var json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            var valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, result.toJSONObject())
            valueJson.putIgnoreException(TermsOfServiceDataListKey, makeTermsOfServiceData(termsOfServiceDataList))
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun withdraw(identifier: String) {
        val activity = UnityPlayer.currentActivity
        AuthUI.withdraw(activity) { result ->
            var json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            var valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, result.toJSONObject())
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun link(identifier: String) {
        val activity = UnityPlayer.currentActivity
        AuthUI.link(activity) { result ->
            var json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            var valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, result.toJSONObject())
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun manageAccount(identifier: String) {
        val activity = UnityPlayer.currentActivity
        AuthUI.manageAccount(activity) { result ->
            var json = JSONObject()
            json.putIgnoreException(IdentifierKey, identifier)

            var valueJson = JSONObject()
            valueJson.putIgnoreException(ResultKey, result.toJSONObject())
            json.putIgnoreException(ValueKey, valueJson)

            val jsonString = json.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
        }
    }

    @JvmStatic
    fun getVersion(): String {
        // This fixed string is reported for this wrapper, while BaseWrapper reports its own value
        // separately.
        return "2.4.2"
    }

    /**
     * Each entry is converted with its own toJSONObject in list order, and an empty list gives an
     * empty array.
     */
    private fun makeTermsOfServiceData(termsOfServiceDataList: List<TermsOfServiceData>): JSONArray {
        val jsonArray = JSONArray()
        termsOfServiceDataList.forEach {
            jsonArray.put(it.toJSONObject())
        }
        return jsonArray
    }

    private fun getProvider(providerClassName: String): Provider? {
        return try {
            // This needs an accessible no-argument constructor, and a class that loads but does
            // not implement Provider fails the cast and yields null.
            Class.forName(providerClassName).newInstance() as Provider
        } catch (exception: ClassNotFoundException) {
            Logger.d(exception.toString())
            null
        } catch (exception: ClassCastException) {
            Logger.d(exception.toString())
            null
        } catch (exception: InstantiationException) {
            Logger.d(exception.toString())
            null
        } catch (exception: IllegalAccessException) {
            Logger.d(exception.toString())
            null
        }
    }
}
