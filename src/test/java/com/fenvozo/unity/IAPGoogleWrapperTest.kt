/*
 * Runs the purchase calls a Unity game makes against the test server and the PlayStore class.
 * start() signs in a guest, sets the listener and initializes IAP, then returns the fetched
 * products. startPurchase answers once the checkout opens, and the outcome arrives later as a
 * NotifyMessage to Unity, which events() collects in order. A checkout is paid only when a
 * PaidPlayStore has been installed through paidStore() before start(). The server's deliveryMethod
 * decides whether the SDK or the game consumes a delivered item.
 */
package com.fenvozo.unity

import android.content.Context
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.stubs.play.PlayStore
import com.fenvozo.stubs.server.iap
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The in-app purchase jobs as a Unity game calls them, against the server and Play Store stand-ins. */
@RunWith(RobolectricTestRunner::class)
class IAPGoogleWrapperTest {
    /** The test-only switch to paid: a Play Store where the user pays at every checkout. */
    private class PaidPlayStore(context: Context) : PlayStore(context) {
        /**
         * pays is asked at each checkout, and returning true for any sku makes every checkout
         * paid.
         */
        override fun pays(sku: String) = true
    }

    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    private fun result(identifier: String) = host.reply(identifier)!!.getJSONObject("value").getJSONObject("result")

    /** The purchase events the listener sent, oldest first. */
    private fun events() = UnityPlayer.getMessages().filter { it.method == "NotifyMessage" }.map { JSONObject(it.message).getJSONObject("value") }

    /**
     * Built on the application context and installed in the host; every test that uses it does so
     * before start().
     */
    private fun paidStore() = PaidPlayStore(RuntimeEnvironment.getApplication()).also { host.installPlayStore(it) }

