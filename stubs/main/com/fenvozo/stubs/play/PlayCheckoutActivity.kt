/*
 * Stand-in for the Play Store's checkout page, which the billing library opens (through its ProxyBillingActivity)
 * from the buy intent [PlayStore] answers, and whose result the library reads: RESPONSE_CODE, and for a paid
 * purchase INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE. The page is not available here; it asks the installed
 * [PlayStore] for the checkout of the sku and answers at once: USER_CANCELED when the user leaves without paying.
 */
package com.fenvozo.stubs.play

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class PlayCheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val purchase = PlayStore.installed?.checkout(
            intent.getStringExtra(SKU).orEmpty(),
            intent.getStringExtra(TYPE).orEmpty(),
            intent.getStringExtra(ACCOUNT_ID)
        )
        val data = Intent()
        if (purchase == null) {
            data.putExtra("RESPONSE_CODE", PlayStore.USER_CANCELED)
            setResult(RESULT_CANCELED, data)
        } else {
            data.putExtra("RESPONSE_CODE", PlayStore.OK)
            data.putExtra("INAPP_PURCHASE_DATA", purchase.toString())
            data.putExtra("INAPP_DATA_SIGNATURE", PlayStore.SIGNATURE)
            setResult(RESULT_OK, data)
        }
        finish()
    }

    companion object {
        const val SKU = "sku"
        const val TYPE = "type"
        const val ACCOUNT_ID = "accountId"
    }
}
