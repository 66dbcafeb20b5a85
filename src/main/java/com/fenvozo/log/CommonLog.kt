/*
 * Builds the common JSON envelope attached to log records. It gathers app and environment
 * constants, user and character data, a nested device block, the advertising id, versions, client
 * time and optional gds data. buildLogInfo also raises a launch counter kept in a private
 * SharedPreferences file, and the counter it reads decides is_first_execute. The preferences
 * handle and the advertising id stay in object fields after their first lookup, so later calls
 * reuse them. makeDeviceInfo returns a small device block directly, while makeDeviceInfoAsync
 * builds a fuller one on a ThreadHelper thread and hands it to a callback.
 */
package com.fenvozo.log

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils
import java.io.IOException
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

object CommonLog {
    /**
     * Holds the launch count as read before this process wrote its increment, and stays null while
     * nothing had been stored.
     */
    private var logInitCount: String? = null
    /**
     * Set only after a lookup returns, so a lookup that throws is retried on the next call.
     */
    private var advertisingId: String? = null

    /**
     * Cached for the life of the process after the first call; mode 0 opens the "com.fenvozo.log"
     * file as private to the app.
     */
    fun getPreferences(context: Context): SharedPreferences {
        preferences?.let { return it }
        val sharedPreferences = context.getSharedPreferences("com.fenvozo.log", 0)
        preferences = sharedPreferences
        return sharedPreferences
    }

    private var preferences: SharedPreferences? = null

    fun buildLogInfo(context: Context): JSONObject {
        // The block runs while the field is null, so with empty storage the first call writes "1"
        // and leaves the field null; the second call reads "1", writes "2" and keeps "1", and
        // later calls skip the block.
        if (logInitCount == null) {
            val field = "logInitCount"
            logInitCount = get(getPreferences(context), context, field, null)

            var count = 0

            logInitCount?.let {
                try {
                    // A missing or non-numeric stored value leaves count at 0, so "1" is written;
                    // a stored "3" becomes "4".
                    count = Integer.parseInt(it)
                } catch (ignore: NumberFormatException) {
                }
            }
            put(getPreferences(context), context, field, (++count).toString())
        }

        val userInfo = Log.getUserInfo(context)
        val logInfo = JSONObject()

        logInfo.putIgnoreException("app_id", Constants.get("service_id", ""))
        logInfo.putIgnoreException("environment", Constants.get("environment", ""))
        logInfo.putIgnoreException("log_source_type", "sdk")

        // The user id goes under guid or member_no depending on the Constants flag; a missing
        // user_id is sent as "0" and a missing oauth_type as guest.
        logInfo.putIgnoreException(if (Constants.enableGUID()) "guid" else "member_no", userInfo.optString("user_id", "0"))
        logInfo.putIgnoreException("oauth_type", userInfo.optString("oauth_type", "guest"))
        logInfo.putIgnoreException("country", Constants.get("nation", ""))
        logInfo.putIgnoreException("locale", Localization.getLanguageString(context))

        val deviceInfo = JSONObject().apply {
            putIgnoreException("language", Localization.getLanguageString(context))
            putIgnoreException("device_id", Utils.getDeviceId(context))
            putIgnoreException("device_name", Build.MODEL)
            putIgnoreException("country", Constants.get("nation", ""))

            putIgnoreException("transaction_id", Utils.getTransactionId())
            putIgnoreException("mnc", Utils.getMnc(context))
            putIgnoreException("mcc", Utils.getMcc(context))

            putIgnoreException("os_name", "android")
            putIgnoreException("os_version", Build.VERSION.RELEASE)
            putIgnoreException("rooting", "N")

            putIgnoreException("adid", getAdId(context))
        }
        logInfo.putIgnoreException("device_info", deviceInfo)

        // The nested device fields are repeated here at top level under device_-prefixed keys.
        logInfo.putIgnoreException("app_publish_ver", Utils.getAppVersion(context))
        logInfo.putIgnoreException("device_id", Utils.getDeviceId(context))
        logInfo.putIgnoreException("device_adid", getAdId(context))
        logInfo.putIgnoreException("device_name", Build.MODEL)
        logInfo.putIgnoreException("device_os_name", "android")
        logInfo.putIgnoreException("device_os_ver", Build.VERSION.RELEASE)
        // "0" while no stored count has been read in this process, "1" once one has.
        logInfo.putIgnoreException("is_first_execute", if (logInitCount == null) "0" else "1")
        logInfo.putIgnoreException("market_game_id", context.packageName)

        logInfo.putIgnoreException("transaction_id", Utils.getTransactionId())
        logInfo.putIgnoreException("mobile_sdk_version", "2.4.0")
        logInfo.putIgnoreException("log_sdk_version", "2.4.0")
        logInfo.putIgnoreException("client_timestamp", System.currentTimeMillis())
        logInfo.putIgnoreException("client_timezone", TimeZone.getDefault().id)

        val characterInfo = JSONObject()
        var characterNo = 0L
        try {
            // optLong gives 0 when character_no is absent or not a number.
            characterNo = userInfo.optLong("character_no", 0L)
        } catch (ignored: NumberFormatException) {
        }
        characterInfo.putIgnoreException("character_no", characterNo)
        // Without world_id, character_info holds only character_no.
        if (userInfo.has("world_id")) {
            characterInfo.putIgnoreException("world_id", userInfo.optString("world_id"))
        }
        logInfo.putIgnoreException("character_info", characterInfo)
        try {
            // The default "{}" yields an empty gds_info; malformed text throws and only gds_info
            // is left out.
            val gds = JSONObject(Constants.get("gds", "{}"))
            logInfo.putIgnoreException("gds_info", gds)
        } catch (ignored: JSONException) {
        }
        return logInfo
    }

