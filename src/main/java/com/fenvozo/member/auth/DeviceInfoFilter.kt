/*
 * Removes the carrier entry from the device info object in place, then passes it to the wrapped
 * callback.
 */
package com.fenvozo.member.auth

import org.json.JSONObject

internal class DeviceInfoFilter(
    private val callback: (JSONObject) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(before: JSONObject) {
        before.remove("carrier")
        callback(before)
    }
}
