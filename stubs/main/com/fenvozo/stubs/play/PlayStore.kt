/*
 * Stand-in for the Play Store's billing service, which the Play Billing library (BillingClient) binds to through
 * the action com.android.vending.billing.InAppBillingService.BIND in package com.android.vending and calls through
 * its AIDL interface (com.android.vending.billing.IInAppBillingService, in billing 4.0.0 the interface
 * com.google.android.gms.internal.play_billing.zzd, whose methods are named below). The Play Store is not
 * available here; the host (example GameHost) installs this binder as that service. It keeps the store's own
 * catalog (the skus the game sells on Play) and the user's owned purchases, and answers as Play does: details of
 * the skus asked for, owned purchases by type, consume and acknowledge by purchase token, and a buy intent that
 * opens [PlayCheckoutActivity]. Checkout is unpaid: the user leaves without paying, unless [pays] says otherwise.
 */
package com.fenvozo.stubs.play

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.google.android.gms.internal.play_billing.zzd
import org.json.JSONObject

open class PlayStore(private val context: Context) : Binder(), zzd {

    /** The store's catalog: sku details as Play's JSON, by sku. */
    val catalog: Map<String, JSONObject> = listOf(
        details("gem.100", "inapp", "100 Gems", "A pouch of gems", "₩1,200", 1_200_000_000L, ""),
        details("gem.rew.50", "inapp", "50 Gems (reward)", "Reward gems", "₩600", 600_000_000L, ""),
        details("pass.month", "subs", "Monthly Pass", "Daily gems for a month", "₩5,900", 5_900_000_000L, "P1M")
    ).associateBy { it.getString("productId") }

    /** The user's owned purchases as Play's purchase JSON, oldest first. */
    val owned = mutableListOf<JSONObject>()

    /** Whether the device's Play Store supports subscriptions. */
    @Volatile var subscriptionsSupported = true

    private var counter = 0

    init {
        attachInterface(this, "com.android.vending.billing.IInAppBillingService")
    }

    override fun asBinder() = this

    /** Whether the user pays for [sku] at checkout; here never. */
    protected open fun pays(sku: String): Boolean = false

    /**
     * The checkout of [sku] for [accountId]: the new owned purchase when the user pays, null when the user leaves
     * without paying.
     */
    @Synchronized
    fun checkout(sku: String, type: String, accountId: String?): JSONObject? {
        if (!pays(sku)) return null
        val n = ++counter
        val purchase = JSONObject()
            .put("orderId", "GPA.3300-0000-0000-$n")
            .put("packageName", context.packageName)
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", "purchase-token-$n")
            .put("quantity", 1)
            .put("acknowledged", false)
        if (type == "subs") purchase.put("autoRenewing", true)
        accountId?.let { purchase.put("obfuscatedAccountId", it) }
        owned.add(purchase)
        return purchase
    }

    /** isBillingSupported(apiVersion, packageName, type). */
    override fun zzb(apiVersion: Int, packageName: String?, type: String?): Int =
        if (type == "subs" && !subscriptionsSupported) BILLING_UNAVAILABLE else OK

    /** isBillingSupportedExtraParams: features asked by extras (such as VR) are not supported. */
    override fun zzc(apiVersion: Int, packageName: String?, type: String?, extraParams: Bundle?): Int =
        if (extraParams?.isEmpty == false) BILLING_UNAVAILABLE else zzb(apiVersion, packageName, type)

    /** getSkuDetails(apiVersion, packageName, type, {ITEM_ID_LIST}). */
    override fun zzk(apiVersion: Int, packageName: String?, type: String?, skusBundle: Bundle?): Bundle =
        skuDetails(type, skusBundle)

    /** getSkuDetailsExtraParams. */
    override fun zzl(apiVersion: Int, packageName: String?, type: String?, skusBundle: Bundle?, extraParams: Bundle?): Bundle =
        skuDetails(type, skusBundle)

    /** getPurchases(apiVersion, packageName, type, continuationToken). */
    override fun zzi(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?): Bundle =
        purchases(type)

    /** getPurchasesExtraParams. */
    override fun zzj(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extraParams: Bundle?): Bundle =
        purchases(type)

    /** getBuyIntent(apiVersion, packageName, sku, type, developerPayload). */
    override fun zzf(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?): Bundle =
        buyIntent(sku, type, null)

