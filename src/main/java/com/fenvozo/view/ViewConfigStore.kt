package com.fenvozo.view

import com.fenvozo.base.constants.Constants

/**
 * The view configurations the server's constants give for kinds of views (coupon_view_config,
 * community_view_config, manual_popup_view_config, auto_popup_view_config), each a ViewConfiguration JSON object.
 */
internal object ViewConfigStore {
    /**
     * The configuration stored under key, or null when the constants have none or it is no valid configuration.
     */
    fun get(key: String): ViewConfiguration? {
        val json = Constants.get(key, "")
        return if (json.isEmpty()) null else ViewConfiguration.from(json)
    }
}
