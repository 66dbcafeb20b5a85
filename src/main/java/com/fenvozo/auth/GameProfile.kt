/*
 * Holds an optional character number and world for the game, plus a free-form properties object,
 * with JSON conversion and storage under a single shared-storage key. properties is read-only from
 * outside. On an existing instance, setProperties is the only public way to replace it, and
 * depending on Constants.enableGUID it either notifies propertiesChangedListener or passes a
 * converted copy to the member module's current user. from rebuilds a profile, properties
 * included, from the JSON that toJSONObject writes. saveAtStorage and getGameProfileFromStorage
 * use that pair to persist the profile.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * Only characterNumber and world are constructor properties. The generated copy and component
 * functions therefore ignore properties, and a copy starts with a new, empty properties object.
 */
data class GameProfile(
    val characterNumber: Long?,
    val world: String?
) {
    /**
     * This is a var so that from and setProperties can swap in a new object. It starts empty, so
     * properties is never null.
     */
    private var internalProperties = JSONObject()
    /**
     * Invoked only on the GUID-enabled path of setProperties.
     */
    internal var propertiesChangedListener: ((Context) -> Unit)? = null
    val properties: JSONObject get() = internalProperties

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (this.javaClass != other?.javaClass) {
            return false
        }

        other as GameProfile

        return (characterNumber == other.characterNumber) &&
            (world == other.world) &&
            (internalProperties.toString() == other.internalProperties.toString())
    }

    override fun hashCode(): Int {
        var result = characterNumber?.hashCode() ?: 0
        result = 31 * result + (world?.hashCode() ?: 0)
        result = 31 * result + internalProperties.toString().hashCode()
        return result
    }

    override fun toString(): String {
        return "GameProfile(" +
            "characterNumber=$characterNumber, " +
            "world=$world, " +
            "properties=$internalProperties" +
            ")"
    }

    private fun addLogEvent(context: Context, name: String, result: Result, providerType: Int? = null) {
        val payload = JSONObject().apply {
            putIgnoreException("result", result.toJSONObject())
            putIgnoreException("providerType", providerType)
        }
        Log.add(
            context,
            LogEvent(name, parameters = payload)
        )
    }

    /**
     * With GUID enabled the properties are replaced and the listener is told. Otherwise this
     * profile's JSON, with the new properties, is turned into the member-module profile and set on
     * the current user.
     */
    fun setProperties(context: Context, properties: JSONObject) {
        if (Constants.enableGUID()) {
            internalProperties = properties
            propertiesChangedListener?.invoke(context)
        } else {
            internalProperties = properties
            // Bridges to the member module's GameProfile type by round-tripping through JSON text.
            // If there is no access token or no user, the safe calls skip setGameProfile, but this
            // instance keeps the new properties.
            val profile = com.fenvozo.member.auth.GameProfile.from(this.toJSONObject().toString())
            com.fenvozo.member.auth.Auth.getAccessToken()?.user?.setGameProfile(context, profile)
        }
    }

    /**
     * Writes the JSON text under the same storage key that getGameProfileFromStorage and
     * deleteFromStorage use.
     */
    internal fun saveAtStorage(context: Context) {
        SharedStorage.save(context, StorageKey, toJSONObject().toString())
    }

    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(CharacterNumberKey, characterNumber)
        putIgnoreException(WorldKey, world)
        putIgnoreException(PropertiesKey, internalProperties)
    }

    private fun getTermsOfServiceDataListForRegister(context: Context, listener: (result: Result, termsOfServiceDataList: List<TermsOfServiceData>) -> Unit) {
        TermsOfService.fetchForRegister(context) { result, list ->
            // required terms are marked as agreed before the list is handed on
            if (result.isSuccessful()) {
                for (termsOfServiceData in list) {
                    if (termsOfServiceData.isRequired) {
                        termsOfServiceData.isAgreed = true
                    }
                }
            }

            listener(result, list)
        }
    }

    companion object {
        private const val CharacterNumberKey = "characterNumber"
        private const val WorldKey = "world"
        private const val PropertiesKey = "properties"
        private const val StorageKey = "gameProfile"
        const val LevelKey = "level"

        /**
         * Returns null when nothing is stored under the key or when the stored text fails to parse
         * in from.
         */
        internal fun getGameProfileFromStorage(context: Context): GameProfile? {
            return SharedStorage.load(context, StorageKey, null).let {
                if (it != null) {
                    from(it)
                } else {
                    null
                }
            }
        }

        internal fun deleteFromStorage(context: Context) {
            SharedStorage.delete(context, StorageKey)
        }

        /**
         * Every key is optional. For example, {"world":"w"} yields characterNumber null, world "w"
         * and empty properties. A value of the wrong type, such as a properties value that is not
         * an object, throws and the method returns null.
         */
        fun from(jsonString: String): GameProfile? {
            try {
                val jsonObject = JSONObject(jsonString)
                val characterNumber = if (jsonObject.has(CharacterNumberKey)) jsonObject.getLong(CharacterNumberKey) else null
                val world = if (jsonObject.has(WorldKey)) jsonObject.getString(WorldKey) else null
                val properties = if (jsonObject.has(PropertiesKey)) jsonObject.getJSONObject(PropertiesKey) else null

                val gameProfile = GameProfile(
                    characterNumber,
                    world
                )
                // Keeps the default empty object when the key is absent, so properties stays
                // non-null.
                if (properties != null) {
                    gameProfile.internalProperties = properties
                }

                return gameProfile
            } catch(e: JSONException) {
                return null
            }
        }
    }
}