    /** Signs in a guest member, sets the purchase listener and initializes IAP; answers the products. */
    private fun start(): List<JSONObject> {
        host.call("BaseWrapper.initialize", "live", "init")
        host.call("AuthWrapper.initialize", "auth-init")
        host.call("AuthWrapper.fetchForRegister", "terms")
        // As in the auth tests, every term is agreed before the game-center sign-up.
        val terms = host.reply("terms")!!.getJSONObject("value").getJSONArray("termsOfServiceDataList")
        for (i in 0 until terms.length()) terms.getJSONObject(i).put("isAgreed", true)
        host.call("AuthWrapper.registerGameCenter", "player-1", terms.toString(), "guest")
        // The listener is set before IAP is initialized, the order every test here relies on.
        host.call("IAPGoogleWrapper.setListener", "purchases")
        host.call("IAPGoogleWrapper.initialize", "iap-init")
        assertEquals("com.fenvozo.success", result("iap-init").getString("domain"))
        host.call("IAPGoogleWrapper.fetchProducts", "products")
        val list = host.reply("products")!!.getJSONObject("value").getJSONArray("productList")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    /**
     * Answers the product as JSON text for the purchase calls, and throws NoSuchElementException
     * if no product has that id.
     */
    private fun product(products: List<JSONObject>, sku: String) = products.first { it.getString("productId") == sku }.toString()

    @Test
    fun fetchProductsJoinsServerProductsWithStoreDetails() {
        val products = start()

        // gem.legacy is sold by the server but not in the Play catalog.
        assertEquals(listOf("gem.100", "gem.rew.50", "pass.month"), products.map { it.getString("productId") })
        val gem = products[0]
        assertEquals("inapp", gem.getString("type"))
        // priceAmountMicros is the price times a million, so 1,200 becomes 1.2e9.
        assertEquals("₩1,200", gem.getString("price"))
        assertEquals(1.2e9, gem.getDouble("priceAmountMicros"), 0.0)
        assertEquals("Available", gem.getString("state"))
        // The third product, pass.month, is a subscription.
        assertEquals("subs", products[2].getString("type"))
    }

    @Test
    fun purchaseIsUnpaidByDefault() {
        val products = start()
        host.call("IAPGoogleWrapper.startPurchase", product(products, "gem.100"), "buy")

        // The checkout opened; the user left it without paying.
        assertEquals("com.fenvozo.success", result("buy").getString("domain"))
        // The cancel reaches the game only as the single listener event, not in the startPurchase
        // reply.
        assertEquals("com.fenvozo.cancel", events().single().getJSONObject("result").getString("domain"))
        // A transaction was opened on the server, but with nothing paid, no receipt was verified
        // and nothing is owned.
        assertTrue(host.server.calls().any { it.path == "/iap/v1/transactions" })
        assertFalse(host.server.calls().any { it.path == "/iap/v1/receipts/verify" })
        assertTrue(PlayStore.installed!!.owned.isEmpty())
    }

    @Test
    fun refusesUnknownProductMissingUserAndConsume() {
        val products = start()
        // Changing productIdentifier to an id that is not on sale makes the call answer error
        // 40004.
        val unknown = JSONObject(product(products, "gem.100")).put("productIdentifier", "gem.none").toString()
        host.call("IAPGoogleWrapper.startPurchaseWithOption", unknown, "unknown")
        // Under the default delivery method (ALL) the SDK consumes, not the game.
        host.call("IAPGoogleWrapper.consume", product(products, "gem.100"), "consume")
        host.call("AuthWrapper.logout")
        // After logout, the purchase is refused with exactly Auth's unauthorized result.
        host.call("IAPGoogleWrapper.startPurchase", product(products, "gem.100"), "signed-out")

        assertEquals(40004, result("unknown").getInt("errorCode"))
        assertEquals(40005, result("consume").getInt("errorCode"))
        assertEquals(com.fenvozo.auth.Auth.unauthorizedErrorResult.toJSONObject().toString(), result("signed-out").toString())
        // None of the three refusals opened a transaction.
        assertFalse(host.server.calls().any { it.path == "/iap/v1/transactions" })
    }

    @Test
    fun paidPurchaseIsVerifiedConsumedAndDelivered() {
        val store = paidStore()
        val products = start()
        // The option form adds a game order id and an optional JSON object, and both are sent in
        // the transaction request.
        host.call("IAPGoogleWrapper.startPurchaseWithOption", product(products, "gem.100"), "order-7", """{"world":"north"}""", "buy")
        host.call("IAPGoogleWrapper.startPurchase", product(products, "pass.month"), "subscribe")

        // The two purchases give two events, in the order they were made.
        val (gem, pass) = events()
        assertEquals("com.fenvozo.success", gem.getJSONObject("result").getString("domain"))
        assertEquals("gem.100", gem.getJSONObject("product").getString("productId"))
        val detail = gem.getJSONObject("purchaseDetail")
        // The server records each verified order id with its transaction id, and the event's
        // transactionId must match that record.
        assertEquals(host.server.iap.verified[detail.getString("orderId")], detail.getString("transactionId"))
        val order = JSONObject(host.server.calls().first { it.path == "/iap/v1/transactions" }.body)
        assertEquals("order-7", order.getString("service_order_id"))
        assertEquals("north", order.getJSONObject("optional").getString("world"))
        // The item was consumed; the subscription stays owned, acknowledged.
        assertEquals("pass.month", pass.getJSONObject("product").getString("productId"))
        assertEquals(listOf("pass.month"), store.owned.map { it.getString("productId") })
        assertTrue(store.owned.single().getBoolean("acknowledged"))
    }

    @Test
    fun flushRedeliversOwnedPurchasesWithoutSubscriptionSupport() {
        val store = paidStore()
        // With subscriptions unsupported, the owned in-app purchase must still be found.
        store.subscriptionsSupported = false
        // A paid purchase made before start() stays owned and undelivered.
        store.checkout("gem.100", "inapp", null)
        start()

        // flush answers true at once, and settle lets the redelivery finish before the checks.
        assertEquals(true, host.call("IAPGoogleWrapper.flush"))
        host.settle()

        val event = events().single()
        assertEquals("com.fenvozo.success", event.getJSONObject("result").getString("domain"))
        assertEquals("gem.100", event.getJSONObject("product").getString("productId"))
        val verify = JSONObject(host.server.calls().single { it.path == "/iap/v1/receipts/verify" }.body)
        // A redelivered purchase is verified with verify_type "delay".
        assertEquals("delay", verify.getString("verify_type"))
        // Delivery consumed the redelivered purchase.
        assertTrue(store.owned.isEmpty())
    }

    @Test
    fun consumeOnlyUnderDeliveryMethodOnly() {
        // Under ONLY a live purchase is delivered unconsumed, and the game consumes it.
        host.server.iap.deliveryMethod = "ONLY"
        val store = paidStore()
        val products = start()
        // Nothing is owned yet, so consume answers error 40004.
        host.call("IAPGoogleWrapper.consume", product(products, "gem.100"), "not-owned")
        host.call("IAPGoogleWrapper.startPurchase", product(products, "gem.100"), "buy")
        assertEquals("com.fenvozo.success", events().single().getJSONObject("result").getString("domain"))
        assertEquals(1, store.owned.size)
        host.call("IAPGoogleWrapper.consume", product(products, "gem.100"), "consume")

        assertEquals(40004, result("not-owned").getInt("errorCode"))
        assertEquals("com.fenvozo.success", result("consume").getString("domain"))
        assertTrue(store.owned.isEmpty())
    }
}
