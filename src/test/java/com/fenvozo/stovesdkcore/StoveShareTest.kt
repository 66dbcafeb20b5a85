/*
 * Exercises StoveShare's stored values: encrypted tokens, permission flags, the per-member hidden
 * notice and ad lists, and the per-member purchase restore list. Each test starts from freshCore,
 * which also drops StoveShare's cached SharedPreferences. Many tests read the raw "StoveSDK"
 * preferences alongside StoveShare to check what is actually stored, for instance that a token is
 * not kept as its plain text. The date-sensitive popup tests write entries straight through
 * EncryptionSharedPreference in StoveShare's format, to fix which day each entry names.
 */
package com.fenvozo.stovesdkcore

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.fenvozo.stovesdkcore.data.EncryptionSharedPreference
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.data.StoveShare
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** StoveShare's stores as the legacy screens use them. */
@RunWith(RobolectricTestRunner::class)
class StoveShareTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Fetched again on each use, so every read goes through the framework after setUp has run
     * freshCore.
     */
    private val raw get() = context.getSharedPreferences("StoveSDK", Context.MODE_PRIVATE)

    @Before
    fun setUp() = freshCore()

    /**
     * Only orderId is set; the purchase timestamp is left for the restore list to fill in, as a
     * later assertion checks.
     */
    private fun order(id: String) = OrderRestoreInfoEntity().apply { orderId = id }

    /**
     * Null when the current member has no stored list.
     */
    private fun restoreIds() = StoveShare.getPurchaseRestoreInfoList(context)?.map { it.orderId }

    /** A date as StoveShare writes it (its month counts from 0). */
    private fun day(offset: Int): String {
        // Formats the date as four-digit year, two-digit month and day without adding 1 to
        // Calendar.MONTH, so a day in March is written with month 02, matching what StoveShare
        // writes.
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }
        return String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun tokensAndLoginTypeAreKeptEncrypted() {
        // Before anything is stored, the login type reads as 1 and the refresh token as null.
        assertEquals(1, StoveShare.getLoginType(context))
        assertNull(StoveShare.getLoginRefreshToken(context))

        StoveShare.setLoginRefreshToken(context, "refresh-1")
        StoveShare.setGuestRefreshToken(context, "guest-1")
        StoveShare.setLoginType(context, 9)

        assertEquals("refresh-1", StoveShare.getLoginRefreshToken(context))
        assertEquals("guest-1", StoveShare.getGuestRefreshToken(context))
        assertEquals(9, StoveShare.getLoginType(context))
        assertTrue(StoveShare.isGuestExist(context))
        // encrypt_success is set once values are stored encrypted, and the raw token no longer
        // equals its plain text.
        assertTrue(raw.getBoolean("encrypt_success", false))
        assertNotEquals("refresh-1", raw.getString("key_login_refresh_token", null))

        StoveShare.removeGuestRefreshToken(context)
        assertFalse(StoveShare.isGuestExist(context))
    }

    @Test
    fun plainValuesWrittenBeforeEncryptionAreEncryptedOnFirstUse() {
        // A plain value written straight into the raw preferences, as a value stored before
        // encryption would be.
        raw.edit().putString("key_push_id", "push-7").commit()

        assertEquals("push-7", StoveShare.getPushId(context))
        // Reading returns the plain text and leaves the stored value encrypted.
        assertNotEquals("push-7", raw.getString("key_push_id", null))
    }

    @Test
    fun permissionFlagsAreKeptPerName() {
        assertFalse(StoveShare.isPermissionChecked(context, "android.permission.CAMERA"))

        StoveShare.setPermissionChecked(context, "android.permission.CAMERA")
        // An empty name is accepted and does not mark any other name.
        StoveShare.setPermissionChecked(context, "")

        assertTrue(StoveShare.isPermissionChecked(context, "android.permission.CAMERA"))
        assertFalse(StoveShare.isPermissionChecked(context, "android.permission.READ_CONTACTS"))
    }

    @Test
    fun aHiddenNoticeStaysHiddenForItsDaysForThatMemberOnly() {
        Stove.setMemberNo(1001)
        // Notice "7" hidden for 3 days and notice "8" for the default period, both for member
        // 1001.
        StoveShare.setPopupNoticeTime(context, "7", 3)
        StoveShare.setPopupNoticeTime(context, "8")

        assertFalse(StoveShare.checkPopupNoticeList(context, "7"))
        assertFalse(StoveShare.checkPopupNoticeList(context, "8"))
        assertTrue(StoveShare.checkPopupNoticeList(context, "9"))
        Stove.setMemberNo(1002)
        // Entries belong to a member, so member 1002 still sees notice "7".
        assertTrue(StoveShare.checkPopupNoticeList(context, "7"))

        // Clearing while member 1002 is current also removes member 1001's entries.
        StoveShare.clearPopupNoticeTime(context)
        Stove.setMemberNo(1001)
        assertTrue(StoveShare.checkPopupNoticeList(context, "7"))
    }

    @Test
    fun aNoticeShowsAgainTheDayAfterItsLastHiddenDay() {
        Stove.setMemberNo(1001)
        // Entries are "<notice seq><member no>_<date>" joined by "/": notice 7 was hidden through
        // today and notice 8 through yesterday.
        EncryptionSharedPreference.putString(context, "StoveSDK", "key_popup_noticelist_info", "71001_${day(0)}/81001_${day(-1)}")

        assertFalse(StoveShare.checkPopupNoticeList(context, "7"))
        assertTrue(StoveShare.checkPopupNoticeList(context, "8"))
    }

    @Test
    fun aHiddenAdIsHiddenOnlyOnTheDayItWasHidden() {
        Stove.setMemberNo(1001)
        // An ad takes no period and is recorded under the day it was hidden.
        StoveShare.setPopupAdsTime(context, 55L)
        assertFalse(StoveShare.checkPopupAdsList(context, 55L))
        assertTrue(StoveShare.checkPopupAdsList(context, 56L))

        // Ad 56 hidden yesterday, in the same "<id><member no>_<date>" form, so it shows today.
        EncryptionSharedPreference.putString(context, "StoveSDK", "key_popup_adslist_info", "561001_${day(-1)}")
        assertTrue(StoveShare.checkPopupAdsList(context, 56L))

        StoveShare.clearPopupAdsTime(context)
        // Clearing brings ad 55 back on the same day.
        assertTrue(StoveShare.checkPopupAdsList(context, 55L))
    }

    @Test
    fun purchaseRestoreListIsAddedReadAndRemovedPartlyAndWhollyPerMember() {
        Stove.setMemberNo(1001)
        StoveShare.addPurchaseRestoreInfo(context, order("A"))
        StoveShare.addPurchaseRestoreInfo(context, order("B"))
        StoveShare.addPurchaseRestoreInfo(context, order("C"))

        assertEquals(listOf("A", "B", "C"), restoreIds())
        // Each entry receives a purchase timestamp above zero when added.
        assertTrue(StoveShare.getPurchaseRestoreInfoList(context)!!.all { it.purchaseTimestamp > 0 })
        // The stored text contains no "{", so the list is not kept as plain JSON.
        assertTrue(raw.getString("key_order_confirm1001", "")!!.none { it == '{' })

        StoveShare.removePurchaseRestoreInfo(context, "B")
        assertEquals(listOf("A", "C"), restoreIds())

        // The list is stored under a key ending in the member number, so member 1002 has none.
        Stove.setMemberNo(1002)
        assertNull(restoreIds())
        Stove.setMemberNo(1001)

        // The id "all" removes the whole list rather than a single entry.
        StoveShare.removePurchaseRestoreInfo(context, "all")
        assertNull(restoreIds())
    }

    @Test
    fun removingTheLastRestoreEntryEmptiesTheList() {
        Stove.setMemberNo(1001)
        StoveShare.addPurchaseRestoreInfo(context, order("A"))

        StoveShare.removePurchaseRestoreInfo(context, "A")

        assertNull(restoreIds())
        // Removing the last entry deletes the key itself instead of leaving an empty list stored.
        assertFalse(raw.contains("key_order_confirm1001"))
    }
}
