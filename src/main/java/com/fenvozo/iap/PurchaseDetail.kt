package com.fenvozo.iap

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject

/**
 * What the game needs to deliver a purchase: the server's serial number (or the transaction id
 * issued before the purchase), the store's order id and the receipt the server validated.
 */
data class PurchaseDetail(
    val transactionId: String?,
    val orderId: String?,
    val validationReceipt: String?
) {
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException("transactionId", transactionId)
        json.putIgnoreException("orderId", orderId)
        json.putIgnoreException("validationReceipt", validationReceipt)
        return json
    }
}
