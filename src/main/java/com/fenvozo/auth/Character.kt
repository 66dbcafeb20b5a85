/*
 * Holds one logged-in character's member number, login token, world, nickname, last login time,
 * extras and target-character data as a value object, and converts it to and from JSON under the
 * key constants kept in the companion. toJSONObject writes each field under those keys and from
 * reads the same keys back, treating some as required and others as optional. equals and hashCode
 * are written by hand so that two instances whose extras hold the same content compare equal.
 * fetchTargetAccessToken parses the stored targetAccessToken text into an AccessToken only when it
 * is called.
 */
package com.fenvozo.auth

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * targetAccessToken holds JSON text, not a parsed token. When from reads a document without the
 * optional keys, world and targetAccessToken are empty strings and targetCharacterNumber is 0.
 */
data class Character(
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
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (this.javaClass != other?.javaClass) {
            return false
        }

        other as Character

        // JSONArray has no value equality, so extras are compared by their serialized form
        return (memberNumber == other.memberNumber) &&
            (token == other.token) &&
            (characterNumber == other.characterNumber) &&
            (world == other.world) &&
            (nickname == other.nickname) &&
            (lastLoginTimeMillis == other.lastLoginTimeMillis) &&
            (extras.toString() == other.extras.toString()) &&
            (targetCharacterNumber == other.targetCharacterNumber) &&
            (targetAccessToken == other.targetAccessToken)
    }

    /**
     * Extras are hashed by their serialized text to match equals. Two instances with equal extras
     * content then hash alike, which HashMap and HashSet lookups need.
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

    override fun toString(): String {
        return "Character(" +
            "memberNumber=$memberNumber, " +
            "token=$token, " +
            "characterNumber=$characterNumber, " +
            "world=$world, " +
            "nickname=$nickname, " +
            "lastLoginTimeMillis=$lastLoginTimeMillis, " +
            "extras=$extras, " +
            "targetCharacterNumber=$targetCharacterNumber, " +
            "targetAccessToken=$targetAccessToken" +
            ")"
    }

    /**
     * Writes the same keys that from reads, so the output of this method can be passed back to
     * from.
     */
    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(MemberNumberKey, memberNumber)
        putIgnoreException(TokenKey, token)
        putIgnoreException(CharacterNumberKey, characterNumber)
        putIgnoreException(WorldKey, world)
        putIgnoreException(NickNameKey, nickname)
        putIgnoreException(LastLoginTimeMillisKey, lastLoginTimeMillis)
        putIgnoreException(ExtrasKey, extras)
        putIgnoreException(TargetCharacterNumberKey, targetCharacterNumber)
        putIgnoreException(TargetAccessTokenKey, targetAccessToken)
    }

    /**
     * Returns null when parsing throws JSONException. For example, from leaves this field as an
     * empty string when the key was absent, and an empty string is not valid JSON object text.
     */
    internal fun fetchTargetAccessToken(): AccessToken? {
        return try {
            AccessToken(JSONObject(targetAccessToken))
        } catch (e: JSONException) {
            null
        }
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
         * memberNumber, token, characterNumber, nickname and lastLoginTimeMillis are required,
         * because their get calls throw when a key is missing and the method then returns null.
         * For example,
         * {"memberNumber":1,"token":"t","characterNumber":2,"nickname":"n","lastLoginTimeMillis":3}
         * yields world "", empty extras, targetCharacterNumber 0 and targetAccessToken "".
         */
        fun from(jsonString: String): Character? {
            try {
                val jsonObject = JSONObject(jsonString)

                val memberNumber = jsonObject.getLong(MemberNumberKey)
                val token = jsonObject.getString(TokenKey)
                val characterNumber = jsonObject.getLong(CharacterNumberKey)
                val world = jsonObject.optString(WorldKey)
                val nickName = jsonObject.getString(NickNameKey)
                val lastLoginTime = jsonObject.getLong(LastLoginTimeMillisKey)
                // The has check is needed because getJSONArray throws on a missing key. An extras
                // value that is present but is not an array still throws, so the method returns
                // null.
                val extras = if (jsonObject.has(ExtrasKey)) jsonObject.getJSONArray(ExtrasKey) else JSONArray()
                val targetCharacterNumber = jsonObject.optLong(TargetCharacterNumberKey)
                val targetAccessToken = jsonObject.optString(TargetAccessTokenKey)

                return Character(
                    memberNumber = memberNumber,
                    token = token,
                    characterNumber = characterNumber,
                    world = world,
                    nickname = nickName,
                    lastLoginTimeMillis = lastLoginTime,
                    extras = extras,
                    targetCharacterNumber = targetCharacterNumber,
                    targetAccessToken = targetAccessToken
                )
            } catch (e: JSONException) {
                return null
            }
        }
    }
}
