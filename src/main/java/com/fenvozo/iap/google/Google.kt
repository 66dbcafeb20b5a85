/*
 * Adapts the Play Billing client to the shared IAP base class. It builds Product records from sku
 * details and server data, reports purchase updates to the registered purchase listeners, and
 * sends each completed purchase through GT.verify before consuming or acknowledging it.
 * initialize, fetchProducts, setListener, startPurchase and consume wrap the caller's callback so
 * each result is logged and then delivered on the UI thread. Purchase queries chain
 * asynchronously, in-app first and subscriptions second, through companion handlers that receive
 * this instance as a parameter. The cached sku maps, the one-shot setup listener and the
 * transaction manager are the shared state those chains read.
 */
package com.fenvozo.iap.google

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType
import com.fenvozo.iap.PurchaseDetail
import com.fenvozo.iap.internal.DeliveryMethod
import com.fenvozo.iap.internal.GT
import com.fenvozo.iap.internal.IAP
import com.fenvozo.iap.internal.Ooap
import com.fenvozo.iap.internal.Receipt
import com.fenvozo.iap.internal.TransactionManager
import com.fenvozo.iap.internal.VerifyType
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject
import java.security.MessageDigest

class Google(val gameActivity: Activity) : IAP(gameActivity, "GOOGLE_PLAY"), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Registered with this instance as its purchases listener, so onPurchasesUpdated gets every
     * purchase result. Pending purchases are enabled, which is why a purchase can arrive in a
     * state other than PURCHASED.
     */
    val billingClient: BillingClient
    /**
     * Keeps a transaction id per product id under the "GOOGLE_PLAY" key. Entries are read when a
     * purchase arrives and removed only after a consume or acknowledge returns OK.
     */
    internal val transactionManager: TransactionManager = TransactionManager(gameActivity, "GOOGLE_PLAY")
    /**
     * One-shot setup callback. onBillingSetupFinished clears it before calling it, so a later
     * reconnect does not report again.
     */
    var listener: ((Result) -> Unit)? = null

    /**
     * Sku details keyed by product id, for in-app and subscription products. Both start empty, so
     * toProduct, startPurchase and consumeOrAcknowledge find nothing until they are replaced.
     */
    var inAppSkuDetails: Map<String, SkuDetails> = mapOf()
    var subsSkuDetails: Map<String, SkuDetails> = mapOf()

    init {
        billingClient = BillingClient.newBuilder(gameActivity.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Parameters are built only when a result is given. Calls without one, such as from flush and
     * setCustomBillingGUID, log the key with null parameters, and product or purchaseDetail are
     * then ignored even if present.
     */
    fun logEvent(context: Context, key: String, result: Result? = null, product: Product? = null, purchaseDetail: PurchaseDetail? = null) {
        val param: JSONObject? = result?.let {
            return@let JSONObject().apply {
                putIgnoreException(this, "result", it.toJSONObject())
                product?.let { value -> putIgnoreException(this, "product", value.toJSONObject()) }
                purchaseDetail?.let { value -> putIgnoreException(this, "purchaseDetail", value.toJSONObject()) }
            }
        }

        Log.add(context, LogEvent(key, parameters = param))
    }

    override fun fetchProducts(listener: (Result, List<Product>) -> Unit) {
        Logger.d("listener($listener)")

        // Logs the fetch result, then hands the caller's listener, result and list to
        // ProductsResultRunnable on the UI thread.
        val fetchListener: (Result, List<Product>) -> Unit = { result, list ->
            logEvent(gameActivity.applicationContext, "IAP.fetchProducts", result)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(ProductsResultRunnable(listener, result, list))
        }

        // The base class does the fetch; FetchProductsListener receives this instance, so it can
        // work on this object's state before the wrapper runs.
        super.fetchProducts(FetchProductsListener(this, fetchListener))
    }

    override fun initialize(listener: (Result) -> Unit) {
        Logger.d("listener($listener)")

        // Same wrapping as fetchProducts: log under "IAP.initialize", then forward on the UI
        // thread.
        val initializeListener: (Result) -> Unit = { result ->
            logEvent(gameActivity.applicationContext, "IAP.initialize", result)

            Logger.d("result($result)")

            ThreadHelper.runOnUiThread(ResultForwardRunnable(listener, result))
        }

        super.initialize(InitializeListener(this, initializeListener))
    }

    override fun onBillingServiceDisconnected() {
        Logger.d("onBillingServiceDisconnected")

        // Skips reconnecting when the client already reports ready. Passing this as the state
        // listener makes onBillingSetupFinished run again after a reconnect, and by then the setup
        // listener has normally been cleared.
        if (billingClient.isReady) return

        Logger.d("connectToPlayBillingService")
        billingClient.startConnection(this)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Logger.d("onPurchasesUpdated ${billingResult.responseCode} ${billingResult.debugMessage}\n$purchases")

        // Three outcomes. OK handles each purchase, USER_CANCELED sends canceledResult, and any
        // other code sends 40002 "MarketError" carrying responseCode and debugMessage. Each goes
        // to every registered purchase listener.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchase list with OK does nothing.
                purchases?.run {
                    for (purchase in purchases) {
                        // Purchases are keyed by their first sku; a purchase with no skus gets the
                        // empty id, so its transaction lookup and product build use "".
                        val productId = purchase.skus.firstOrNull() ?: ""
                        val transactionId = transactionManager.getTransactionId(gameActivity.applicationContext, productId)

                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // A completed purchase is verified in active mode (isCheckOoap false).
                            // Its Ooap type comes from the order id and product id.
                            handlePurchase(purchase, transactionId, resolveOoapType(purchase.orderId, productId), false)
                        } else {
                            // Any non-PURCHASED state, such as PENDING, is reported as 40001
                            // "Waiting" without verification. The detail carries no validation
                            // receipt, and product is null when toProduct cannot match it.
                            val product: Product? = purchase.toProduct()

                            for (listener in purchaseListeners) {
                                listener(Result("com.fenvozo.iap", 40001, "Waiting"), product, PurchaseDetail(transactionId, purchase.orderId, null))
                            }
                        }
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                for (listener in purchaseListeners) {
                    listener(Result.canceledResult, null, null)
                }
            }
            else -> {
                for (listener in purchaseListeners) {
                    listener(Result("com.fenvozo.iap", 40002, "MarketError", mapOf("responseCode" to billingResult.responseCode.toString(), "debugMessage" to billingResult.debugMessage)), null, null)
                }
            }
        }
    }

    override fun setCustomBillingGUID(guid: String) {
        Logger.d("guid($guid)")

        // Logged with no result, so the event has no parameters.
        logEvent(gameActivity.applicationContext, "IAP.setCustomBillingGUID")

        super.setCustomBillingGUID(guid)

        // With a custom GUID the user id comes from the GUID, so the Ooap check runs here once it
        // is set; setListener runs it in the opposite case.
        if (useCustomBillingGUID()) {
            checkOoap()
        }
    }

    override fun setListener(listener: (Result, Product?, PurchaseDetail?) -> Unit) {
        Logger.d("listener($listener)")

        // Replaces the base listener with a wrapper that logs every purchase event and re-posts it
        // to the UI thread through PurchaseEventRunnable.
        super.setListener { result, product, purchaseDetail ->
            logEvent(gameActivity.applicationContext, "IAP.setListener", result, product, purchaseDetail)

            Logger.d("result($result) product($product) purchaseDetail($purchaseDetail)")

            ThreadHelper.runOnUiThread(PurchaseEventRunnable(listener, result, product, purchaseDetail))
        }

        // Without a custom GUID the user id comes from the Auth token, so the pending-purchase
        // check is started when the listener is registered.
        if (!useCustomBillingGUID()) {
            checkOoap()
        }
    }

    override fun startPurchase(activity: Activity, product: Product, serviceOrderId: String?, optional: Optional?, listener: (Result) -> Unit) {
        Logger.d("activity($activity) product($product) listener($listener)")

        val purchaseListener: ((Result) -> Unit) = { result ->
            logEvent(gameActivity.applicationContext, "IAP.startPurchase", result)

            Logger.d("result($result)")

            ThreadHelper.runOnUiThread(PurchaseResultRunnable(listener, result))
        }

        // Checks run in this order: validate, sku details, user id, then the owned-purchase check.
        // Each failure reports through purchaseListener and stops.
        var result: Result = validate()

        if (result.isSuccessful) {
            // The sku map is chosen by type name "inapp" and looked up by productIdentifier; a
            // miss reports 40004 "InvalidProduct".
            val skuDetails: SkuDetails = (if (product.type.name == "inapp") inAppSkuDetails else subsSkuDetails)[product.productIdentifier] ?: run {
                purchaseListener(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
                return
            }
            // A missing id reports 40009 "InvalidUser" in custom-GUID mode and
            // Auth.unauthorizedErrorResult otherwise.
            val userUniqueId: String = getUserUniqueId()
                ?: if (useCustomBillingGUID()) {
                    purchaseListener(Result("com.fenvozo.iap", 40009, "InvalidUser"))
                    return
                } else {
                    purchaseListener(Auth.unauthorizedErrorResult)
                    return
                }

            // The chain onInAppPurchasesForStart, then onSubsPurchasesForStart, passes success to
            // PurchaseFlowListener. It does so only when the product is not an owned in-app
            // purchase and not an unacknowledged subscription; otherwise it passes 40006.
            queryInAppPurchase(product, PurchaseFlowListener(product, activity, userUniqueId, this, serviceOrderId, optional, purchaseListener, skuDetails))
            // The return keeps the final purchaseListener(result) from firing a second time on the
            // success path.
            return
        }

        purchaseListener(result)
    }

    /**
     * Returns null when the purchase has no sku, no cached sku details or no server entry. The
     * in-app maps are preferred when they contain the id, and the subscription maps are used
     * otherwise.
     */
    fun Purchase.toProduct(): Product? {
        val productId: String = this.skus.firstOrNull() ?: ""

        if (productId.isEmpty()) return null

        val skuDetails: SkuDetails = (if (inAppSkuDetails.containsKey(productId)) inAppSkuDetails else subsSkuDetails)[productId] ?: return null
        val productJsonObject = (if (inAppsFromServer.containsKey(productId)) inAppsFromServer else subsFromServer)[productId] as JSONObject? ?: return null

        // Passes a one-entry map of this purchase, so the state reflects only this purchase.
        // Example: a PENDING purchase gives Waiting.
        val productState: ProductState = resolveProductState(skuDetails.type, mapOf(productId to this), skuDetails)
        // Any sku type other than "inapp" is treated as a subscription.
        val productType: ProductType = when (skuDetails.type) {
            ProductType.inapp.name -> ProductType.inapp
            else -> ProductType.subs
        }

        return buildProduct(productType, productState, skuDetails, productJsonObject)
    }

    fun buildProduct(productType: ProductType, productState: ProductState, skuDetails: SkuDetails, productJsonObject: JSONObject): Product {
        val productId: String = skuDetails.sku
        // productIdentifier is the server entry's product_id. It falls back to the sku only when
        // no server entry exists; an entry without that key yields an empty string from optString.
        val productIdentifierJsonObject = ((if (productType.name == "inapp") inAppsFromServer else subsFromServer)[skuDetails.sku]) as JSONObject?
        val productIdentifier: String = productIdentifierJsonObject?.optString("product_id") ?: skuDetails.sku
        val productName: String = skuDetails.title
        val productDescription: String = skuDetails.description
        val priceStr: String = skuDetails.price
        val priceCurrencyCode: String = skuDetails.priceCurrencyCode
        val priceAmountMicros: Double = skuDetails.priceAmountMicros.toDouble()
        // Any value other than "N" counts as true. A missing key defaults to "N", giving false,
        // and "Y" gives true.
        val isGift: Boolean = productJsonObject.optString("gift_yn", "N") != "N"
        val isLimit: Boolean = productJsonObject.optString("limit_yn", "N") != "N"
        // Always false here, whatever the sku type.
        val isAutoRecurring: Boolean = false
        val subscriptionPeriod: String = skuDetails.subscriptionPeriod
        val freeTrialPeriod: String = skuDetails.freeTrialPeriod
        // A free trial period, when present, becomes the only intro period. An empty string gives
        // an empty list.
        val introPricePeriods: List<String?> = if (freeTrialPeriod.isEmpty()) listOf() else listOf(freeTrialPeriod)

        return Product(
            productType,
            productId,
            productIdentifier,
            productName,
            productDescription,
            priceStr,
            priceCurrencyCode,
            priceAmountMicros,
            productState,
            isGift,
            isLimit,
            isAutoRecurring,
            subscriptionPeriod,
            introPricePeriods)
    }

    /**
     * Rules, checked in order: PENDING gives Waiting; an unacknowledged subs purchase gives
     * Purchased; any non-subs purchase gives Purchased. An acknowledged subscription, or no
     * purchase for the sku, gives Available. Example: a subs sku with isAcknowledged true gives
     * Available.
     */
    fun resolveProductState(productType: String?, purchases: Map<String, Purchase>?, skuDetails: SkuDetails): ProductState {
        val hasPurchased: Boolean = purchases?.containsKey(skuDetails.sku) ?: false

        if (hasPurchased) {
            // getValue cannot throw here because hasPurchased already confirmed the key.
            val purchaseState: Int? = purchases?.getValue(skuDetails.sku)?.purchaseState
            val isAcknowledged: Boolean? = purchases?.getValue(skuDetails.sku)?.isAcknowledged

            return when {
                Purchase.PurchaseState.PENDING == purchaseState -> ProductState.Waiting
                productType == "subs" && isAcknowledged == false -> ProductState.Purchased
                productType != "subs" -> ProductState.Purchased
                else -> ProductState.Available
            }
        } else {
            return ProductState.Available
        }
    }

    /**
     * An empty or null order id gives PC first. Otherwise a product id containing ".rew" in any
     * case gives GP, so "coin.REW.10" gives GP, and anything else gives NO.
     */
    fun resolveOoapType(orderId: String?, productId: String): Ooap.OoapType {
        return when {
            orderId.isNullOrEmpty() -> Ooap.OoapType.PC
            productId.contains(".rew", true) -> Ooap.OoapType.GP
            else -> Ooap.OoapType.NO
        }
    }

    /**
     * Missing inputs fall back to tid "0", type inapp, empty currency and price, and 0.0 micros.
     * The receipt is the purchase's original JSON in Base64 without line wraps, sent along with
     * its signature.
     */
    internal fun buildReceipt(purchase: Purchase, product: Product?, transactionId: String?): Receipt {
        val packageName: String = purchase.packageName
        val tid: String = transactionId ?: "0"
        val productId: String = purchase.skus.firstOrNull() ?: ""
        val type: String = product?.type?.name ?: ProductType.inapp.name
        val priceCurrencyCode: String = product?.priceCurrencyCode ?: ""
        val priceAmountMicros: Double = product?.priceAmountMicros ?: 0.0
        val orderId: String = purchase.orderId
        val receipt: String = Base64.encodeToString(purchase.originalJson.toByteArray(), Base64.NO_WRAP)
        val signature: String = purchase.signature
        val priceStr: String = product?.price ?: ""

        return Receipt(packageName, tid, productId, type, priceCurrencyCode, priceAmountMicros, orderId, receipt, signature, priceStr)
    }

    /**
     * With a custom GUID this returns the inherited gameUniqueId. Otherwise it returns the Auth
     * user's member number as a string, or null when there is no access token or user.
     */
    fun getUserUniqueId(): String? {
        return if (useCustomBillingGUID()) {
            gameUniqueId
        } else {
            Auth.getAccessToken()?.user?.memberNumber?.toString()
        }
    }

    /**
     * Null input returns null. Each digest byte is masked to 0..255 and 0x100 is added, so the hex
     * form always has three digits; dropping the first leaves a zero-padded pair. Example: byte 10
     * gives "10a", then "0a"; byte -1 gives "1ff", then "ff". The 64-byte digest becomes 128 hex
     * characters.
     */
    fun sha512Hex(input: String?): String? {
        if (input == null) return null

        val bytes = MessageDigest
            .getInstance("SHA-512")
            .digest(input.toByteArray())
        val result = StringBuilder()
        bytes.forEach {
            result.append(((it.toInt() and 0xff) + 0x100).toString(16).substring(1))
        }

        return result.toString()
    }

    fun handlePurchase(purchase: Purchase, transactionId: String?, ooapType: Ooap.OoapType, isCheckOoap: Boolean) {
        // Only completed purchases are verified. Without a user id the purchase is only logged and
        // left untouched, so a later flush can pick it up again.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return

        val userUniqueId: String = getUserUniqueId() ?: run {
            Logger.w("handlePurchase. userUniqueId is null")
            return
        }

        Logger.d("handlePurchase | purchase($purchase) userUniqueId($userUniqueId) tid($transactionId)")

        val product: Product? = purchase.toProduct()
        val receipt: Receipt = buildReceipt(purchase, product, transactionId)

        // isCheckOoap selects VerifyType.delay for purchases found by flush or the Ooap check, and
        // VerifyType.active for purchases delivered by onPurchasesUpdated.
        GT.verify(
            gameActivity,
            if (isCheckOoap) VerifyType.delay else VerifyType.active,
            "GOOGLE_PLAY",
            userUniqueId,
            receipt,
            ooapType,
            deliveryMethod) { result, response: Response?, stoveSerialNumber, validationReceipt ->
            val isRetryLater = result.isServerError && (response?.statusCode == 401 || response?.statusCode == 403 || response?.statusCode == 500 || result.errorCode == -1)

            // When retry is true, listeners get the result and the purchase is neither consumed
            // nor acknowledged. With DeliveryMethod.ONLY, an active purchase is never consumed
            // here. A delayed one is consumed only on a server error. For other methods, success
            // always consumes. A failure skips consuming when it is retry-later, active, or in the
            // "com.fenvozo.base.network" domain.
            val retry = when (deliveryMethod) {
                DeliveryMethod.ONLY -> !isCheckOoap || !result.isServerError
                else -> !result.isSuccessful && (isRetryLater || !isCheckOoap || result.domain == "com.fenvozo.base.network")
            }

            if (retry) {
                for (listener in purchaseListeners) {
                    // The serial number from verification replaces the local transaction id when
                    // present.
                    listener(result, product, PurchaseDetail(stoveSerialNumber ?: transactionId, purchase.orderId, validationReceipt))
                }

                return@verify
            }

            consumeOrAcknowledge(purchase, ConsumeResultListener(product, this, result, stoveSerialNumber, transactionId, purchase, validationReceipt))
        }
    }

    /**
     * A product counts as a subscription when either the subs sku details or the server subs map
     * knows its id; subscriptions are acknowledged and everything else is consumed. Either path
     * removes the stored transaction info on OK before calling block.
     */
    fun consumeOrAcknowledge(purchase: Purchase, block: (BillingResult) -> Unit) {
        val productId: String = purchase.skus.firstOrNull() ?: ""

        if (subsSkuDetails.containsKey(productId) || subsFromServer.containsKey(productId)) {
            val acknowledgePurchaseParams: AcknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { acknowledgeResult ->
                onAcknowledgeResult(this, acknowledgeResult, productId, block)
            }
        } else {
            val consumeParams: ConsumeParams = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.consumeAsync(consumeParams) { consumeResult, outToken ->
                onConsumeResult(this, consumeResult, productId, block, outToken)
            }
        }
    }

    /**
     * Only in-app purchases are queried here; the subscription query follows in
     * onInAppPurchasesForStart.
     */
    fun queryInAppPurchase(product: Product, block: (Result) -> Unit) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inAppBillingResult, inAppPurchases ->
            onInAppPurchasesForStart(product, block, this, inAppBillingResult, inAppPurchases)
        }
    }

    fun querySkuDetails(skuType: String, skuList: List<String>, block: (List<SkuDetails>) -> Unit) {
        Logger.d("querySkuDetailsAsync skuList($skuList)")

        // An empty list answers at once with an empty result, so no request is sent.
        if (skuList.isEmpty()) {
            block(listOf())
        } else {
            val skuDetailsParams: SkuDetailsParams = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build()

            // Errors are only logged by onSkuDetailsResult, and block gets an empty list when the
            // library returns null, so callers cannot tell failure from no products.
            billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                onSkuDetailsResult(skuType, block, billingResult, skuDetailsList)
            }
        }
    }

    /**
     * Despite the name, each purchase goes through full delayed verification with its stored
     * transaction id, and only verification outcomes decide whether it is consumed or
     * acknowledged.
     */
    fun acknowledgePurchases(purchases: HashSet<Purchase>) {
        for (purchase in purchases) {
            val productId: String = purchase.skus.firstOrNull() ?: ""
            val transactionId = transactionManager.getTransactionId(gameActivity.applicationContext, productId)

            handlePurchase(purchase, transactionId, resolveOoapType(purchase.orderId, productId), true)
        }
    }

    /**
     * Manual consumption is allowed only after a successful validate and only when deliveryMethod
     * is ONLY; otherwise the code returns 40005 "NotSupportedAPI".
     */
    fun consumeInApp(product: Product, block: (Result) -> Unit) {
        val r = validate()

        if (!r.isSuccessful) {
            block(r)
            return
        } else if (deliveryMethod != DeliveryMethod.ONLY) {
            block(Result("com.fenvozo.iap", 40005, "NotSupportedAPI"))
            return
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inAppBillingResult, inAppPurchases ->
            onInAppPurchasesForConsume(this, block, product, inAppBillingResult, inAppPurchases)
        }
    }

    override fun consume(product: Product, listener: (Result) -> Unit) {
        Logger.d("product($product) listener($listener)")

        // The result is logged under "IAP.consume" and passed to ConsumeResultRunnable on the UI
        // thread.
        consumeInApp(product) { result ->
            logEvent(gameActivity.applicationContext, "IAP.consume", result)

            Logger.d("result($result)")

            ThreadHelper.runOnUiThread(ConsumeResultRunnable(listener, result))
        }
    }

    fun isSubscriptionSupported2(): Boolean {
        // A synchronous check; any response code other than OK, including a disconnected client,
        // counts as unsupported.
        val disposition: BillingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

        if (disposition.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.d("isSubscriptionSupported() error: ${disposition.debugMessage}")

            return false
        }

        return true
    }

    fun checkOoap() {
        val r: Result = validate()

        if (!r.isSuccessful) return

        // Runs only when the "iap_ooap_mode" constant equals OoapMode.A; the default N disables
        // it.
        val ooapMode = Constants.get("iap_ooap_mode", Ooap.OoapMode.N.name)

        if (ooapMode == Ooap.OoapMode.A.name) {
            val userUniqueId: String? = getUserUniqueId()

            // An empty or null user id only logs, because handlePurchase would drop every purchase
            // without one.
            if (!userUniqueId.isNullOrEmpty()) {
                Logger.d("ooap checking...")

                queryPurchases()
            } else {
                Logger.d("ooap status not allowed. useCustomBillingGUID(${useCustomBillingGUID()}), userUniqueId($userUniqueId)")
            }
        }
    }

    /**
     * Returns false only when the client is not ready; true means the query was started, not that
     * any purchase was handled. One set collects in-app and then subscription purchases across
     * both async callbacks before they are verified.
     */
    fun queryPurchases(): Boolean {
        if (!billingClient.isReady) return false

        Logger.d("queryPurchases called")

        val purchases = HashSet<Purchase>()

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inAppBillingResult, inAppPurchases ->
            onInAppPurchasesForFlush(purchases, this, inAppBillingResult, inAppPurchases)
        }

        return true
    }

    /**
     * Skips the query when validate fails. The flush event is logged only when the query path is
     * reached.
     */
    override fun flush(): Boolean {
        val r = validate()

        if (!r.isSuccessful) return false

        val flushResult = queryPurchases()

        Logger.d("flushResult($flushResult)")

        logEvent(gameActivity.applicationContext, "IAP.flush")

        return flushResult
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d("onBillingSetupFinished ${billingResult.responseCode}")

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Clears the field before fetching, so a second setup callback cannot reuse it.
                // The fetch result and product list are both ignored, and block always gets
                // success.
                listener?.let { block ->
                    listener = null

                    fetchProducts { _, _ ->
                        block(Result.successResult)
                    }
                }
            }
            else -> {
                // The listener is copied and cleared before posting, so the UI-thread call still
                // has it after the field is nulled. It reports 40003 "InitializeError" with the
                // response code and debug message.
                val listenerCopy: ((Result) -> Unit)? = listener

                listener = null

                listenerCopy?.let { clientListener ->
                    ThreadHelper.runOnUiThread {
                        clientListener(Result("com.fenvozo.iap", 40003, "InitializeError", mapOf("responseCode" to "${billingResult.responseCode}", "debugMessage" to billingResult.debugMessage)))
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun onAcknowledgeResult(google: Google, billingResult: BillingResult, productId: String, block: (BillingResult) -> Unit) {
            Logger.d("acknowledgePurchase | ${billingResult.responseCode} : ${billingResult.debugMessage}")

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                google.transactionManager.removeTransactionInfo(google.gameActivity.applicationContext, productId)
            }

            block(billingResult)
        }

        @JvmStatic
        fun onConsumeResult(google: Google, billingResult: BillingResult, productId: String, block: (BillingResult) -> Unit, outToken: String) {
            Logger.d("consumeAsync | ${billingResult.responseCode} : ${billingResult.debugMessage}\n$outToken")

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                google.transactionManager.removeTransactionInfo(google.gameActivity.applicationContext, productId)
            }

            block(billingResult)
        }

        @JvmStatic
        fun onSkuDetailsResult(skuType: String, block: (List<SkuDetails>) -> Unit, billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
            Logger.d("querySkuDetailsAsync($skuType) : ${billingResult.responseCode} ${billingResult.debugMessage}")

            block(skuDetailsList ?: listOf())
        }

        @JvmStatic
        fun onInAppPurchasesForFlush(purchases: HashSet<Purchase>, google: Google, billingResult: BillingResult, inAppPurchases: List<Purchase>) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val purchased: ArrayList<Purchase> = arrayListOf()
                val waiting: ArrayList<Purchase> = arrayListOf()

                for (inAppPurchase in inAppPurchases) {
                    if (inAppPurchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        purchased.add(inAppPurchase)
                    } else {
                        waiting.add(inAppPurchase)
                    }
                }

                Logger.d("inapp queryPurchasesAsync purchased(${purchased.size}) waiting(${waiting.size})")

                purchases.addAll(purchased)
            }

            if (google.isSubscriptionSupported2()) {
                google.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { s, list ->
                    onSubsPurchasesForFlush(purchases, google, s, list)
                }
            } else {
                // Verification runs on a default thread with the collected set.
                ThreadHelper.runOnDefaultThread { google.acknowledgePurchases(purchases) }
            }
        }

        @JvmStatic
        fun onSubsPurchasesForFlush(purchases: HashSet<Purchase>, google: Google, subsBillingResult: BillingResult, subsPurchases: List<Purchase>) {
            if (subsBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val purchased: ArrayList<Purchase> = arrayListOf()
                val waiting: ArrayList<Purchase> = arrayListOf()

                for (subsPurchase in subsPurchases) {
                    // Only subscriptions that are completed and not yet acknowledged join the set.
                    if (subsPurchase.purchaseState == Purchase.PurchaseState.PURCHASED && !subsPurchase.isAcknowledged) {
                        purchased.add(subsPurchase)
                    } else {
                        // 서브스는 컨슘 기능이 없고, this.isAcknowledged 인 상태 또한 처리할 것이 없기 때문에 waiting에 담음
                        waiting.add(subsPurchase)
                    }
                }

                Logger.d("subs queryPurchasesAsync purchased(${purchased.size}) waiting(${waiting.size})")

                purchases.addAll(purchased)
            }

            // Runs even when the subscription query failed, so any in-app purchases already
            // collected are still verified.
            ThreadHelper.runOnDefaultThread { google.acknowledgePurchases(purchases) }
        }

        @JvmStatic
        fun onSubsPurchasesForConsume(inAppPurchases: Map<String, Purchase>, product: Product, listener: (Result) -> Unit, google: Google, subsBillingResult: BillingResult, subsPurchases: List<Purchase>) {
            if (subsBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val subsPurchesa: MutableMap<String, Purchase> = mutableMapOf()

                for (subsPurchase in subsPurchases) {
                    // Keyed by first sku; a later purchase with the same key replaces an earlier
                    // one.
                    subsPurchesa[subsPurchase.skus.firstOrNull() ?: ""] = subsPurchase
                }

                val purchase: Purchase =
                    if (inAppPurchases.containsKey(product.productIdentifier)) {
                        inAppPurchases.getValue(product.productIdentifier)
                    } else {
                        subsPurchesa[product.productIdentifier] ?: run {
                            listener(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
                            return
                        }
                    }

                // OK maps to successResult. Any other code maps to 40002 "MarketError" with the
                // response code and debug message.
                google.consumeOrAcknowledge(purchase) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        listener(Result.successResult)
                    } else {
                        listener(Result("com.fenvozo.iap", 40002, "MarketError", mapOf("responseCode" to billingResult.responseCode.toString(), "debugMessage" to billingResult.debugMessage)))
                    }
                }
            } else {
                listener(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
            }
        }

        @JvmStatic
        fun onInAppPurchasesForConsume(google: Google, block: (Result) -> Unit, product: Product, inAppBillingResult: BillingResult, inAppPurchases: List<Purchase>) {
            google.run {
                if (inAppBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val iaps: MutableMap<String, Purchase> = mutableMapOf()

                    inAppPurchases.forEach { inAppPurchase ->
                        iaps[inAppPurchase.skus.firstOrNull() ?: ""] = inAppPurchase
                    }

                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { s, list ->
                        onSubsPurchasesForConsume(iaps, product, block, google, s, list)
                    }
                } else {
                    block(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
                }
            }
        }

        @JvmStatic
        fun onInAppPurchasesForStart(product: Product, block: (Result) -> Unit, google: Google, inAppBillingResult: BillingResult, inAppPurchases: MutableList<Purchase>) {
            val inAppPurchaes: MutableMap<String, Purchase> = mutableMapOf()

            inAppPurchases.forEach {
                inAppPurchaes[it.skus.firstOrNull() ?: ""] = it
            }

            when (inAppBillingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // inapp 에 productIdentifier 가 있다는 것은 이미 결제된 아이템임
                    if (inAppPurchaes.containsKey(product.productIdentifier)) {
                        block(Result("com.fenvozo.iap", 40006, "PurchasedNeedFlush"))
                    } else {
                        google.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { s, list ->
                            onSubsPurchasesForStart(product, block, s, list)
                        }
                    }
                }
                else -> {
                     // A failed in-app query does not block the purchase; only the subscription
                     // check still applies.
                     google.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { s, list ->
                         onSubsPurchasesForStart(product, block, s, list)
                     }
                }
            }
        }

        @JvmStatic
        fun onSubsPurchasesForStart(product: Product, block: (Result) -> Unit, subsBillingResult: BillingResult, subsPurchases: MutableList<Purchase>) {
            val subsPurchaes: MutableMap<String, Purchase> = mutableMapOf()

            subsPurchases.forEach {
                subsPurchaes[it.skus.firstOrNull() ?: ""] = it
            }

            when (subsBillingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // an unacknowledged subscription for this product must be flushed first
                    subsPurchaes[product.productIdentifier]?.let {
                        if (!it.isAcknowledged) {
                            block(Result("com.fenvozo.iap", 40006, "PurchasedNeedFlush"))
                        } else {
                            block(Result.successResult)
                        }
                    } ?: run {
                        block(Result.successResult)
                    }
                }
                else -> {
                    block(Result.successResult)
                }
            }
        }
    }
}
