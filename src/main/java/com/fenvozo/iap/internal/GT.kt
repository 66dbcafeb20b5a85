package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * Receipt verification on the IAP server.
 */
internal object GT {
    /**
     * `POST /receipts/verify` with the receipt's purchase data plus verify type, market, game,
     * user, out-of-app type and delivery method; answered with `stove_serial_number` and
     * `validation_receipt`. The listener gets the result, the HTTP response (null when none came
     * back) and, on success, the serial number and validation receipt.
     */
    fun verify(
        activity: Activity,
        verifyType: VerifyType,
        marketCode: String,
        userUniqueId: String,
        receipt: Receipt,
        ooapType: Ooap.OoapType,
        deliveryMethod: DeliveryMethod,
        listener: (Result, Response?, String?, String?) -> Unit
    ) {
        val body = receipt.toPurchaseData()
            .put("verify_type", verifyType.name)
            .put("market", marketCode)
            .put("market_game_id", Constants.get("market_game_id", ""))
            .put("package_name", receipt.serviceId)
            .put("user_unique_id", userUniqueId)
            .put("ooap_type", ooapType.name)
            .put("delivery_method", deliveryMethod.name)
        IAPApi.post("/receipts/verify", body) { result, response, json ->
            listener(result, response, json?.optString("stove_serial_number")?.ifEmpty { null }, json?.optString("validation_receipt")?.ifEmpty { null })
        }
    }
}
