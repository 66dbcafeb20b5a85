package com.fenvozo.iap.google

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product

/**
 * After the check for unflushed purchases: asks the IAP server for the purchase's transaction id,
 * keeps it for the sku, and opens the store's purchase flow for the user (the store keeps the
 * SHA-512 of the user id as obfuscated account id). [listener] gets whether the flow opened; the
 * purchase itself arrives in [Google.onPurchasesUpdated].
 */
class PurchaseFlowListener(
    private val product: Product,
    private val activity: Activity,
    private val userUniqueId: String,
    private val google: Google,
    private val serviceOrderId: String?,
    private val optional: Optional?,
    private val listener: (Result) -> Unit,
    private val skuDetails: SkuDetails
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (!result.isSuccessful) {
            listener(result)
            return
        }
        google.requestTransactionId(product, userUniqueId, serviceOrderId, optional) { tidResult, tid ->
            if (tid == null) {
                listener(tidResult)
                return@requestTransactionId
            }
            google.transactionManager.saveTransactionInfo(activity.applicationContext, skuDetails.sku, tid, userUniqueId)
            ThreadHelper.runOnUiThread {
                val params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(google.sha512Hex(userUniqueId)!!)
                    .build()
                val billingResult = google.billingClient.launchBillingFlow(activity, params)
                listener(
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> Result.successResult
                        BillingClient.BillingResponseCode.USER_CANCELED -> Result.canceledResult
                        else -> Result("com.fenvozo.iap", 40002, "MarketError", mapOf("responseCode" to billingResult.responseCode.toString(), "debugMessage" to billingResult.debugMessage))
                    })
            }
        }
    }
}
