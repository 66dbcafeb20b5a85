package com.fenvozo.base.json

import org.json.JSONException
import org.json.JSONObject

/**
 * JSONObject.put that drops the value instead of throwing (a NaN or infinite number). A null value
 * removes the key. Returns the receiver, so calls can be chained.
 */
fun JSONObject.putIgnoreException(key: String, value: Any?): JSONObject {
    try {
        put(key, value)
    } catch (e: JSONException) {
    }
    return this
}

/**
 * The same as json.putIgnoreException(key, value).
 */
@JvmName("putIgnoreExceptionInto")
fun putIgnoreException(json: JSONObject, key: String, value: Any?) {
    json.putIgnoreException(key, value)
}
