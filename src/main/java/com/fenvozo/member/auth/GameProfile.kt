/*
 * Holds the game-side profile of a character (its number, world and a free-form properties object)
 * and persists it as JSON text in PrefStorage. saveAtStorage writes toJSONObject output under one
 * storage key, and getGameProfileFromStorage reads it back through from. Properties sit outside
 * the constructor, so from assigns them after construction, and setProperties replaces them and
 * then notifies propertiesChangedListener. equals, hashCode and toString are overridden to include
 * properties, which the generated data class versions, built only from constructor parameters,
 * would leave out.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

/**
 * GameProfile model class for Game
 */
data class GameProfile(
    val characterNumber: Long?,
    val world: String?,
) {
    @Suppress("CanBePrimaryConstructorProperty")
    val properties: JSONObject
        get() = internalProperties
    private var internalProperties: JSONObject = JSONObject()

    /**
     * Module code sets this listener. setProperties calls it with the caller's context after each
     * replacement, so any saving or other follow-up is left to whoever assigns it.
     */
    internal var propertiesChangedListener: ((Context) -> Unit)? = null

    internal fun saveAtStorage(context: Context) {
        PrefStorage.putString(context, StorageKey, toJSONObject().toString())
    }

    /**
     * The given object is kept by reference, not copied, so later edits by the caller show through
     * properties.
     */
    fun setProperties(context: Context, properties: JSONObject) {
        internalProperties = properties
        propertiesChangedListener?.invoke(context)
    }

    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException(this, CharacterNumberKey, characterNumber)
        putIgnoreException(this, WorldKey, world)
        putIgnoreException(this, PropertiesKey, internalProperties)
    }

    // properties take part in equality by their JSON text
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GameProfile

        if (characterNumber != other.characterNumber) return false
        if (world != other.world) return false
        if (internalProperties.toString() != other.internalProperties.toString()) return false

        return true
    }

    /**
     * The hash follows the current properties text, so it changes when setProperties replaces
     * them.
     */
    override fun hashCode(): Int {
        var result = characterNumber?.hashCode() ?: 0
        result = 31 * result + (world?.hashCode() ?: 0)
        result = 31 * result + internalProperties.toString().hashCode()
        return result
    }

    override fun toString(): String {
        return "GameProfile(characterNumber=$characterNumber, world=$world, properties=$internalProperties)"
    }

    companion object {
        private const val StorageKey = "gameProfile"
        private const val CharacterNumberKey = "characterNumber"
        private const val WorldKey = "world"
        private const val PropertiesKey = "properties"
        const val LevelKey = "level"

        /**
         * Every key is optional: a missing one leaves the field null or keeps the empty properties
         * object. A value of the wrong type throws JSONException, and then the whole parse returns
         * null.
         */
        fun from(jsonString: String): GameProfile? = try {
            val json = JSONObject(jsonString)
            val characterNumber = if (json.has(CharacterNumberKey)) {
                json.getLong(CharacterNumberKey)
            } else {
                null
            }
            val world = if (json.has(WorldKey)) {
                json.getString(WorldKey)
            } else {
                null
            }
            val properties = if (json.has(PropertiesKey)) {
                json.getJSONObject(PropertiesKey)
            } else {
                null
            }
            GameProfile(
                characterNumber = characterNumber,
                world = world
            ).also {
                if (properties != null) {
                    it.internalProperties = properties
                }
            }
        } catch (e: JSONException) {
            // do nothing
            null
        }

        internal fun deleteFromStorage(context: Context) {
            PrefStorage.remove(context, StorageKey)
        }

        /**
         * Returns null both when nothing is stored and when the stored text fails to parse.
         */
        internal fun getGameProfileFromStorage(context: Context): GameProfile? {
            val jsonString = PrefStorage.getString(context, StorageKey, null)
            return if (jsonString != null) {
                from(jsonString)
            } else {
                null
            }
        }
    }
}
