/*
 * Checks the answers a page shown in a web-view popup gets when it calls SDK actions. showPage
 * loads a page through ViewWrapper.load, host.page sends an action with its arguments and callback
 * id, and pageCallback splits the resulting javascript callback URL into id, error and result. The
 * tests cover device info and SDK values, game-profile values with their defaults and return
 * codes, and purchases routed to the IAP the game set, with PageIAP recording each purchase and
 * then canceling it.
 */
package com.fenvozo.view

import android.app.Activity
import com.fenvozo.base.result.Result
import com.fenvozo.example.GameHost
import com.fenvozo.freshProcess
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType
import com.fenvozo.iap.internal.IAP
import com.fenvozo.unity.IAPWrapper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a page shown in a web-view popup gets from the SDK through `_StoveJSBridge`. */
@RunWith(RobolectricTestRunner::class)
class ViewBridgeTest {
    private val host = GameHost().also { freshProcess() }

    @After
    fun tearDown() = host.close()

    /** Shows a page, as ViewWrapper.load does. */
    private fun showPage() {
        host.call("ViewWrapper.load", """{"url":"https://pages.example/shop"}""", "page")
    }

    /** The page's call answered: [callback id, error, result]. */
    private fun ask(action: String, args: String?, callbackId: String): JSONArray {
        // The !! fails the test when the action produced no callback URL; the first element must
        // echo the callback id.
        val callback = pageCallback(host.page(action, args, callbackId)!!)
        assertEquals(callbackId, callback.getString(0))
        return callback
    }

    /**
     * Uses the action name as the callback id and parses the third element, the result, as JSON.
     */
    private fun answer(action: String, args: String?) = JSONObject(ask(action, args, action).getString(2))

    /** An IAP that records the page's purchases; the buyer never pays here, so each ends canceled. */
    private class PageIAP(activity: Activity) : IAP(activity, "TEST") {
        val product = Product(ProductType.inapp, "gems_100", "100", "100 gems", "", "$1", "USD", 1_000_000.0,
            ProductState.Available, false, false, false, "", emptyList())
        val bought = mutableListOf<Product>()

        // Answers synchronously with this single product.
        override fun fetchProducts(listener: (Result, List<Product>) -> Unit) = listener(Result.successResult, listOf(product))

        // Records the product, then reports a cancel, so no purchase ever completes.
        override fun startPurchase(activity: Activity, product: Product, serviceOrderId: String?, optional: Optional?, listener: (Result) -> Unit) {
            bought.add(product)
            listener(Result.canceledResult)
        }

        override fun flush() = false

        override fun consume(product: Product, listener: (Result) -> Unit) = listener(Result.canceledResult)
    }

    @Test
    fun deviceInfoAndSdkValues() {
        host.startGame()
        showPage()

        val device = answer("getDeviceInfo", null)
        assertEquals("com.fenvozo.supertank.google", device.getString("market_game_id"))
        assertEquals("android", device.getJSONObject("device_info").getString("os_name"))
        val all = answer("getAllStoveValue", null)
        assertTrue(all.has("constants") && all.has("game_language"))
        // getStoveValue answers the same game_language as getAllStoveValue, under "value".
        val language = answer("getStoveValue", "game_language")
        assertEquals(all.getString("game_language"), language.getString("value"))
    }

    @Test
    fun getValueReadsTheGameProfileOrTheDefault() {
        host.startGame()
        host.signInAsGuest()
        host.call("AuthWrapper.setGameProfile", """{"characterNumber":7,"world":"north"}""")
        host.call("AuthWrapper.setGameProfileProperties", """{"level":12}""")
        showPage()

        // level, set through setGameProfileProperties, reads back as a number.
        assertEquals(12, answer("getValue", """{"key":"level"}""").getInt("value"))
        assertEquals("x", answer("getValue", """{"key":"rank","default":"x"}""").getString("value"))
        // A missing key with no default answers return_code 39403 instead of a value.
        assertEquals(39403, answer("getValue", """{"key":"rank"}""").getInt("return_code"))
        // Unparseable arguments answer return_code 39002.
        assertEquals(39002, answer("getValue", "{not json").getInt("return_code"))
    }

    @Test
    fun purchaseAndProductsGoToTheIAPTheGameSet() {
        host.startGame()
        showPage()
        // The product JSON comes from a throwaway PageIAP, built before any IAP is set.
        val productJson = PageIAP(host.game).product.toJSONObject().toString()
        // No IAP set yet: the page gets an error.
        val none = ask("purchase", productJson, "p0")
        // The error goes in the second element, with errorMessage "NoIAP".
        assertEquals("NoIAP", JSONObject(none.getString(1)).getString("errorMessage"))

        val iap = PageIAP(host.game)
        IAPWrapper.setIAP(iap)
        // The IAP goes to IAPWrapper first, then ViewWrapper.setIAP is called; after that the
        // page's calls reach it.
        host.call("ViewWrapper.setIAP")
        val products = JSONArray(ask("getProducts", null, "p1").getString(2))
        assertEquals("gems_100", products.getJSONObject(0).getString("productId"))
        val purchase = ask("purchase", productJson, "p2")

        // The page's purchase reached startPurchase once, with a product equal to the fetched one.
        assertEquals(listOf(iap.product), iap.bought)
        // The cancel comes back in the error element, carrying the cancel domain.
        assertEquals(Result.CancelDomain, JSONObject(purchase.getString(1)).getString("domain"))
        // An empty product object is refused with errorMessage "InvalidProduct".
        assertEquals("InvalidProduct", JSONObject(ask("purchase", "{}", "p3").getString(1)).getString("errorMessage"))
    }
}
