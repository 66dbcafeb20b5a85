package com.fenvozo.iap.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail

/**
 * After a verified purchase was consumed or acknowledged: every purchase listener gets the
 * verification [result], the product and the purchase detail (serial number, or the transaction
 * id without one), whatever the store answered: an unconsumed purchase comes back in the next
 * flush.
 */
class ConsumeResultListener(
    private val product: Product?,
    private val google: Google,
    private val result: Result,
    private val stoveSerialNumber: String?,
    private val transactionId: String?,
    private val purchase: Purchase,
    private val validationReceipt: String?
) : (BillingResult) -> Unit {
    override fun invoke(billingResult: BillingResult) {
        for (listener in google.purchaseListeners) {
            listener(result, product, PurchaseDetail(stoveSerialNumber ?: transactionId, purchase.orderId, validationReceipt))
        }
    }
}
