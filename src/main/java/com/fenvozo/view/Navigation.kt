/*
 * Holds four button-enable flags, each defaulting to true, and converts them to and from a Parcel,
 * a JSON string and a JSONObject. In the parcel each flag takes one int, in the order back,
 * forward, refresh, home, and createFromParcel reads them in that same order. The defaults apply
 * only to direct construction; parsing from JSON requires all four keys.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class Navigation(
    val enableBackButton: Boolean = true,
    val enableForwardButton: Boolean = true,
    val enableRefreshButton: Boolean = true,
    val enableHomeButton: Boolean = true
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Navigation> = object : Parcelable.Creator<Navigation> {
      override fun createFromParcel(parcel: Parcel): Navigation = Navigation(
          enableBackButton = parcel.readInt() != 0,
          enableForwardButton = parcel.readInt() != 0,
          enableRefreshButton = parcel.readInt() != 0,
          enableHomeButton = parcel.readInt() != 0
      )

      override fun newArray(size: Int): Array<Navigation?> = arrayOfNulls(size)
    }

    /**
     * A malformed string, or any one of the four keys missing or not readable as a boolean, throws
     * JSONException, which is caught here; the whole object is then dropped and null is returned.
     */
    fun from(jsonString: String): Navigation? {
      return try {
        val jsonObject = JSONObject(jsonString)
        Navigation(
            enableBackButton = jsonObject.getBoolean("enableBackButton"),
            enableForwardButton = jsonObject.getBoolean("enableForwardButton"),
            enableRefreshButton = jsonObject.getBoolean("enableRefreshButton"),
            enableHomeButton = jsonObject.getBoolean("enableHomeButton")
        )
      } catch (e: JSONException) {
        null
      }
    }
  }

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Each flag is written as 1 or 0, and the reader treats any nonzero int as true.
    parcel.writeInt(if (enableBackButton) 1 else 0)
    parcel.writeInt(if (enableForwardButton) 1 else 0)
    parcel.writeInt(if (enableRefreshButton) 1 else 0)
    parcel.writeInt(if (enableHomeButton) 1 else 0)
  }

  /**
   * The keys match those that from reads, so this object's string form can be passed back to from.
   */
  fun toJSONObject(): JSONObject {
    return JSONObject().apply {
      putIgnoreException("enableBackButton", enableBackButton)
      putIgnoreException("enableForwardButton", enableForwardButton)
      putIgnoreException("enableRefreshButton", enableRefreshButton)
      putIgnoreException("enableHomeButton", enableHomeButton)
    }
  }
}
