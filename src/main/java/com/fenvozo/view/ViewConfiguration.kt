/*
 * Holds the display options for a view, parcelable so it can travel in an Intent, and converts
 * them to and from JSON. Enums are written as their ordinal ints, so the JSON depends on enum
 * declaration order. from requires displayType, bottomCloseButtonType, enableNavigation and
 * enableTopCloseButton and returns null if any is missing or has the wrong type. The other keys
 * fall back to defaults when absent.
 */
package com.fenvozo.view

import android.os.Parcelable

import com.fenvozo.base.json.putIgnoreException

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class ViewConfiguration(
    val displayType            : DisplayType            = DisplayType.Partial,
    val bottomCloseButtonType  : BottomCloseButtonType  = BottomCloseButtonType.None,
    val enableNavigation       : Boolean                = true,
    val enableTopCloseButton   : Boolean                = true,
    val navigation             : Navigation?            = Navigation(),
    val topCloseButtonType     : TopCloseButtonType     = TopCloseButtonType.Template1,
    val closeButtonImage       : CloseButtonImage?      = null
) : Parcelable {


    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException("displayType"           , displayType.ordinal)
        putIgnoreException("bottomCloseButtonType" , bottomCloseButtonType.ordinal)
        putIgnoreException("enableNavigation"      , enableNavigation)
        putIgnoreException("enableTopCloseButton"  , enableTopCloseButton)
        // A null navigation is left out, and from then rebuilds it as Navigation() rather than
        // null.
        navigation?.let { putIgnoreException("navigation", it.toJSONObject()) }
        putIgnoreException("topCloseButtonType"    , topCloseButtonType.ordinal)
        closeButtonImage?.let { putIgnoreException("closeButtonImage", it.toJSONObject()) }
    }

    companion object {

        fun from(jsonString: String): ViewConfiguration? =
            try {
                with (JSONObject(jsonString)) {
                    ViewConfiguration(
                        getDisplayType(getInt("displayType")),
                        getBottomCloseButtonType(getInt("bottomCloseButtonType")),
                        getBoolean("enableNavigation"),
                        getBoolean("enableTopCloseButton"),
                        if (has("navigation")) Navigation.from(getJSONObject("navigation").toString()) else Navigation(),
                        (if (has("topCloseButtonType")) TopCloseButtonType.from(getInt("topCloseButtonType")) else null) ?: TopCloseButtonType.Template1,
                        if (has("closeButtonImage")) CloseButtonImage.from(getJSONObject("closeButtonImage").toString()) else null,
                    )
                }
            } catch (e: JSONException) {
                // Malformed JSON also ends here, since the JSONObject constructor throws
                // JSONException.
                null
            }

        // out-of-range values (negative too) fall back to the first entry
        private fun getDisplayType(displayTypeInt: Int): DisplayType =
            with (DisplayType.values()) {
                // For example, -1 or values().size gives values()[0].
                if (displayTypeInt !in indices) this[0] else this[displayTypeInt]
            }

        private fun getBottomCloseButtonType(bottomCloseButtonTypeInt: Int): BottomCloseButtonType =
            with (BottomCloseButtonType.values()) {
                // Values below 0 or of 4 or more fall back to the first entry, e.g. 5 gives values()[0].
                if (bottomCloseButtonTypeInt !in indices) this[0] else this[bottomCloseButtonTypeInt]
            }

        /**
         * Equivalent to ViewConfiguration(), since Partial is already the default.
         */
        fun partial(): ViewConfiguration = ViewConfiguration(displayType = DisplayType.Partial)

        /**
         * Full screen with an image bottom close button and no top close button; the other fields
         * keep their defaults.
         */
        fun full(): ViewConfiguration = ViewConfiguration(displayType = DisplayType.Full, bottomCloseButtonType = BottomCloseButtonType.Image, enableTopCloseButton = false)
    }
}
