/*
 * Models one log event as a name with optional categories, a numeric value, two JSON parameter
 * objects and a custom-action flag. toJSONObject writes the fields that are present under fixed
 * keys, and from parses such text back, returning null on any JSON error. Equality and hashing
 * rely on the printed form of the JSON objects, because JSONObject itself compares by identity.
 */
package com.fenvozo.log

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class LogEvent(
    val name: String,
    val category1: String? = null,
    val category2: String? = null,
    val simpleValue: Float? = null,
    val parameters: JSONObject? = null,
    val additionalParameters: JSONObject? = null,
    internal val isCustomAction: Boolean = true
) {
    // JSON objects are compared by their string form, so nested contents take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LogEvent
        if (name != other.name) return false
        if (category1 != other.category1) return false
        if (category2 != other.category2) return false
        if (simpleValue != other.simpleValue) return false
        // A null object prints as "null", so null matches only null, and objects with the same
        // entries printed in a different order are unequal.
        if (parameters.toString() != other.parameters.toString()) return false
        if (additionalParameters.toString() != other.additionalParameters.toString()) return false
        return isCustomAction == other.isCustomAction
    }

    /**
     * Hashes the same string forms that equals compares, so equal events always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (category1?.hashCode() ?: 0)
        result = 31 * result + (category2?.hashCode() ?: 0)
        result = 31 * result + (simpleValue?.hashCode() ?: 0)
        result = 31 * result + parameters.toString().hashCode()
        result = 31 * result + additionalParameters.toString().hashCode()
        result = 31 * result + isCustomAction.hashCode()
        return result
    }

    /**
     * isCustomAction is not written, so passing this output back through from yields true for it
     * even when the event held false.
     */
    fun toJSONObject(): JSONObject {
        val logJSON = JSONObject()
        logJSON.putIgnoreException(NameKey, name)
        category1?.let { logJSON.putIgnoreException(Category1Key, it) }
        category2?.let { logJSON.putIgnoreException(Category2Key, it) }
        simpleValue?.let { logJSON.putIgnoreException(SimpleValueKey, it) }
        parameters?.let { logJSON.putIgnoreException(ParametersKey, it) }
        additionalParameters?.let { logJSON.putIgnoreException(additionalParametersKey, it) }
        return logJSON
    }

    override fun toString(): String {
        return "LogEvent(name=$name, category1=$category1, category2=$category2, simpleValue=$simpleValue, parameters=$parameters, additionalParameters=$additionalParameters, isCustomAction=$isCustomAction)"
    }

    companion object {
        private const val Category1Key = "category1"
        private const val Category2Key = "category2"
        private const val SimpleValueKey = "simpleValue"
        private const val ParametersKey = "parameters"
        private const val additionalParametersKey = "additionalParameters"
        private const val NameKey = "name"
        private const val IsCustomActionKey = "isCustomAction"

        fun from(jsonString: String): LogEvent? {
            return try {
                val jsonObject = JSONObject(jsonString)
                // getString throws when name is missing, and the catch below then turns that into
                // null.
                val name = jsonObject.getString(NameKey)
                val category1 =
                    if (jsonObject.has(Category1Key)) jsonObject.getString(Category1Key) else null
                val category2 =
                    if (jsonObject.has(Category2Key)) jsonObject.getString(Category2Key) else null
                val simpleValue = if (jsonObject.has(SimpleValueKey)) {
                    // getDouble also accepts numeric strings; narrowing to Float keeps only about
                    // seven significant digits.
                    jsonObject.getDouble(SimpleValueKey).toFloat()
                } else {
                    null
                }
                val parameters = if (jsonObject.has(ParametersKey)) {
                    // getString turns an embedded object into its text, so both an object and a
                    // string holding JSON parse here; any other value throws and the whole parse
                    // returns null.
                    JSONObject(jsonObject.getString(ParametersKey))
                } else {
                    null
                }
                val additionalParameters = if (jsonObject.has(additionalParametersKey)) {
                    JSONObject(jsonObject.getString(additionalParametersKey))
                } else {
                    null
                }
                val isCustomAction = if (jsonObject.has(IsCustomActionKey)) {
                    // optBoolean reads true or the string "true" as true and any other value as
                    // false, while an absent key keeps the default true.
                    jsonObject.optBoolean(IsCustomActionKey)
                } else {
                    true
                }
                LogEvent(
                    name = name,
                    category1 = category1,
                    category2 = category2,
                    simpleValue = simpleValue,
                    parameters = parameters,
                    additionalParameters = additionalParameters,
                    isCustomAction = isCustomAction
                )
            } catch (e: JSONException) {
                null
            }
        }
    }
}
