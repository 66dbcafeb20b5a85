/*
 * Checks three things the base code keeps, each in its own test against the application context.
 * The first is preferences written and read through the put and get extensions. The second is the
 * language, taken from the device locale or set explicitly. The third is Result round trips
 * through JSON and Parcel.
 */
package com.fenvozo.base

import android.content.Context
import android.os.Parcel
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.localization.LocalizationObserver
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the base part keeps: encrypted preferences, the language, and results across JSON and parcels. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun preferencesAreStoredEncryptedAndReadBack() {
        val preferences = context.getSharedPreferences("test", Context.MODE_PRIVATE)
        preferences.put(context, "token", "secret-value")

        // The raw stored string differs from the value, while the extension get returns the
        // original. A missing key returns the given default.
        assertNotEquals("secret-value", preferences.getString("token", null))
        assertEquals("secret-value", preferences.get(context, "token", null))
        assertEquals("fallback", preferences.get(context, "missing", "fallback"))
    }

    @Test
    fun theLanguageFollowsTheDeviceUntilSetAndSettingItTellsTheObservers() {
        val default = Locale.getDefault()
        try {
            // The Taiwan locale maps to traditional Chinese, while a Swahili locale for Kenya maps
            // to English. The default locale is restored in finally, so later tests see the device
            // default.
            Locale.setDefault(Locale.TAIWAN)
            assertEquals(Language.CHINESE_TRADITIONAL, Localization.getLanguage(context))
            Locale.setDefault(Locale("sw", "KE"))
            assertEquals(Language.ENGLISH, Localization.getLanguage(context))
        } finally {
            Locale.setDefault(default)
        }
        val told = java.util.concurrent.CountDownLatch(1)
        // The latch lets the test wait up to five seconds for the observer's call after
        // setLanguage.
        LocalizationObserver.observe { told.countDown() }

        Localization.setLanguage(context, Language.KOREAN)

        assertEquals("ko", Localization.getLanguageString(context))
        assertEquals(true, told.await(5, java.util.concurrent.TimeUnit.SECONDS))
        assertNull(Language.from(-1))
    }

    @Test
    fun resultsKeepNullAndEmptyUserInfoApart() {
        val empty = Result("d", 1, "m", emptyMap())
        val none = Result("d", 1, "m")
        // A Result with an empty userInfo map and one with no userInfo must stay distinct after a
        // JSON round trip.
        assertEquals(empty, Result.from(empty.toJSONObject().toString()))
        assertEquals(none, Result.from(none.toJSONObject().toString()))

        val full = Result.makeServerErrorResult(40100, "denied", linkedMapOf("a" to "1", "b" to "2"))
        val parcel = Parcel.obtain()
        full.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at the end, so it is rewound to 0 before the Result
        // is read back.
        parcel.setDataPosition(0)
        assertEquals(full, Result.CREATOR.createFromParcel(parcel))
        // A JSON object carrying only a domain yields null rather than a Result.
        assertNull(Result.from("""{"domain":"d"}"""))
    }
}
