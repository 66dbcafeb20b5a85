/*
 * Holds two image URL strings and converts them between three forms: an Android Parcel, a JSON
 * string read by from, and a JSONObject built by toJSONObject. The parcel writer and CREATOR must
 * handle the two strings in the same order, normal then pressed.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class CloseButtonImage(val normalImageUrl: String, val pressedImageUrl: String): Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CloseButtonImage> = object : Parcelable.Creator<CloseButtonImage> {
      // The !! throws if the parcel holds a null string, so both fields must be written non-null
      // and in this order.
      override fun createFromParcel(parcel: Parcel): CloseButtonImage = CloseButtonImage(
          parcel.readString()!!,
          parcel.readString()!!
      )

      override fun newArray(size: Int): Array<CloseButtonImage?> = arrayOfNulls(size)
    }

    fun from(jsonString: String): CloseButtonImage? {
      return try {
        val jsonObject = JSONObject(jsonString)
        CloseButtonImage(
            normalImageUrl = jsonObject.getString("normalImageUrl"),
            pressedImageUrl = jsonObject.getString("pressedImageUrl")
        )
      } catch (e: JSONException) {
        // Malformed JSON or a missing key makes from return null instead of throwing, so callers
        // must handle null.
        null
      }
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(normalImageUrl)
    parcel.writeString(pressedImageUrl)
  }

  fun toJSONObject(): JSONObject {
    return JSONObject().apply {
      putIgnoreException("normalImageUrl", normalImageUrl)
      putIgnoreException("pressedImageUrl", pressedImageUrl)
    }
  }
}
