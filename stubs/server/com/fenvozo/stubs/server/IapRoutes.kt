package com.fenvozo.stubs.server

import com.fenvozo.stubs.server.StubServer.Reply
import java.util.Base64
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * What the IAP server stand-in remembers: the game's configuration (delivery method, custom GUID mode), the products
 * it sells, the transaction ids it issued and the receipts it verified (each once).
 */
class IapState {
    /** ALL, NOTI or ONLY, as `/config` answers it. */
    @Volatile var deliveryMethod = "ALL"

    /** Whether the game identifies buyers by its own GUID instead of the member. */
    @Volatile var customGuid = false

    /** The products sold on every market: `product_id` is the store sku. */
    val products = mutableListOf(
        product("gem.100", "inapp"),
        product("gem.rew.50", "inapp"),
        product("pass.month", "subs"),
        // Sold by the game but no longer in the Play catalog.
        product("gem.legacy", "inapp")
    )

    /** Transaction ids issued, with the sku and user they were issued for. */
    val transactions = mutableMapOf<String, Pair<String, String>>()

    /** Verified store order ids, with the serial number issued for each. */
    val verified = mutableMapOf<String, String>()

    private var counter = 0
    fun next(): Int = ++counter

    private fun product(sku: String, type: String) =
        JSONObject().put("product_id", sku).put("product_type", type).put("gift_yn", "N").put("limit_yn", "N")
}

private val states = WeakHashMap<StubServer, IapState>()

/** This server's IAP state. */
val StubServer.iap: IapState
    get() = synchronized(states) { states.getOrPut(this) { IapState() } }

/** An answer in the IAP server's shape: status 200, `code` 0 on success, otherwise the code and message. */
private fun answer(code: Int, message: String, body: JSONObject = JSONObject()) =
    Reply.json(200, body.put("code", code).put("message", message))

/**
 * The IAP server (iap_url names this server), under /iap/v1: the game's configuration, its product list, the
 * transaction id issued before a purchase, and receipt verification. A receipt verifies only with a product sold,
 * a transaction id issued for that product (or "0" for a purchase made outside the game), and receipt data whose
 * order and sku match; each order verifies once, a repeat answers 41002.
 */
internal fun StubServer.iapRoutes() {
    val state = iap
    val prefix = "/iap/v1/markets/"
    route("GET", prefix) { call ->
        // /iap/v1/markets/<market>/games/<market_game_id>/(config|products)
        val segments = call.path.removePrefix(prefix).split('/')
        if (segments.size != 4 || segments[1] != "games" || segments[2].isEmpty()) {
            return@route Reply.error(400, 40000, "expected $prefix<market>/games/<game>/(config|products), got ${call.path}")
        }
        when (segments[3]) {
            "config" -> answer(0, "Success", JSONObject()
                .put("delivery_method", state.deliveryMethod)
                .put("custom_guid_yn", if (state.customGuid) "Y" else "N"))
            "products" -> answer(0, "Success", JSONObject().put("products", JSONArray(state.products.map { JSONObject(it.toString()) })))
            else -> Reply.error(404, 40400, "no route for ${call.path}")
        }
    }
    route("POST", "/iap/v1/transactions") { call ->
        val body = JSONObject(call.body)
        val sku = body.optString("market_product_id")
        val user = body.optString("user_unique_id")
        when {
            state.products.none { it.getString("product_id") == sku } -> answer(41001, "InvalidProduct")
            user.isEmpty() -> answer(41005, "InvalidUser")
            else -> {
                val tid = "T${1000 + state.next()}"
                state.transactions[tid] = sku to user
                answer(0, "Success", JSONObject().put("tid", tid))
            }
        }
    }
    route("POST", "/iap/v1/receipts/verify") { call ->
        val body = JSONObject(call.body)
        val sku = body.optString("market_product_id")
        val tid = body.optString("tid")
        val orderId = body.optString("market_order_id")
        val receipt = try {
            JSONObject(String(Base64.getDecoder().decode(body.optString("market_receipt_data")), Charsets.UTF_8))
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: JSONException) {
            null
        }
        when {
            state.products.none { it.getString("product_id") == sku } -> answer(41001, "InvalidProduct")
            tid != "0" && state.transactions[tid]?.first != sku -> answer(41003, "InvalidTransaction")
            receipt == null || receipt.optString("orderId") != orderId || receipt.optString("productId") != sku ->
                answer(41004, "InvalidReceipt")
            orderId in state.verified -> answer(41002, "AlreadyVerified")
            else -> {
                val serial = "SN${100000 + state.next()}"
                state.verified[orderId] = serial
                answer(0, "Success", JSONObject()
                    .put("stove_serial_number", serial)
                    .put("validation_receipt", Base64.getEncoder().encodeToString(
                        JSONObject().put("serial", serial).put("order_id", orderId).put("product_id", sku)
                            .put("user_unique_id", body.optString("user_unique_id")).toString().toByteArray())))
            }
        }
    }
}