    /** getBuyIntentExtraParams: the obfuscated account id comes as `accountId`. */
    override fun zzg(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?, extraParams: Bundle?): Bundle =
        buyIntent(sku, type, extraParams?.getString("accountId"))

    /** consumePurchase(apiVersion, packageName, purchaseToken). */
    override fun zza(apiVersion: Int, packageName: String?, purchaseToken: String?): Int = consume(purchaseToken)

    /** consumePurchaseExtraParams. */
    override fun zze(apiVersion: Int, packageName: String?, purchaseToken: String?, extraParams: Bundle?): Bundle =
        response(consume(purchaseToken))

    /** acknowledgePurchaseExtraParams: only a subscription or an unconsumed item the user owns. */
    @Synchronized
    override fun zzd(apiVersion: Int, packageName: String?, purchaseToken: String?, extraParams: Bundle?): Bundle {
        val purchase = owned.firstOrNull { it.getString("purchaseToken") == purchaseToken } ?: return response(ITEM_NOT_OWNED)
        purchase.put("acknowledged", true)
        return response(OK)
    }

    /** getPurchaseHistory: not kept here. */
    override fun zzh(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extraParams: Bundle?): Bundle =
        response(BILLING_UNAVAILABLE)

    /** getSubscriptionManagementIntent / price change: not offered here. */
    override fun zzm(apiVersion: Int, packageName: String?, sku: String?, type: String?, extraParams: Bundle?): Bundle =
        response(BILLING_UNAVAILABLE)

    private fun skuDetails(type: String?, skusBundle: Bundle?): Bundle {
        val skus = skusBundle?.getStringArrayList("ITEM_ID_LIST") ?: return response(DEVELOPER_ERROR)
        val list = skus.mapNotNull { catalog[it] }.filter { it.getString("type") == type }.map { it.toString() }
        return response(OK).apply { putStringArrayList("DETAILS_LIST", ArrayList(list)) }
    }

    @Synchronized
    private fun purchases(type: String?): Bundle {
        val mine = owned.filter { catalog[it.getString("productId")]?.getString("type") == type }
        return response(OK).apply {
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(mine.map { it.getString("productId") }))
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(mine.map { it.toString() }))
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(mine.map { SIGNATURE }))
        }
    }

    /** A new purchase of an owned in-app item is refused (7); otherwise the checkout page opens. */
    @Synchronized
    private fun buyIntent(sku: String?, type: String?, accountId: String?): Bundle {
        if (sku == null || catalog[sku]?.getString("type") != type) return response(ITEM_UNAVAILABLE)
        if (type == "inapp" && owned.any { it.getString("productId") == sku }) return response(ITEM_ALREADY_OWNED)
        val intent = Intent(context, PlayCheckoutActivity::class.java)
            .putExtra(PlayCheckoutActivity.SKU, sku)
            .putExtra(PlayCheckoutActivity.TYPE, type)
            .putExtra(PlayCheckoutActivity.ACCOUNT_ID, accountId)
        val pendingIntent = PendingIntent.getActivity(context, ++counter, intent, PendingIntent.FLAG_IMMUTABLE)
        return response(OK).apply { putParcelable("BUY_INTENT", pendingIntent) }
    }

    /** Consumes an owned in-app item; subscriptions cannot be consumed. */
    @Synchronized
    private fun consume(purchaseToken: String?): Int {
        val purchase = owned.firstOrNull { it.getString("purchaseToken") == purchaseToken } ?: return ITEM_NOT_OWNED
        if (catalog[purchase.getString("productId")]?.getString("type") != "inapp") return DEVELOPER_ERROR
        owned.remove(purchase)
        return OK
    }

    private fun response(code: Int) = Bundle().apply { putInt("RESPONSE_CODE", code) }

    private fun details(sku: String, type: String, title: String, description: String, price: String, micros: Long, period: String) =
        JSONObject()
            .put("productId", sku)
            .put("type", type)
            .put("title", "$title (Game)")
            .put("name", title)
            .put("description", description)
            .put("price", price)
            .put("price_amount_micros", micros)
            .put("price_currency_code", "KRW")
            .put("skuDetailsToken", "details-token-$sku")
            .apply { if (period.isNotEmpty()) put("subscriptionPeriod", period) }

    companion object {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8

        /** Play signs purchase data with the app's licence key; no key exists here. */
        const val SIGNATURE = "stand-in-signature"

        /** The store the host installed; the checkout page asks it. */
        @Volatile var installed: PlayStore? = null
    }
}
