/*
 * Keeps one process-wide JSON map of server-supplied settings. init first restores the last cached
 * map from shared preferences, then builds a constants URL from the build configuration, its
 * arguments, manifest metadata, app language and device country, and sends a GET through Network.
 * On success, applyConstantsResponse flattens the response into a new map, which is tagged with
 * the environment and cached. On failure, a non-empty cached map is reported as success. The get
 * operators read whichever map is current, so reads made before init's callback see cached values
 * or defaults.
 */
package com.fenvozo.base.constants

import android.content.Context
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils

import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object Constants {
    /**
     * Set through setBuildConfiguration; it must be set before init, where each non-empty field
     * replaces the matching argument.
     */
    private var buildConfiguration: BuildConfiguration? = null
    /**
     * Flat key/value map read by the get operators; loadCachedConstants and applyConstantsResponse
     * replace it as a whole instead of merging into it.
     */
    var constants = JSONObject()

    /**
     * The public var already generates a JVM getter named getConstants, so this function needs
     * another JVM name to avoid a signature clash.
     */
    @JvmName("getConstantsCall")
    fun getConstants() = constants

    /**
     * Local fallback for enableGUID, used only when the current map has no enable_guid entry.
     */
    private var enableGuid = false


    internal fun loadCachedConstants(context: Context) {
        val sp = context.getSharedPreferences(
            "com.fenvozo.base.constants",
            Context.MODE_PRIVATE
        )

        // No stored value, a JSONException or a ClassCastException all leave an empty map.
        constants = try {
            sp.get(context,"constants", null)?.let { JSONObject(it) }
        } catch (e: JSONException) {
            null
        } catch (e: ClassCastException) {
            null
        } ?: JSONObject()
    }

    @JvmStatic
    fun enableGUID(): Boolean {
        return get("enable_guid", enableGuid)
    }

    fun setEnableGUID(enableGUID: Boolean) {
        enableGuid = enableGUID
    }

    fun setBuildConfiguration(buildConfiguration: BuildConfiguration) {
        this.buildConfiguration = buildConfiguration
    }

    /**
     * Requires value.categories (an object of objects) and value.gds. Each category entry is
     * copied to the top level, then each gds entry, so a gds key overwrites a category key of the
     * same name. Any missing required piece throws and is caught at the end.
     */
    private fun applyConstantsResponse(context: Context, response: JSONObject) {
        try {
            val build = JSONObject()
            val value = response.getJSONObject("value")
            val categories = value.getJSONObject("categories")
            val categoryKeys = categories.keys()

            while (categoryKeys.hasNext()) {
                val category = categories.getJSONObject(categoryKeys.next())
                // Shadows the outer iterator only inside this loop; the outer categoryKeys still
                // drives the category loop.
                val categoryKeys = category.keys()

                while (categoryKeys.hasNext()) {
                    val categoryKey = categoryKeys.next()
                    build.put(categoryKey, category[categoryKey])
                }

            }

            val gds = value.getJSONObject("gds")
            val gdsKeys = gds.keys()
            while (gdsKeys.hasNext()) {
                val gdsKey = gdsKeys.next()
                build.put(gdsKey, gds[gdsKey])
            }

            // ip is put into the nested gds object after the gds keys were flattened, so the top
            // level gets ip only from the separate put below.
            gds.put("ip", value.get("ip"))
            build.put("gds", gds)

            build.put("ip", value.get("ip"))

            // exchanges is read from the response root, not from value, and is optional, as are
            // its nested parts.
            response.optJSONObject("exchanges")?.let { exchanges ->
                exchanges.optJSONObject("game_notice_info")?.let { game_notice_info ->
                    if (game_notice_info.has("value")) {
                        val value = game_notice_info.getJSONObject("value")
                        if (value.has("game_update")) {
                            build.put("update_config", value.getJSONObject("game_update"))
                        }
                        if (value.has("game_notice")) {
                            build.put("maintenance_config", value.getJSONObject("game_notice"))
                        }

                    }
                }
            }

            // Manifest metadata supplies these; market_name defaults to an empty string and both
            // flags default to true.
            build.put(
                "market_name",
                Utils.getStringFromMetaData(context, "com.fenvozo.config.market_name") ?: ""
            )

            build.put(
                "enable_action_view",
                Utils.getBooleanFromMetaData(
                    context,
                    "com.fenvozo.config.enable_action_view", true
                ) ?: true
            )

            build.put(
                "enable_file_upload",
                Utils.getBooleanFromMetaData(
                    context,
                    "com.fenvozo.config.enable_file_upload", true
                ) ?: true
            )

            // A server "enable_guid" is kept. Without one, this runs before constants is replaced,
            // so it reads the previous constants or the local flag.
            build.put("enable_guid", build.optBoolean("enable_guid", enableGUID()))

            // The assignment comes last, so a parse failure above keeps the previous map. The
            // timeout keeps its current default if the new map has no timeout_sec.
            constants = build
            Request.defaultTimeoutSec = get("timeout_sec", Request.defaultTimeoutSec)
        } catch (e: JSONException) {
        }
    }

    private fun getNationCode(): String {
        val deviceNationCode = Locale.getDefault().country
        // Falls back to the cached nation, or KR, when the country is empty or the literal "null",
        // or when it is a three-digit numeric region code such as 419.
        return if (deviceNationCode.isNullOrEmpty() || deviceNationCode.lowercase(Locale.getDefault()) == "null") {
            get("nation","KR")
        } else {
            val regex = "[0-9]{3}"
            if (Regex(regex).findAll(deviceNationCode).count() > 0) get("nation", "KR") else deviceNationCode
        }
    }

    private fun getApiUrl(environment: String): String {
        // Any environment name not listed, including an empty one, maps to the else host.
        return when (environment) {
            "qa2" -> "https://api-qa2-main-common.service.example"
            "dev" -> "https://api-dev-main-common.service.example"
            "qa" -> "https://api-qa-main-common.service.example"
            "sandbox" -> "https://api-main-common.sandbox.example"
            else -> "https://api.service.example"
        }
    }

    /**
     * The default applies when the key is absent or its value cannot be coerced to the requested
     * type.
     */
    operator fun get(key: String, defaultValue: Int): Int {
        return constants.optInt(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: String): String {
        return constants.optString(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: Boolean): Boolean {
        return constants.optBoolean(key, defaultValue)
    }


    fun init(
        context: Context,
        packageName: String,
        environment: String,
        version: String? = null,
        listener: (Result) -> Unit
    ) {
        // Loading the cache first lets constants_url and initialize_timeout_sec below come from
        // the previous run.
        loadCachedConstants(context)

        // Precedence is build configuration, then the version argument, then the app version read
        // by Utils.
        val appVersion = if (buildConfiguration?.version.isNullOrEmpty()) {
            if (version.isNullOrEmpty()) {
                Utils.getAppVersion(context)
            } else {
                version
            }
        } else {
            buildConfiguration?.version
        }
        val pkg = if (buildConfiguration?.packageName.isNullOrEmpty()) {
            packageName
        } else {
            buildConfiguration?.packageName
        }
        // A configured environment overrides both the given environment and the cached "constants_url";
        // the manifest's com.fenvozo.config.constants_url overrides all of them.
        val env: String
        val apiUrl: String
        if (buildConfiguration?.environment.isNullOrEmpty()) {
            env = environment
            apiUrl = get("constants_url", getApiUrl(environment))
        } else {
            env = buildConfiguration?.environment!!
            apiUrl = getApiUrl(buildConfiguration?.environment!!)
        }
        val url =
            (Utils.getStringFromMetaData(context, "com.fenvozo.config.constants_url") ?: apiUrl) + "/ssg/access/clients/sdk/$appVersion/${pkg}?policy_grp=mobilesdk" +
                    "&client_lang=${Localization.getLanguageString(context)}" +
                    "&device_nation=${getNationCode()}" +
                    "&game_version=$appVersion"

        val timeoutSec = get("initialize_timeout_sec", 10)
        val request = Request(url, HttpMethod.GET, timeoutSec = timeoutSec)
        // The request queue is initialized before performRequest on every init call.
        Network.initRequestQueue(context)
        Network.performRequest(request) { result, response ->
            if (result.isSuccessful()) {
                try {
                    // applyConstantsResponse swallows its own parse errors, so the previous map
                    // may be tagged and cached again. A body that is not JSON skips caching.
                    // Either way, the listener gets the successful result.
                    val string = String(response!!.body, Charsets.UTF_8)
                    val jsonObject = JSONObject(string)
                    applyConstantsResponse(context, jsonObject)
                    constants.put("environment", env)
                    val data = constants.toString()
                    val sp = context.getSharedPreferences(
                        "com.fenvozo.base.constants",
                        Context.MODE_PRIVATE
                    )
                    sp.put(context, "constants", data)
                } catch (e: JSONException) {
                }
                listener(result)
            } else if (constants.length() != 0) {
                constants.put("environment", env)
                listener(Result.successResult)
            } else {
                listener(result)
            }
        }
    }
}
