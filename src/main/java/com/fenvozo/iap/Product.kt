/*
 * Joins the store's details and the IAP server's flags into one product, and turns it to and from
 * JSON text. toJSONObject writes every field under its property name, with the two enums as their
 * names and the intro price periods as an array. from reads that shape back: type, productId and
 * productIdentifier are required, and every other field has a default. Either failure to parse or
 * an unknown enum name gives null rather than an exception.
 */
package com.fenvozo.iap

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A product the game sells: the store's details (id, name, price) joined with the IAP server's
 * entry (productIdentifier, gift and limit flags) and the user's current [state].
 */
data class Product(
    val type: ProductType,
    val productId: String,
    val productIdentifier: String,
    val name: String,
    val description: String,
    val price: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Double,
    val state: ProductState,
    val isGift: Boolean,
    val isLimit: Boolean,
    val isAutoRecurring: Boolean,
    val subscriptionPeriod: String,
    val introPricePeriods: List<String?>
) {
    /**
     * Keys match the names from reads, so writing and then reading keeps every field.
     */
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException("type", type.name)
        json.putIgnoreException("productId", productId)
        json.putIgnoreException("productIdentifier", productIdentifier)
        json.putIgnoreException("name", name)
        json.putIgnoreException("description", description)
        json.putIgnoreException("price", price)
        json.putIgnoreException("priceCurrencyCode", priceCurrencyCode)
        json.putIgnoreException("priceAmountMicros", priceAmountMicros)
        json.putIgnoreException("state", state.name)
        json.putIgnoreException("isGift", isGift)
        json.putIgnoreException("isLimit", isLimit)
        json.putIgnoreException("isAutoRecurring", isAutoRecurring)
        json.putIgnoreException("subscriptionPeriod", subscriptionPeriod)
        json.putIgnoreException("introPricePeriods", JSONArray(introPricePeriods))
        return json
    }

    companion object {
        /**
         * Reads what [toJSONObject] writes. Null when the text is not JSON or the type, productId
         * or productIdentifier is missing or unknown; the other fields default to empty, zero,
         * Available and false.
         */
        @JvmStatic
        fun from(jsonString: String): Product? {
            return try {
                val json = JSONObject(jsonString)
                // Null when the key is absent or not an array, which the mapping below reads as no
                // periods.
                val periods = json.optJSONArray("introPricePeriods")
                // For example, {"type":"inapp","productId":"a","productIdentifier":"b"} gives a
                // product with empty name and price text, 0.0 micros, Available and every flag
                // false. An unknown state name still makes the whole result null.
                Product(
                    ProductType.valueOf(json.getString("type")),
                    json.getString("productId"),
                    json.getString("productIdentifier"),
                    json.optString("name"),
                    json.optString("description"),
                    json.optString("price"),
                    json.optString("priceCurrencyCode"),
                    json.optDouble("priceAmountMicros", 0.0),
                    ProductState.valueOf(json.optString("state", ProductState.Available.name)),
                    json.optBoolean("isGift"),
                    json.optBoolean("isLimit"),
                    json.optBoolean("isAutoRecurring"),
                    json.optString("subscriptionPeriod"),
                    (0 until (periods?.length() ?: 0)).map { periods!!.optString(it) })
            } catch (e: JSONException) {
                // Reached when the text is not a JSON object or a required key is missing.
                null
            } catch (e: IllegalArgumentException) {
                // Thrown by valueOf for a type or state name no enum constant has, such as
                // "consumable".
                null
            }
        }
    }
}
