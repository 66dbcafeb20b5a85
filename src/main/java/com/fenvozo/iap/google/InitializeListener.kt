package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * After the IAP server's configuration: on success connects to the store, whose setup
 * ([Google.onBillingSetupFinished]) answers [listener]; on failure answers at once.
 */
class InitializeListener(private val google: Google, private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (!result.isSuccessful) {
            listener(result)
            return
        }
        google.listener = listener
        ThreadHelper.runOnUiThread { google.billingClient.startConnection(google) }
    }
}
