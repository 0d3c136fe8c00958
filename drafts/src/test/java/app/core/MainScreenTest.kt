package app.core

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.IptvVod
import java.time.Duration

/**
 * The main screen (issues 11, 17, 18, 21): IptvFragment's tabs and clock line, the search overlay
 * from the bar's search button (under two letters a hint, then "Nothing found" on an empty
 * library; a movie hit opens the Movies tab), and the trending dialog's kind chips.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun stop() = stopKoin()

    /** Runs the main looper (and the coroutines' delays on it) until the screen settles. */
    private fun settle(advanceMs: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs))
        val deadline = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun content(fragment: IptvFragment) =
        fragment.childFragmentManager.findFragmentById(R.id.iptv_content_container)

    @Test
    fun tabsSearchAndTrending() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, IptvFragment()).commitNow()
        settle()
        val main = activity.supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment

        // The startup tab (Live TV by default) opens first; a tab pick swaps the content.
        assertEquals(0, main.activeTab)
        assertTrue(content(main) is LiveTvFragment)
        main.selectTab(1)
        settle()
        assertTrue(content(main) is VodBrowseFragment)
        // The clock line: date · time.
        assertTrue(main.clockView.text.contains("·"))
        main.selectTab(0)
        settle()

        // Search button on a tab without a search of its own: the overlay, Live TV sections on.
        main.searchButton!!.performClick()
        settle()
        val search = activity.supportFragmentManager.findFragmentByTag("search-overlay") as SearchFragment
        assertTrue(search.enabledSections.contains(Section.LIVE))
        assertTrue(search.emptyLabel.text.startsWith("Type at least two letters"))
        search.searchField.setText("ab")
        settle(600)
        assertEquals("Nothing found for “ab”", search.emptyLabel.text.toString())

        // A movie hit: header + poster; picking it switches to the Movies tab for its detail.
        search.movies = listOf(IptvVod(sourceId = 1, streamId = "42", name = "Alpha", streamUrl = "http://127.0.0.1/1.mp4"))
        search.enabledSections.clear()
        search.updateTabCounts()
        search.updateResults()
        settle()
        assertEquals(2, search.resultsAdapter.itemCount)
        search.resultsGrid.measure(
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        search.resultsGrid.layout(0, 0, 1280, 600)
        search.resultsGrid.getChildAt(1).performClick()
        settle()
        assertEquals(1, main.activeTab)

        // Trending dialog: five kinds; a kind chip reloads its list.
        val trending = TrendingFragment().apply {
            arguments = Bundle().apply { putBoolean("series", false); putBoolean("combined", false) }
        }
        trending.show(activity.supportFragmentManager, "trending")
        settle(500)
        assertEquals(5, trending.kindChips.size)
        assertTrue(trending.statusView.text.contains("trending now"))
        (trending.kindChips[2] as TextView).performClick()
        settle(500)
        assertEquals(BrowseCategory.TOP_RATED, trending.kind)
        assertTrue(trending.statusView.text.contains("top rated"))
    }
}
