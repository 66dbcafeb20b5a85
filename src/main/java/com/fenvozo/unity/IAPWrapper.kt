/*
 * Holds the one IAP instance shared with the Unity bridge; it is null until setIAP is called.
 */
package com.fenvozo.unity

import com.fenvozo.iap.internal.IAP

object IAPWrapper {
    private var iap: IAP? = null

    /**
     * A set of APIs for the Unity bridge
     */
    @JvmStatic
    fun getIAP(): IAP? {
        return iap
    }

    @JvmStatic
    fun setIAP(iap: IAP) {
        this.iap = iap
    }
}
