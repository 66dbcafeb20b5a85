/*
 * Carries a link URL, its button text, an image URL and an action-view flag through a Parcel. The
 * companion object itself acts as the Creator and reads back the three strings and then one int,
 * in the order writeToParcel writes them.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable

data class ExitViewData(val linkUrl: String, val linkButtonText: String, val imageUrl: String, val enableActionView: Boolean = true): Parcelable {

  companion object CREATOR : Parcelable.Creator<ExitViewData> {
    override fun createFromParcel(parcel: Parcel) = ExitViewData(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )
    override fun newArray(size: Int): Array<ExitViewData?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(linkUrl)
    parcel.writeString(linkButtonText)
    parcel.writeString(imageUrl)
    // The flag is stored as 1 or 0; on reading, any nonzero int becomes true.
    parcel.writeInt(if (enableActionView) 1 else 0)
  }
}
