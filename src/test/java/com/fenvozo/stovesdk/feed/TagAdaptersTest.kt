/*
 * Checks that the recommended-tag adapter puts the fixed "Recommended" label before the given
 * tags, and that getItem at each position returns the text that the row's TextView shows.
 */
package com.fenvozo.stovesdk.feed

import android.widget.FrameLayout
import android.widget.TextView
import com.fenvozo.stovesdk.feed.adapter.TagRecommandationListAdatper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The feed's recommended-tag list: each row's item is what the row shows, the fixed label first. */
@RunWith(RobolectricTestRunner::class)
class TagAdaptersTest {
    @Test
    fun eachRowsItemIsTheTextItShows() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = TagRecommandationListAdatper(app, listOf("pvp", "guild"))
        // Each row is inflated fresh (no recycled view) into a FrameLayout parent and read as a
        // TextView.
        val rows = (0 until adapter.count).map { (adapter.getView(it, null, FrameLayout(app)) as TextView).text.toString() }
        assertEquals(listOf("Recommended", "pvp", "guild"), rows)
        // With two tags the count is 3, and the label counts as item 0.
        assertEquals(rows, (0 until adapter.count).map { adapter.getItem(it) })
    }
}
