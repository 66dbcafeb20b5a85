package com.fenvozo.iap

import android.app.Activity
import com.fenvozo.iap.google.Google
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleTest {
    @Test
    fun sha512HexIsTheStandardDigestForHighBytes() {
        val google = Google(Robolectric.buildActivity(Activity::class.java).setup().get())

        // The digest of "abc" has bytes of 0x80 and above (0xdd, 0xaf, …), each two hex digits.
        assertEquals(
            "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
            google.sha512Hex("abc")
        )
    }
}
