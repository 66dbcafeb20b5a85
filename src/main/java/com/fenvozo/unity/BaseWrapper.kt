/*
 * Exposes base SDK settings to Unity: language, configuration constants, build configuration and
 * initialization. Language crosses the bridge as an enum ordinal in both directions. initialize
 * clears stored constants before calling Constants.init, then reports the outcome to
 * StoveSDK.CallMessage in the same identifier/value/result envelope that AuthUIWrapper uses.
 */
package com.fenvozo.unity

import android.content.Context
import com.fenvozo.base.constants.BuildConfiguration
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.sharedPrefrences.remove
import com.unity3d.player.UnityPlayer
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object BaseWrapper {
    private const val IdentifierKey = "identifier"
    private const val ResultKey = "result"
    private const val ValueKey = "value"
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    @JvmStatic
    fun setLanguage(ordinal: Int) =
        with(UnityPlayer.currentActivity) {
            // An ordinal with no matching Language logs a warning, and setLanguage is never
            // called.
            val language = Language.from(ordinal) ?: return Logger.w("language is null")
            Localization.setLanguage(applicationContext, language)
        }

    @JvmStatic
    fun getLanguage() =
        with(UnityPlayer.currentActivity) {
            // Returning the ordinal lets Unity map it back with the same numbering that
            // setLanguage expects.
            Localization.getLanguage(applicationContext).ordinal
        }

    @JvmStatic
    fun get(key: String): String =
        Constants.get(key, "")

    /**
     * In this Boolean overload the caller supplies the fallback, while the String overload always
     * falls back to an empty string.
     */
    @JvmStatic
    fun get(key: String, defaultValue: Boolean): Boolean =
        Constants.get(key, defaultValue)

    @JvmStatic
    fun initialize(zone: String, identifier: String) {
        with(UnityPlayer.currentActivity) {

            val applicationContext = this.applicationContext
            // 기존에 갖고 있던 constants remove
            applicationContext.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
                .remove(applicationContext,"constants")

            // The removal above runs first, so initialization does not start from constants saved
            // by an earlier run.
            Constants.init(applicationContext, applicationContext.packageName, zone) { result ->
                var json = JSONObject()
                json.putIgnoreException(IdentifierKey, identifier)

                var valueJson = JSONObject()
                valueJson.putIgnoreException(ResultKey, result.toJSONObject())
                json.putIgnoreException(ValueKey, valueJson)

                val jsonString = json.toString()
                UnityPlayer.UnitySendMessage(objectName, functionName, jsonString)
            }
        }
    }

    @JvmStatic
    fun setBuildConfiguration(buildConfiguration: String) {
        // An unrecognised string yields null, which leaves the build configuration untouched and
        // logs nothing.
        BuildConfiguration.from(buildConfiguration)?.apply {
            Constants.setBuildConfiguration(this)
        }
    }

    @JvmStatic
    fun getVersion(): String {
        return "2.4.0"
    }
}
