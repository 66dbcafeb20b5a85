/*
 * Tests that StoveMarketingTools passes events on only when the manifest meta-data type is
 * "singular", and records what reaches SingularProvider's sent list. The singleton's providerList
 * is emptied by reflection and the sent list is cleared before each test, because both outlive a
 * single test. type() writes the meta-data into both the package manager's copy of the app info
 * and the app's own applicationInfo.
 */
package com.fenvozo.stovesdk.marketingtools

import android.os.Bundle
import com.fenvozo.stovesdk.marketingtools.provider.singular.SingularProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The marketing-tools events: sent to the provider the manifest meta-data names, dropped (logged) without one. */
@RunWith(RobolectricTestRunner::class)
class StoveMarketingToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tools = StoveMarketingTools.getInstance().also {
        // Emptying providerList makes the type be read anew from the meta-data instead of reusing
        // providers from an earlier test.
        StoveMarketingTools::class.java.getDeclaredField("providerList").apply { isAccessible = true }.set(it, ArrayList<IMarketingToolsProvider>())
        SingularProvider.getInstance().sent.clear()
    }

    private fun type(value: String) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        info.metaData = Bundle().apply { putString("com.fenvozo.marketingtools.type", value) }
        // The same bundle is also set on the app's own applicationInfo, so both paths to the
        // meta-data read the same type.
        app.applicationInfo.metaData = info.metaData
    }

    @Test
    fun eventsReachTheNamedProviderOnly() {
        tools.sendMessage(app, "levelUp")
        type("other")
        tools.clearTutorial(app)
        // With no type, and then with "other", nothing reaches Singular.
        assertEquals(emptyList<String>(), SingularProvider.getInstance().sent)

        type("singular")
        tools.sendMessage(app, "levelUp")
        tools.clearTutorial(app)
        tools.sendMessage(app, "")
        tools.revenue(app, JSONObject())
        tools.revenue(app, JSONObject().put("price", 1.5))
        // The empty message and the revenue without a price send nothing; revenue is recorded as
        // "revenue " followed by its JSON.
        assertEquals(listOf("levelUp", "clearTutorial", "revenue {\"price\":1.5}"), SingularProvider.getInstance().sent)
    }
}
