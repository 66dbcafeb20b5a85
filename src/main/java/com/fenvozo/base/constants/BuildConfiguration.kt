/*
 * Holds an optional package name, version and environment that Constants.init prefers over its own
 * arguments when they are non-empty. It converts to and from a JSON object keyed by packageName,
 * version and environment.
 */
package com.fenvozo.base.constants

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

data class BuildConfiguration(
    val packageName: String? = null,
    val version: String? = null,
    val environment: String? = null
) {
    companion object {
        private const val PackageNameKey = "packageName"
        private const val VersionKey = "version"
        private const val EnvironmentKey = "environment"

        /**
         * Returns null when the string is not a valid JSON object. A missing key leaves that field
         * null instead of failing.
         */
        fun from(jsonString: String): BuildConfiguration? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val packageName = jsonObject.optString(PackageNameKey, null)
                val version = jsonObject.optString(VersionKey, null)
                val environment = jsonObject.optString(EnvironmentKey, null)
                return BuildConfiguration(packageName, version, environment)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Writes each field under the same key that from reads, using the putIgnoreException helper.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(PackageNameKey, packageName)
        jsonObject.putIgnoreException(VersionKey, version)
        jsonObject.putIgnoreException(EnvironmentKey, environment)
        return jsonObject
    }
}
