package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * A store's in-app purchase: the IAP server side (configuration, product list, transaction ids)
 * shared by every market; the market subclass adds the store.
 */
abstract class IAP(@Suppress("UNUSED_PARAMETER") activity: Activity, val marketCode: String) {

    /** Every purchase event goes to each of these, in the order they were set. */
    val purchaseListeners: List<(Result, Product?, PurchaseDetail?) -> Unit> = CopyOnWriteArrayList()

    /** The server's in-app products by store sku; filled by [fetchProducts]. */
    var inAppsFromServer: Map<String, JSONObject> = mapOf()
        private set

    /** The server's subscriptions by store sku; filled by [fetchProducts]. */
    var subsFromServer: Map<String, JSONObject> = mapOf()
        private set

    /** How purchases reach the game, from the server's configuration; ALL until [initialize] succeeds. */
    internal var deliveryMethod: DeliveryMethod = DeliveryMethod.ALL

    /** The game's own user id, used as the purchase's user under a custom GUID. */
    var gameUniqueId: String? = null

    private var initialized = false

    private var customBillingGUID = false

    /**
     * Reads the game's IAP configuration: `GET /markets/<market>/games/<market_game_id>/config`,
     * answered with `delivery_method` (ALL, NOTI or ONLY) and `custom_guid_yn`. An unknown
     * delivery method fails initialization.
     */
    open fun initialize(listener: (Result) -> Unit) {
        IAPApi.get(gamePath("/config")) { result, _, json ->
            if (json == null) {
                listener(result)
                return@get
            }
            val method = DeliveryMethod.from(json.optString("delivery_method"))
            if (method == null) {
                listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, "delivery_method ${json.optString("delivery_method")}"))
                return@get
            }
            deliveryMethod = method
            customBillingGUID = json.optString("custom_guid_yn", "N") == "Y"
            initialized = true
            listener(result)
        }
    }

    /**
     * Reads the products the game sells on this market: `GET /markets/<market>/games/<market_game_id>/products`,
     * answered with `products: [{product_id, product_type, gift_yn, limit_yn}]`, `product_id` being
     * the store sku. The list passed on is empty: only the market knows the store's details.
     */
    open fun fetchProducts(listener: (Result, List<Product>) -> Unit) {
        val r = validate()
        if (!r.isSuccessful) {
            listener(r, listOf())
            return
        }
        IAPApi.get(gamePath("/products")) { result, _, json ->
            if (json == null) {
                listener(result, listOf())
                return@get
            }
            val inApps = mutableMapOf<String, JSONObject>()
            val subs = mutableMapOf<String, JSONObject>()
            val products = json.optJSONArray("products")
            for (i in 0 until (products?.length() ?: 0)) {
                val product = products!!.optJSONObject(i) ?: continue
                val sku = product.optString("product_id")
                if (sku.isEmpty()) continue
                if (product.optString("product_type") == "subs") subs[sku] = product else inApps[sku] = product
            }
            inAppsFromServer = inApps
            subsFromServer = subs
            listener(result, listOf())
        }
    }

    open fun setCustomBillingGUID(guid: String) {
        gameUniqueId = guid
    }

    open fun setListener(listener: (Result, Product?, PurchaseDetail?) -> Unit) {
        (purchaseListeners as MutableList).add(listener)
    }

    abstract fun startPurchase(activity: Activity, product: Product, serviceOrderId: String? = null, optional: Optional? = null, listener: (Result) -> Unit)

    abstract fun flush(): Boolean

    abstract fun consume(product: Product, listener: (Result) -> Unit)

    /**
     * True when the server's configuration says the game identifies buyers by its own GUID
     * ([setCustomBillingGUID]) rather than by the logged-in member; false before [initialize].
     */
    fun useCustomBillingGUID(): Boolean = customBillingGUID

    /** Success once [initialize] has read the server's configuration; 40007 NotInitialized before. */
    fun validate(): Result =
        if (initialized) Result.successResult else Result("com.fenvozo.iap", 40007, "NotInitialized")

    /**
     * Asks the server for the transaction id of a purchase about to start: `POST /transactions`
     * with the product's sku and type, the user, and the game's order id and optional fields when
     * given; answered with `tid`. The listener gets the tid only with a success result.
     */
    internal fun requestTransactionId(product: Product, userUniqueId: String, serviceOrderId: String?, optional: Optional?, listener: (Result, String?) -> Unit) {
        val body = JSONObject()
            .put("market", marketCode)
            .put("market_game_id", Constants.get("market_game_id", ""))
            .put("market_product_id", product.productIdentifier)
            .put("product_type", product.type.name)
            .put("user_unique_id", userUniqueId)
        serviceOrderId?.let { body.put("service_order_id", it) }
        optional?.let { body.put("optional", it.toJSONObject()) }
        IAPApi.post("/transactions", body) { result, _, json ->
            val tid = json?.optString("tid").orEmpty()
            if (json != null && tid.isEmpty()) {
                listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, "no tid"), null)
            } else {
                listener(result, json?.let { tid })
            }
        }
    }

    private fun gamePath(path: String) = "/markets/$marketCode/games/${Constants.get("market_game_id", "")}$path"
}
