/*
 * Carries a transaction's identifiers, price and receipt strings and converts them into a flat
 * JSON object with snake_case keys; serviceId is kept on the object but never written to that
 * JSON.
 */
package com.fenvozo.iap.internal

import com.fenvozo.base.json.putIgnoreException
import java.util.Locale
import org.json.JSONObject

internal data class Receipt(
    val serviceId: String,
    val tid: String,
    val productIdentifier: String,
    val payTypeCode: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Double,
    val orderId: String,
    val receiptData: String?,
    val signature: String?,
    val marketPrice: String?
) {
    fun toPurchaseData(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException("tid", tid)
        json.putIgnoreException("market_product_id", productIdentifier)
        // Locale.US keeps the uppercasing the same on every device locale, so a code such as
        // "inapp" always becomes "INAPP".
        json.putIgnoreException("pay_type_code", payTypeCode.uppercase(Locale.US))
        json.putIgnoreException("currency_on_market", priceCurrencyCode)
        // The micros value is put as stored, with no division into whole currency units.
        json.putIgnoreException("price_on_market", priceAmountMicros)
        json.putIgnoreException("market_order_id", orderId)
        // Null optional strings become empty strings, so all nine keys are always present in the
        // result.
        json.putIgnoreException("market_receipt_data", receiptData ?: "")
        json.putIgnoreException("signature", signature ?: "")
        json.putIgnoreException("market_price", marketPrice ?: "")
        return json
    }

    /**
     * Leaves out priceCurrencyCode and priceAmountMicros but prints receiptData and signature in
     * full.
     */
    override fun toString(): String {
        return "Receipt(serviceId='$serviceId', tid='$tid', productIdentifier='$productIdentifier', payTypeCode='$payTypeCode', orderId='$orderId', receiptData='$receiptData', signature='$signature', marketPrice='$marketPrice')"
    }
}
