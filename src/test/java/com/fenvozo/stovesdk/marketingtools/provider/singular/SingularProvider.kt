package com.fenvozo.stovesdk.marketingtools.provider.singular

import android.content.Context
import com.fenvozo.stovesdk.marketingtools.IMarketingToolsProvider
import org.json.JSONObject

/** The tests' Singular bridge (the real one is an optional add-on): records what it is sent. */
class SingularProvider private constructor() : IMarketingToolsProvider {
    val sent = mutableListOf<String>()

    override fun sendMessage(context: Context, message: String) {
        sent.add(message)
    }

    override fun revenue(context: Context, json: JSONObject) {
        sent.add("revenue $json")
    }

    companion object {
        private val instance = SingularProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
