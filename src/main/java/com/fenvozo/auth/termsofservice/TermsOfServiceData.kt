/*
 * Holds one terms-of-service entry and moves it between JSON, an Android Parcel and equality
 * checks. from builds an instance from a JSONObject and returns null when a required key is
 * missing or has the wrong type, while toJSONObject writes back the same thirteen keys that from
 * reads. CREATOR must read fields in exactly the order writeToParcel writes them, with each
 * Boolean carried as an int of 1 or 0. equals and hashCode use all thirteen constructor values but
 * not listener.
 */
package com.fenvozo.auth.termsofservice

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * enabled and isAgreed are var and feed equals and hashCode, so changing either one changes the
 * hash of an instance already stored in a hash-based set or map.
 */
data class TermsOfServiceData(
    val title: String,
    val url: String,
    val isRequired: Boolean,
    val identifier: String,
    val serviceId: String,
    val type: String,
    val countryCode: String,
    val sequence: Int,
    val isDayPush : Boolean,
    val isNightPush : Boolean,
    var enabled: Boolean = true,
    val text : String,
    var isAgreed: Boolean = false,
) : Parcelable {

    /**
     * listener sits outside the constructor, so it is not parcelled, not put in JSON and not
     * compared; copies from copy(), a parcel or from start with it null.
     */
    var listener: ((String, String) -> Unit)? = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TermsOfServiceData> {
            // Each !! expects a non-null string, which writeToParcel meets because it only writes
            // non-null String properties in this same order.
            override fun createFromParcel(parcel: Parcel) = TermsOfServiceData(
                title = parcel.readString()!!,
                url = parcel.readString()!!,
                isRequired = parcel.readInt() != 0,
                identifier = parcel.readString()!!,
                serviceId = parcel.readString()!!,
                type = parcel.readString()!!,
                countryCode = parcel.readString()!!,
                sequence = parcel.readInt(),
                isDayPush = parcel.readInt() != 0,
                isNightPush = parcel.readInt() != 0,
                enabled = parcel.readInt() != 0,
                text = parcel.readString()!!,
                isAgreed = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<TermsOfServiceData>(size)
        }

        // Returns null when a required key is missing or has the wrong type
        fun from(jsonObject: JSONObject): TermsOfServiceData? {
            return try {
                val title = jsonObject.getString("title")
                val url = jsonObject.getString("url")
                val isRequired = jsonObject.getBoolean("isRequired")
                val identifier = jsonObject.getString("identifier")
                val serviceId = jsonObject.getString("serviceId")
                val type = jsonObject.getString("type")
                val countryCode = jsonObject.getString("countryCode")
                val sequence = jsonObject.getInt("sequence")
                // isAgreed is required here, unlike the defaulted keys below; for example, JSON
                // lacking "isDayPush" yields false, but JSON lacking "isAgreed" makes the whole
                // call return null.
                val isAgreed = jsonObject.getBoolean("isAgreed")
                // A missing "enabled" defaults to true, matching the constructor default, while
                // the push flags default to false.
                val enabled = jsonObject.optBoolean("enabled", true)
                val isDayPush = jsonObject.optBoolean("isDayPush")
                val isNightPush = jsonObject.optBoolean("isNightPush")
                val text = jsonObject.getString("text")
                TermsOfServiceData(
                    title = title,
                    url = url,
                    isRequired = isRequired,
                    identifier = identifier,
                    serviceId = serviceId,
                    type = type,
                    countryCode = countryCode,
                    sequence = sequence,
                    isDayPush = isDayPush,
                    isNightPush = isNightPush,
                    enabled = enabled,
                    text = text,
                    isAgreed = isAgreed,
                )
            } catch (e: JSONException) {
                // Any JSONException from a get call lands here, so the caller sees only null and
                // not which key failed.
                null
            }
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(url)
        writeInt(if (isRequired) 1 else 0)
        writeString(identifier)
        writeString(serviceId)
        writeString(type)
        writeString(countryCode)
        writeInt(sequence)
        writeInt(if (isDayPush) 1 else 0)
        writeInt(if (isNightPush) 1 else 0)
        writeInt(if (enabled) 1 else 0)
        writeString(text)
        writeInt(if (isAgreed) 1 else 0)
        // with returns its last expression, and this Unit makes the body return Unit rather than
        // whatever the last write call returns.
        Unit
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TermsOfServiceData) return false

        if (title != other.title) return false
        if (url != other.url) return false
        if (isRequired != other.isRequired) return false
        if (identifier != other.identifier) return false
        if (serviceId != other.serviceId) return false
        if (type != other.type) return false
        if (countryCode != other.countryCode) return false
        if (sequence != other.sequence) return false
        if (isDayPush != other.isDayPush) return false
        if (isNightPush != other.isNightPush) return false
        if (enabled != other.enabled) return false
        if (text != other.text) return false
        return isAgreed  == other.isAgreed
    }

    /**
     * Each field is folded in with a multiplier of 31, in the same order as equals, and Booleans
     * add 1 or 0, so equal instances always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (if (isRequired) 1 else 0)
        result = 31 * result + identifier.hashCode()
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + sequence
        result = 31 * result + (if (isDayPush) 1 else 0)
        result = 31 * result + (if (isNightPush) 1 else 0)
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + (if (isAgreed) 1 else 0)
        return result
    }

    /**
     * Writes every key that from reads, so from(toJSONObject()) rebuilds an instance equal to this
     * one.
     */
    fun toJSONObject() = JSONObject().apply {
        put("title", title)
        put("url", url)
        put("isRequired", isRequired)
        put("identifier", identifier)
        put("serviceId", serviceId)
        put("type", type)
        put("countryCode", countryCode)
        put("sequence", sequence)
        put("isAgreed", isAgreed)
        put("isDayPush", isDayPush)
        put("isNightPush", isNightPush)
        put("enabled", enabled)
        put("text", text)
    }

    /**
     * Leaves out isDayPush, isNightPush and enabled, so two unequal instances can print the same
     * text.
     */
    override fun toString(): String {
        return "TermsOfServiceData(title='$title', url='$url', isRequired=$isRequired, identifier='$identifier', serviceId='$serviceId', type='$type', countryCode='$countryCode', sequence=$sequence, agreed=$isAgreed, text =$text)"
    }

}
