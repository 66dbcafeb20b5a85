/*
 * Holds one terms-of-service entry that can be passed between Android components as a Parcelable
 * and converted to and from org.json objects. toJSONObject writes thirteen keys, and from reads
 * the same keys back, returning null instead of throwing when a required key is missing or has the
 * wrong type. The listener is excluded from parceling, so it is null after the entry is restored
 * from a Parcel and must be set again. enabled and isAgreed are mutable constructor properties, so
 * equals and hashCode change as consent state changes.
 */
package com.fenvozo.member.auth.termsofservice

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * 약관
 *
 * @property title
 * 약관 타이틀
 *
 * @property url
 * 약관 Url
 *
 * @property isRequired
 * 필수 여부
 *
 * @property identifier
 * 약관 구분자
 *
 * @property serviceId
 * 서비스 아이디
 *
 * @property type
 * 약관 타입
 *
 * @property countryCode
 * 국가 코드
 *
 * @property sequence
 * 약관 시퀀스
 *
 * @property isDayPush
 * 낮 시간대 알림여부
 *
 * @property isNightPush
 * 밤 시간대 알림여부
 *
 * @property enabled
 * 활성화 여부
 *
 * @property text
 * 약관 content
 *
 * @property isAgreed
 * 동의 여부
 */
@Parcelize
data class TermsOfServiceData(
    val title: String,
    val url: String,
    val isRequired: Boolean,
    val identifier: String,
    val serviceId: String,
    val type: String,
    val countryCode: String,
    val sequence: Int,
    val isDayPush: Boolean,
    val isNightPush: Boolean,
    var enabled: Boolean = true,
    val text: String,
    var isAgreed: Boolean = false,
) : Parcelable {
    /**
     * 약관 동의 변경 콜백
     */
    @IgnoredOnParcel
    var listener: ((String, String) -> Unit)? = null

    /**
     * 약관 JSONObject 형태로 변환
     */
    fun toJSONObject(): JSONObject {
        // The qualified this@TermsOfServiceData makes clear that each value comes from this entry,
        // not from the JSONObject that is the receiver of apply.
        return JSONObject().apply {
            put("title", this@TermsOfServiceData.title)
            put("url", this@TermsOfServiceData.url)
            put("isRequired", this@TermsOfServiceData.isRequired)
            put("identifier", this@TermsOfServiceData.identifier)
            put("serviceId", this@TermsOfServiceData.serviceId)
            put("type", this@TermsOfServiceData.type)
            put("countryCode", this@TermsOfServiceData.countryCode)
            put("sequence", this@TermsOfServiceData.sequence)
            put("isAgreed", this@TermsOfServiceData.isAgreed)
            put("isDayPush", this@TermsOfServiceData.isDayPush)
            put("isNightPush", this@TermsOfServiceData.isNightPush)
            put("enabled", this@TermsOfServiceData.enabled)
            put("text", this@TermsOfServiceData.text)
        }
    }

    /**
     * Leaves out enabled, isDayPush and isNightPush, prints isAgreed under the label agreed, and
     * includes the full text.
     */
    override fun toString(): String {
        return "TermsOfServiceData(" +
            "title='$title', " +
            "url='$url', " +
            "isRequired=$isRequired, " +
            "identifier='$identifier', " +
            "serviceId='$serviceId', " +
            "type='$type', " +
            "countryCode='$countryCode', " +
            "sequence=$sequence, " +
            "agreed=$isAgreed, " +
            "text =$text)"
    }

    companion object {
        /**
         * Inverse of toJSONObject; all keys except enabled, isDayPush and isNightPush are
         * required.
         */
        fun from(jsonObject: JSONObject): TermsOfServiceData? {
            return try {
                val title = jsonObject.getString("title")
                val url = jsonObject.getString("url")
                val isRequired = jsonObject.getBoolean("isRequired")
                val identifier = jsonObject.getString("identifier")
                val serviceId = jsonObject.getString("serviceId")
                val type = jsonObject.getString("type")
                val countryCode = jsonObject.getString("countryCode")
                // getInt accepts any JSON number or numeric string, so a sequence of 2.7 becomes
                // 2.
                val sequence = jsonObject.getInt("sequence")
                // Required here even though the constructor defaults it to false, so input without
                // isAgreed yields null.
                val isAgreed = jsonObject.getBoolean("isAgreed")
                // A missing enabled falls back to true, matching the constructor default, while
                // missing push flags fall back to false.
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
                // Only JSONException is turned into null; callers must handle a null entry.
                null
            }
        }
    }
}
