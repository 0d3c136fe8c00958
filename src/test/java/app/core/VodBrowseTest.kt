/*
 * Checks the movie and series browse fragment against sources synced from a stub server process
 * that the class rule starts once for all tests. Each test saves a source through the
 * Koin-provided database, syncs it, and hosts a fresh VodBrowseFragment in a bare
 * FragmentActivity. It then drives the fragment by calling its members directly and asserts on
 * filteredVods, the adapter, the dashboard views and the view model. Between actions the main
 * looper is pumped with idle, and Koin is stopped after every test.
 */
package app.core

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.VodType

/** The Movies and Series tabs over sources synced from the stand-in server, with DorroRioApp's Koin and database. */
@RunWith(RobolectricTestRunner::class)
class VodBrowseTest {
    companion object {
        @ClassRule @JvmField
        val server = StubServerProcess()
        /**
         * A getter, so the address is read from the server each time a test uses it, after the
         * class rule has started it.
         */
        private val base: String get() = server.base
    }

    /**
     * Koin's context is global, so stopping it lets the next test's application start its own.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Each step moves the main looper 300 ms of virtual time and then sleeps 60 ms of real time,
     * so results posted from background threads get run. The default 15 steps make 4.5 s of
     * virtual time and at least 0.9 s of real time.
     */
    private fun idle(steps: Int = 15) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Thread.sleep(60)
    }

    private fun open(source: IptvSource, series: Boolean): VodBrowseFragment {
        val koin = GlobalContext.get()
        val sources = koin.get<DatabaseProvider>()
        runBlocking {
            val id = sources.saveSource(source)
            // The sync must succeed before the fragment exists, so its first load reads a filled
            // database; the !! fails the test if the saved row cannot be read back.
            assertTrue(koin.get<SyncServices>().syncSource(sources.getSourceById(id)!!).isSuccess)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VodBrowseFragment().apply {
            arguments = Bundle().apply { putBoolean("series", series); putBoolean("combined", false) }
        }
        // commitNow attaches the fragment synchronously, so its views exist before the looper is
        // pumped.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun xtream() = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES,
        serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")

    @Test
    fun moviesTabBrowsesSortsSearchesAndOpensATitle() {
        val tab = open(xtream(), series = false)
        assertTrue(tab.inDashboard)
        eventually { assertEquals(5, tab.viewModel.recentlyAdded.value.count { it.type == VodType.MOVIE }) }
        eventually { assertTrue(tab.dashboardContent.childCount > 0) }

        tab.selectCategory("Action"); idle()
        eventually { assertEquals(listOf("Iron Harbour (2018)", "Rooftop Chase", "The Last Heist"), tab.filteredVods.map { it.name }) }
        assertEquals(3, tab.vodAdapter.itemCount)

        // The sort dialog: its six modes, "Year (newest first)" picked.
        tab.selectCategory("All"); idle()
        // Runs the sort button's listener against the root view, which opens the dialog; two idle
        // steps are enough for it to show.
        DialogClickListener2(tab, 0).onClick(tab.rootView); idle(2)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(6, dialog.items.size)
        // Index 2 is the third of the six modes, and the expected order shows it sorts by year
        // with the newest first.
        dialog.clickOnItem(2); idle()
        eventually { assertEquals(listOf("2022", "2021", "2019", "2018", "2015"), tab.filteredVods.map { it.year }) }

        // The tab's search filters every title by name.
        tab.searchQuery = "heist"
        // Reloads the list in the view's lifecycle scope so the new query takes effect.
        tab.viewLifecycleOwner.lifecycleScope.launch { LoadVodListJob(tab, null).run() }; idle()
        eventually { assertEquals(listOf("The Last Heist"), tab.filteredVods.map { it.name }) }
        // Clearing the query does not reload, so filteredVods still holds only The Last Heist,
        // which is opened next.
        tab.searchQuery = ""

        tab.openVod(tab.filteredVods.first()); idle()
        assertTrue(tab.detailOpen)
        eventually { assertEquals("The Last Heist", tab.detailTitle.text.toString()) }
        tab.requireActivity().onBackPressedDispatcher.onBackPressed(); idle()
        assertFalse(tab.detailOpen)
        // The first back press closes the detail view and the second returns to the dashboard.
        tab.requireActivity().onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(tab.inDashboard)
    }

    @Test
    fun seriesTabShowsSeriesAndTheirSeasons() {
        val tab = open(xtream(), series = true)
        tab.selectCategory("All"); idle()
        eventually { assertEquals(listOf("Harbour Lights"), tab.filteredVods.map { it.name }) }
        tab.openVod(tab.filteredVods.first()); idle()
        eventually { assertEquals(listOf("1", "2"), tab.viewModel.seriesSeasons.value.map { it.id }) }
    }

    /** A Jellyfin library's category, read from the database, is not replaced by the empty in-memory list it starts from. */
    @Test
    fun jellyfinSeriesCategoryShowsItsSeries() {
        val tab = open(IptvSource(name = "Jelly", type = IptvSourceType.JELLYFIN, serverUrl = base, username = "demo", password = "demo"), series = true)
        assertEquals(listOf("Shows"), tab.getCategoryNames())
        tab.selectCategory("Shows"); idle()
        // Polls one idle step at a time, up to 30 times, then asserts once, so a list that stays
        // empty fails on the assertion below.
        for (i in 0 until 30) if (tab.filteredVods.isEmpty()) idle(1)
        assertEquals(listOf("Harbour Lights"), tab.filteredVods.map { it.name })
    }

    @Test
    fun portalCategoriesLoadTheirPages() {
        // A portal source is reached by portal URL and MAC instead of credentials; idle(25) allows
        // its category pages to load.
        val tab = open(IptvSource(name = "Portal", type = IptvSourceType.MAG, magPortalUrl = "$base/c/", magMac = "00:1A:79:00:00:01"), series = false)
        eventually { assertEquals(listOf("Action", "Comedy", "Drama"), tab.getCategoryNames()) }
        idle(25)
        eventually { assertTrue(tab.dashboardContent.childCount > 1) }
        tab.selectCategory("Comedy"); idle(25)
        // A set comparison, since only the titles and not their order are checked.
        eventually { assertEquals(setOf("Wedding Crashers Club", "Laugh Track"), tab.filteredVods.map { it.name }.toSet()) }
    }
}