    /**
     * getAdvertisingIdInfo blocks and is not allowed on the main thread, so the first lookup has
     * to run off it. A null info or null id caches "", while the three caught exceptions return ""
     * without caching, and any other exception reaches the caller.
     */
    fun getAdId(context: Context): String {
        advertisingId?.let { return it }
        return try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val id = adInfo?.id ?: ""
            advertisingId = id
            id
        } catch (e: IOException) {
            ""
        } catch (e: GooglePlayServicesNotAvailableException) {
            ""
        } catch (e: GooglePlayServicesRepairableException) {
            ""
        }
    }

    /**
     * Synchronous and limited to four fields, with no network codes, OS fields or ad id.
     */
    fun makeDeviceInfo(context: Context): JSONObject {
        return JSONObject().apply {
            putIgnoreException("language", Localization.getLanguageString(context))
            putIgnoreException("device_id", Utils.getDeviceId(context))
            putIgnoreException("device_name", Build.MODEL)
            putIgnoreException("country", Constants.get("nation", ""))
        }
    }

    fun makeDeviceInfoAsync(context: Context, listener: (JSONObject) -> Unit) {
        // The whole block, including the blocking ad-id lookup, runs on ThreadHelper's default
        // thread, and listener is called from inside it rather than on the caller's thread.
        ThreadHelper.runOnDefaultThread {
            val info = JSONObject().apply {
                putIgnoreException("language", Localization.getLanguageString(context))
                putIgnoreException("device_id", Utils.getDeviceId(context))
                putIgnoreException("device_name", Build.MODEL)
                putIgnoreException("country", Constants.get("nation", ""))

                putIgnoreException("transaction_id", Utils.getTransactionId())
                putIgnoreException("mnc", Utils.getMnc(context))
                putIgnoreException("mcc", Utils.getMcc(context))
                putIgnoreException("carrier", Utils.getCarrierName(context))

                putIgnoreException("os_name", "android")
                putIgnoreException("os_version", Build.VERSION.RELEASE)
                putIgnoreException("rooting", "N")

                putIgnoreException("adid", getAdId(context))
            }
            listener(info)
        }
    }
}
