/*
 * Result carries the outcome of an operation as a domain string, an integer code, a message and an
 * optional string-to-string map. It classifies itself as success, cancel or server error only by
 * comparing its domain with the companion constants; the code plays no part in that. It can be
 * turned into a JSONObject and rebuilt from that JSON text with from. It is also Parcelable:
 * writeToParcel and ResultCreator must keep the same field order. The companion holds shared
 * success and canceled instances and factories that fix the server-error domain.
 */
package com.fenvozo.base.result

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

/**
 * As a data class, two results are equal only when all four fields match, including the userInfo
 * map. For example, Result(SuccessDomain, 5, "x") still reports isSuccessful as true.
 */
data class Result @JvmOverloads constructor(val domain: String, val errorCode: Int, val errorMessage: String, val userInfo: Map<String, String>? = null): Parcelable {
    val isSuccessful: Boolean
        get() = domain == SuccessDomain

    /**
     * The JvmName gives Java callers isSuccessfulCall(), so this function does not clash with the
     * isSuccessful() getter generated for the property.
     */
    @JvmName("isSuccessfulCall")
    fun isSuccessful() = isSuccessful

    val isCanceled: Boolean
        get() = domain == CancelDomain

    val isServerError: Boolean
        get() = domain == ServerErrorDomain

    fun toJSONObject(): JSONObject {
        val root = JSONObject()
        root.putIgnoreException("domain", domain)
        root.putIgnoreException("errorCode", errorCode)
        root.putIgnoreException("errorMessage", errorMessage)
        // userInfo is written as a nested object only when it is non-null, so from reads a missing
        // key back as null. An empty map is still written and comes back empty.
        if (userInfo != null) {
            val userInfoJSONObject = JSONObject()
            userInfo.forEach { (key, value) ->
                userInfoJSONObject.putIgnoreException(key, value)
            }
            root.putIgnoreException("userInfo", userInfoJSONObject)
        }
        return root
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "Result(domain='$domain', errorCode=$errorCode, errorMessage='$errorMessage', userInfo=$userInfo)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domain)
        parcel.writeInt(errorCode)
        parcel.writeString(errorMessage)
        // A 0/1 flag comes before the map so createFromParcel can tell null from an empty map. The
        // size then says how many key/value string pairs follow.
        if (userInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userInfo.size)
            userInfo.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    companion object {
        const val Success = 0
        const val SuccessDomain = "com.fenvozo.success"
        const val Canceled = 10
        const val CancelDomain = "com.fenvozo.cancel"
        const val ServerErrorDomain = "com.fenvozo.server"
        const val ServerResponseCodeJSONExceptionKey = -1
        @JvmField val CREATOR : Parcelable.Creator<Result> = ResultCreator()

        /**
         * These are shared instances, so getSuccessResult and successResult hand back the same
         * object on every call.
         */
        private val SuccessResult = Result(
            SuccessDomain, Success, "Success"
        )
        private val CanceledResult = Result(
            CancelDomain, Canceled, "Canceled"
        )

        fun getSuccessResult() = SuccessResult
        fun getCanceledResult() = CanceledResult
        @get:JvmName("successResultValue") val successResult get() = SuccessResult
        @get:JvmName("canceledResultValue") val canceledResult get() = CanceledResult
        fun makeNonServerErrorResult(domain: String, code: Int, message: String) = Result(domain, code, message)
        fun makeServerErrorResult(code: Int, message: String, userInfo: Map<String, String>? = null) = Result(
            ServerErrorDomain, code, message, userInfo
        )

        /**
         * Returns null when the text is not valid JSON or lacks domain, errorCode or errorMessage,
         * because those getters throw JSONException. getString converts userInfo values that are
         * not strings into their text.
         */
        fun from(jsonString: String): Result? {
            try {
                val root = JSONObject(jsonString)
                val domain = root.getString("domain")
                val errorCode = root.getInt("errorCode")
                val errorMessage = root.getString("errorMessage")
                val userInfo : MutableMap<String, String>? = if (root.has("userInfo")) {
                    val temp : MutableMap<String, String> = mutableMapOf()
                    val rawUserInfo = root.getJSONObject("userInfo")
                    rawUserInfo.keys().forEach {
                        val value = rawUserInfo.getString(it)
                        temp[it] = value
                    }
                    temp
                } else {
                    null
                }
                return Result(domain, errorCode, errorMessage, userInfo)
            } catch (e: JSONException) {
                return null
            }
        }

        private class ResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {

                // Kotlin evaluates arguments left to right, so the reads follow writeToParcel's
                // order: domain, code, message, flag, then the count and the pairs.
                return Result(parcel.readString(), parcel.readInt(), parcel.readString(), if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    // LinkedHashMap keeps the keys in the order they were read from the parcel.
                    val userInfo = LinkedHashMap<String, String>(count)
                    for (i in 0 until count) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        userInfo[key] = value
                    }
                    userInfo
                })
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }
}
