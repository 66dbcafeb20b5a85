/*
 * Builds the product list for the game through a chain of store callbacks. The steps run in order:
 * in-app sku details, then subscription details, then owned in-app purchases, then owned
 * subscriptions, then answer. Each step starts only from the previous one's callback. The sku
 * details are kept on google (inAppSkuDetails, subsSkuDetails), so build can read them once the
 * owned purchases are known.
 */
package com.fenvozo.iap.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductType

/**
 * After the IAP server's product list: reads the store's details of those skus (subscriptions
 * only where the store supports them) and the user's owned purchases, and answers [listener] with
 * every product both the server and the store know, in the server's order.
 */
class FetchProductsListener(private val google: Google, private val listener: (Result, List<Product>) -> Unit) : (Result, List<Product>) -> Unit {
    /**
     * list is not read, because the server's products arrive through google.inAppsFromServer and
     * subsFromServer.
     */
    override fun invoke(result: Result, list: List<Product>) {
        if (!result.isSuccessful) {
            listener(result, listOf())
            return
        }
        google.querySkuDetails(BillingClient.SkuType.INAPP, google.inAppsFromServer.keys.toList()) { inApps ->
            google.inAppSkuDetails = inApps.associateBy { it.sku }
            if (google.isSubscriptionSupported2()) {
                google.querySkuDetails(BillingClient.SkuType.SUBS, google.subsFromServer.keys.toList()) { subs ->
                    google.subsSkuDetails = subs.associateBy { it.sku }
                    queryOwned()
                }
            } else {
                // Clearing the map makes build drop every server subscription, rather than reuse
                // details from an earlier fetch.
                google.subsSkuDetails = mapOf()
                queryOwned()
            }
        }
    }

    /** Owned in-app purchases, then subscriptions where supported; a failed query counts as none owned. */
    private fun queryOwned() {
        // Keyed by each purchase's first sku, or "" when it has none. A later purchase with the
        // same key replaces an earlier one.
        val owned = mutableMapOf<String, Purchase>()
        google.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inAppResult, inApps ->
            if (inAppResult.responseCode == BillingClient.BillingResponseCode.OK) inApps.forEach { owned[it.skus.firstOrNull() ?: ""] = it }
            if (google.isSubscriptionSupported2()) {
                google.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { subsResult, subs ->
                    if (subsResult.responseCode == BillingClient.BillingResponseCode.OK) subs.forEach { owned[it.skus.firstOrNull() ?: ""] = it }
                    answer(owned)
                }
            } else {
                answer(owned)
            }
        }
    }

    private fun answer(owned: Map<String, Purchase>) {
        // In-apps come first, then subscriptions, each in the server's key order. For example,
        // server skus a, b, c with store details only for a and c give a and c.
        val products = build(ProductType.inapp, google.inAppsFromServer.keys, google.inAppSkuDetails, owned) +
            build(ProductType.subs, google.subsFromServer.keys, google.subsSkuDetails, owned)
        // Success even when an owned-purchase query failed, since failures count as nothing owned.
        listener(Result.successResult, products)
    }

    private fun build(type: ProductType, skus: Set<String>, details: Map<String, SkuDetails>, owned: Map<String, Purchase>): List<Product> =
        skus.mapNotNull { sku ->
            val skuDetails = details[sku] ?: return@mapNotNull null
            val serverJson = (if (type == ProductType.inapp) google.inAppsFromServer else google.subsFromServer).getValue(sku)
            google.buildProduct(type, google.resolveProductState(skuDetails.type, owned, skuDetails), skuDetails, serverJson)
        }
}
