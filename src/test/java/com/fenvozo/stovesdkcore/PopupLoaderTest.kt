/*
 * Runs AutoPopupLoader and AdsPopupLoader through LoadManager against the stub server's lists
 * after StoveShare has recorded some hidden entries, and checks which entries remain. load() wraps
 * a loader in a listener that collects results and fails on onLoadFail. It then spins the main
 * looper until a result arrives and requires exactly one. The hidden entries are recorded per
 * member number, so switching member brings the full notice list back.
 */
package com.fenvozo.stovesdkcore

import android.content.Context
import com.fenvozo.example.GameHost
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.data.StoveShare
import com.fenvozo.stovesdkcore.loader.AdsPopupLoader
import com.fenvozo.stovesdkcore.loader.AutoPopupLoader
import com.fenvozo.stovesdkcore.loader.LoadManager
import com.fenvozo.stovesdkcore.loader.LoadTask
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo
import com.fenvozo.stubs.server.legacy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start popups the layer screens show: the server's lists, less what the member chose not to see again. */
@RunWith(RobolectricTestRunner::class)
class PopupLoaderTest {
    private val host = GameHost().also { freshCore() }
    private val context: Context = host.game.also { StoveURL.init(it) }

    @After
    fun tearDown() = host.close()

    private fun <T> load(start: (LoadTask.OnLoadListener<T>) -> LoadTask<T>): T? {
        val results = mutableListOf<T?>()
        LoadManager.startLoad(start(object : LoadTask.OnLoadListener<T> {
            override fun onLoadSuccess(result: T) {
                results.add(result)
            }

            // Every load here is expected to succeed, so onLoadFail throws with the code and
            // message.
            override fun onLoadFail(returnCode: Int, returnMessage: String) = error("failed $returnCode $returnMessage")
        }))
        runMainLooperUntil { results.isNotEmpty() }
        // single() fails when no result, or more than one, arrived.
        return results.single()
    }

    @Test
    fun hiddenNoticesAndAdsHiddenTodayAreLeftOut() {
        Stove.setMemberNo(1001)
        host.server.legacy.autoNotices.addAll(listOf("1", "2").map { JSONObject().put("notice_seq", it).put("notice_url", "https://n.example/$it") })
        host.server.legacy.ads.addAll(listOf(10, 11).map { JSONObject().put("event_no", it).put("url", "https://a.example/$it") })
        // Notice "1" hidden for 2 days and ad 11 hidden for today, both for member 1001.
        StoveShare.setPopupNoticeTime(context, "1", 2)
        StoveShare.setPopupAdsTime(context, 11)

        val notices = load<PopupNoticeListInfo> { AutoPopupLoader(context, it) }!!
        val ads = load<PopupAdsListInfo> { AdsPopupLoader(context, it) }!!

        assertEquals(0, notices.return_code)
        // Notice "1" and ad 11 are left out; ad event numbers come back as Long.
        assertEquals(listOf("2"), notices.notice_list.map { it.notice_seq })
        assertEquals(listOf(10L), ads.banner_list.map { it.event_no })

        Stove.setMemberNo(1002)
        // Member 1002 hid nothing, so both notices are returned.
        assertEquals(listOf("1", "2"), load<PopupNoticeListInfo> { AutoPopupLoader(context, it) }!!.notice_list.map { it.notice_seq })
    }
}
