package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Uses a coupon code: `POST <coupon_url>/G-Coupon/UseCoupon` with the coupon headers and `{"coupon_code"}`. The
 * server's error (an unknown or used code) comes back as the result.
 */
internal class MembershipCallback(
    private val context: Context,
    private val code: String,
    private val listener: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val baseUrl = Constants.get("coupon_url", "https://bill.platform.example")
        val body = JSONObject().put("coupon_code", code).toString().toByteArray()
        val request = Request(
            "$baseUrl/G-Coupon/UseCoupon",
            HttpMethod.POST,
            body,
            "application/json",
            View.makeCouponHeaders(context)
        )
        Network.performRequest(request) { result, _, _ ->
            listener(result)
        }
    }
}
