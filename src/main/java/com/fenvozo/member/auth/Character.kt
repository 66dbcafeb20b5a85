/*
 * Holds one game character's account data and converts it to and from JSON. from parses a JSON
 * string into a Character, and toJSONObject writes the same keys back out through the shared key
 * constants in the companion. The constructor is internal, so code outside the module obtains
 * instances through from. equals and hashCode are written by hand so that the extras array is
 * compared by its text.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Character model class for Game
 */
data class Character internal constructor(
    val memberNumber: Long,
    val token: String,
    val characterNumber: Long,
    val world: String,
    val nickname: String,
    val lastLoginTimeMillis: Long,
    val extras: JSONArray,
    internal val targetCharacterNumber: Long,
    internal val targetAccessToken: String
) {
    /**
     * Parses the stored targetAccessToken text as a JSON object and builds an AccessToken from it.
     * Any JSONException, such as text that is not a JSON object, yields null instead of
     * propagating.
     */
    internal fun fetchTargetAccessToken(): AccessToken? = try {
        AccessToken(JSONObject(targetAccessToken))
    } catch (e: JSONException) {
        // do nothing
        null
    }

    /**
     * Keys match those read by from, so when every put succeeds, from(toJSONObject().toString())
     * restores an equal Character.
     */
    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException(this, MemberNumberKey, memberNumber)
        putIgnoreException(this, TokenKey, token)
        putIgnoreException(this, CharacterNumberKey, characterNumber)
        putIgnoreException(this, WorldKey, world)
        putIgnoreException(this, NickNameKey, nickname)
        putIgnoreException(this, LastLoginTimeMillisKey, lastLoginTimeMillis)
        putIgnoreException(this, ExtrasKey, extras)
        putIgnoreException(this, TargetCharacterNumberKey, targetCharacterNumber)
        putIgnoreException(this, TargetAccessTokenKey, targetAccessToken)
    }

    // extras is compared by its JSON text, since JSONArray has no value equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Character

        if (memberNumber != other.memberNumber) return false
        if (token != other.token) return false
        if (characterNumber != other.characterNumber) return false
        if (world != other.world) return false
        if (nickname != other.nickname) return false
        if (lastLoginTimeMillis != other.lastLoginTimeMillis) return false
        // Two arrays with the same elements in the same order match, while a different element
        // order makes the characters unequal.
        if (extras.toString() != other.extras.toString()) return false
        if (targetCharacterNumber != other.targetCharacterNumber) return false
        if (targetAccessToken != other.targetAccessToken) return false

        return true
    }

    /**
     * Mirrors equals field for field and hashes extras through its text, so equal characters
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = memberNumber.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + characterNumber.hashCode()
        result = 31 * result + world.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + lastLoginTimeMillis.hashCode()
        result = 31 * result + extras.toString().hashCode()
        result = 31 * result + targetCharacterNumber.hashCode()
        result = 31 * result + targetAccessToken.hashCode()
        return result
    }

    companion object {
        const val MemberNumberKey = "memberNumber"
        const val TokenKey = "token"
        const val CharacterNumberKey = "characterNumber"
        const val WorldKey = "world"
        const val NickNameKey = "nickname"
        const val LastLoginTimeMillisKey = "lastLoginTimeMillis"
        const val ExtrasKey = "extras"
        const val TargetCharacterNumberKey = "targetCharacterNumber"
        const val TargetAccessTokenKey = "targetAccessToken"

        /**
         * Returns null for malformed JSON, or when memberNumber, token, characterNumber, nickname
         * or lastLoginTimeMillis is missing or has the wrong type. The get calls throw
         * JSONException in those cases, and it is caught below.
         */
        fun from(jsonString: String): Character? = try {
            val json = JSONObject(jsonString)
            val memberNumber = json.getLong(MemberNumberKey)
            val token = json.getString(TokenKey)
            val characterNumber = json.getLong(CharacterNumberKey)
            // world and targetAccessToken are optional, because optString supplies a default
            // instead of throwing.
            val world = json.optString(WorldKey)
            val nickname = json.getString(NickNameKey)
            val lastLoginTimeMillis = json.getLong(LastLoginTimeMillisKey)
            // A missing extras key gives an empty array. A present key whose value is not an array
            // still throws, which makes from return null.
            val extras = if (json.has(ExtrasKey)) {
                json.getJSONArray(ExtrasKey)
            } else {
                JSONArray()
            }
            // A missing target number is read as 0 rather than failing the parse.
            val targetCharacterNumber = json.optLong(TargetCharacterNumberKey)
            val targetAccessToken = json.optString(TargetAccessTokenKey)

            Character(
                memberNumber = memberNumber,
                token = token,
                characterNumber = characterNumber,
                world = world,
                nickname = nickname,
                lastLoginTimeMillis = lastLoginTimeMillis,
                extras = extras,
                targetCharacterNumber = targetCharacterNumber,
                targetAccessToken = targetAccessToken
            )
        } catch (e: JSONException) {
            // do nothing
            null
        }
    }
}
