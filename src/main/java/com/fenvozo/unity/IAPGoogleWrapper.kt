/*
 * Bridges Unity script calls to one lazily created Google billing object and reports each
 * asynchronous outcome back to Unity as a JSON string. Every callback builds the same envelope: an
 * identifier that echoes the caller's id, plus a value object holding the result and any payload.
 * It posts that envelope to the StoveSDK game object. One-shot replies go to CallMessage, while
 * purchase events from the listener go to NotifyMessage. initialize also registers the Google
 * object with IAPWrapper, so it should run before anything reads IAPWrapper.getIAP.
 */
package com.fenvozo.unity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.google.Google
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject

/**
 * A [Google] factory for Unity
 */
object IAPGoogleWrapper {

    /**
     * Built on first use with whichever activity Unity holds at that moment; every method below
     * shares this one instance, so the first call of any of them creates it.
     */
    private val google by lazy { Google(UnityPlayer.currentActivity) }

    /**
     * Name of the Unity game object that receives every message sent from here.
     */
    private val objectName = "StoveSDK"

    private val functionName = "CallMessage"

    /**
     * Separate Unity method for events from the purchase listener, kept apart from the per-call
     * replies sent to CallMessage.
     */
    private val notifyFunctionName = "NotifyMessage"

    private val IdentifierKey = "identifier"

    private val ResultKey = "result"

    private val ValueKey = "value"

    private val ProductKey = "product"

    private val PurchaseDetailKey = "purchaseDetail"

    private val ProductListKey = "productList"

    /**
     * Overwritten only when a fetch succeeds, so a failed fetch leaves the previous list in place.
     */
    private var products: List<Product> = emptyList()


    @JvmStatic
    fun setCustomBillingGUID(guid: String) {
        // Forwards the value directly; if this is the first call into the wrapper, it also creates
        // the shared Google instance.
        google.setCustomBillingGUID(guid)
    }

    /**
     * @param identifier id for the callback
     */
    @JvmStatic
    fun initialize(identifier: String) {
        // Registered before initialization starts, so IAPWrapper.getIAP returns this instance even
        // while the result is still pending.
        IAPWrapper.setIAP(google)
        google.initialize { result ->
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also {
                    it.putIgnoreException(ResultKey, result.toJSONObject())
                })
            }.toString()
            // Sends, for example, {"identifier":"id1","value":{"result":{...}}} to
            // StoveSDK.CallMessage.
            UnityPlayer.UnitySendMessage(objectName, functionName, json)
        }
    }

    /**
     * @param identifier id for the callback
     */
    @JvmStatic
    fun fetchProducts(identifier: String) {
        google.fetchProducts { result, products ->
            if (result.isSuccessful) {
                IAPGoogleWrapper.products = products
            }
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also {
                    it.putIgnoreException(ResultKey, result.toJSONObject())
                    // Serialized from the callback's own list even when the fetch failed, so Unity
                    // receives whatever list the callback passed rather than the cached one.
                    it.putIgnoreException(ProductListKey, convert(products))
                })
            }.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, json)
        }
    }

    /**
     * sets listener for purchase
     *
     * @param identifier id for the callback
     */
    @JvmStatic
    fun setListener(identifier: String) {
        // The identifier is captured once, and every event this listener later reports carries
        // that same identifier.
        google.setListener { result, product, purchaseDetail ->
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also { valuejson ->
                    valuejson.putIgnoreException(ResultKey, result.toJSONObject())
                    // The product and purchaseDetail keys are left out when null, so Unity must
                    // treat both as optional.
                    if (product != null) {
                        valuejson.putIgnoreException(ProductKey, product.toJSONObject())
                    }
                    if (purchaseDetail != null) {
                        valuejson.putIgnoreException(PurchaseDetailKey, purchaseDetail.toJSONObject())
                    }
                })
            }.toString()
            // Routed to NotifyMessage rather than CallMessage because these events are not replies
            // to a single request.
            UnityPlayer.UnitySendMessage(objectName, notifyFunctionName, json)
        }
    }

    /**
     * starts purchase procedure
     * @property productString An identifier of the registered product
     * @property identifier id for the callback
     */
    @JvmStatic
    fun startPurchase(productString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val product = Product.from(productString)
        // If the string does not parse into a Product, a warning is logged and the method returns
        // without calling Unity, so the caller's identifier never gets a reply.
        product ?: Logger.w("product is null").run {
            return
        }
        google.startPurchase(activity, product) { result ->
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also { valuejson ->
                    valuejson.putIgnoreException(ResultKey, result.toJSONObject())
                })
            }.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, json)
        }
    }

    /**
     * starts purchase procedure with additional optional fields
     * @property productString An identifier of the registered product
     * @property serviceOrderId The unique id which identifies an order of Product
     * @property optionalString Additional optional fields for the purchase
     * @property identifier id for the callback
     */
    @JvmStatic
    @JvmOverloads
    fun startPurchaseWithOption(productString: String, serviceOrderId: String? = null, optionalString: String? = null, identifier: String) {
        // Because identifier has no default and comes last, the generated Java overloads take
        // (productString, identifier), (productString, serviceOrderId, identifier) or all four
        // arguments.
        val activity = UnityPlayer.currentActivity
        val product = Product.from(productString)
        product ?: Logger.w("product is null").run {
            return
        }
        // A null optionalString passes null through instead of being parsed.
        val optional = optionalString?.let { Optional.from(optionalString) }
        google.startPurchase(activity, product, serviceOrderId, optional) { result ->
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also { valuejson ->
                    valuejson.putIgnoreException(ResultKey, result.toJSONObject())
                })
            }.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, json)
        }
    }

    /**
     * @return true if the operation is started successfully.
     */
    @JvmStatic
    fun flush(): Boolean {
        // Returns whatever the Google object reports; nothing about this call is sent to Unity.
        return google.flush()
    }

    /**
     * consume purchase procedure.
     *
     * @param productString An identifier of the registered product
     * @param identifier id for the callback
     */
    @JvmStatic
    fun consume(productString: String, identifier: String) {
        val product = Product.from(productString)
        // Same rule as startPurchase: an unparseable string logs a warning and ends without any
        // message to Unity.
        product ?: Logger.w("product is null").run {
            return
        }
        google.consume(product) { result ->
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also { valuejson ->
                    valuejson.putIgnoreException(ResultKey, result.toJSONObject())
                })
            }.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, json)
        }
    }

    /**
     * Turns each product into its JSON form in list order; an empty list yields an empty array.
     */
    private fun convert(list: List<Product>): JSONArray {
        return JSONArray().also {
            list.forEach { product ->
                it.put(product.toJSONObject())
            }
        }
    }

    /**
     * @return a version of this library
     */
    @JvmStatic
    fun getVersion(): String {
        return "2.4.0"
    }
}
