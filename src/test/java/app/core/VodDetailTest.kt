package app.core

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.repository.WatchEntry
import tv.dorrorio.app.ui.player.PlayerActivity
import tv.dorrorio.app.ui.player.TrailerActivity

/**
 * A title's detail over sources synced from the stand-in server: a quality pick, seasons and
 * episodes with the unfinished one resumed, Watch later and "More like this" (a movie played partly and
 * resumed: ContinueWatchingTest).
 */
@RunWith(RobolectricTestRunner::class)
class VodDetailTest {
    companion object {
        /**
         * A class rule, so one server process serves every test of the class; its base address
         * feeds both the source settings and the URL checks.
         */
        @ClassRule @JvmField
        val server = StubServerProcess()
    }

    /**
     * Each test's application starts Koin again, so the global context must be stopped between
     * tests.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Set by open; the player and trailer checks read the intents its shadow records, so it is
     * used only after open has run.
     */
    private lateinit var activity: FragmentActivity

    /** Runs the main looper until [done] holds (background loads run in real time), 15 s at most. */
    private fun await(what: String, done: () -> Boolean) {
        // The deadline is measured in real time, since the loads run on real threads while idleFor
        // only moves the looper's virtual clock.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Each round moves the looper on by 100 ms of virtual time, then sleeps 20 ms of real
            // time so the background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // One more idle after the condition holds, so that work posted by the change runs before
        // the test reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun open(source: IptvSource, series: Boolean): VodBrowseFragment {
        val koin = GlobalContext.get()
        val sources = koin.get<DatabaseProvider>()
        runBlocking {
            val id = sources.saveSource(source)
            // The sync must succeed before the fragment is attached, so that the library it loads
            // has titles; the !! fails the test if the saved id cannot be read back.
            assertTrue(koin.get<SyncServices>().syncSource(sources.getSourceById(id)!!).isSuccess)
        }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VodBrowseFragment().apply {
            // "series" picks series over movies.
            arguments = Bundle().apply { putBoolean("series", series); putBoolean("combined", false) }
        }
        // commitNow attaches the fragment at once, so its views and view model exist when await
        // starts polling.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Both the source list and loadAll must be non-empty before a title can be picked.
        await("the library") { fragment.viewModel.sources.value.isNotEmpty() && fragment.loadAll().isNotEmpty() }
        return fragment
    }

    private fun xtream() = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES,
        serverUrl = server.base.removePrefix("http://"), username = "demo", password = "demo")

    private fun openTitle(tab: VodBrowseFragment, name: String) {
        // first throws if no loaded title has this exact name.
        tab.openVod(tab.loadAll().first { it.name == name })
        await("the detail of $name") { tab.detailOpen && tab.detailTitle.text.toString() == name }
    }

    private fun startedPlayer(): Intent {
        var started: Intent? = null
        // nextStartedActivity hands over each intent only once, so it is captured inside the poll;
        // polling covers a start that arrives after a background lookup.
        await("the player") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(PlayerActivity::class.java.name, started!!.component!!.className)
        return started!!
    }

    @Test
    fun portalMovieWithSeveralLinksAsksForTheQuality() {
        val tab = open(IptvSource(name = "Portal", type = IptvSourceType.MAG, magPortalUrl = "${server.base}/c/",
            magMac = "00:1A:79:00:00:01"), series = false)
        tab.selectCategory("Action")
        await("the category") { tab.filteredVods.any { it.name == "The Last Heist" } }
        openTitle(tab, "The Last Heist")
        // Play is pressed only after the title's file list has loaded.
        await("the file") { tab.episodesAdapter.sourceEpisodes.isNotEmpty() }
        tab.playBtn.performClick()
        await("the quality dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Select Quality — The Last Heist", shadowOf(dialog).title.toString())
        val list = dialog.listView
        assertEquals(listOf("1080p", "720p"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Position 1 picks "720p", the second choice of the list asserted above.
        list.performItemClick(null, 1, 1L)
        assertTrue(startedPlayer().getStringExtra(PlayerActivity.EXTRA_URL)!!.startsWith(server.base))
    }

    @Test
    fun seriesShowsItsEpisodesAndPlayResumesTheUnfinishedOneWithTheNextQueued() {
        val tab = open(xtream(), series = true)
        openTitle(tab, "Harbour Lights")
        await("the episodes of season 1") { tab.episodesAdapter.sourceEpisodes.size == 3 }
        assertEquals(listOf("Arrival", "The Storm", "Aftermath"), tab.episodesAdapter.sourceEpisodes.map { it.name })
        assertEquals(listOf("1", "2"), tab.seasonsAdapter.items.map { it.id })
        // Nothing watched yet: Play starts the first episode, with the two after it queued.
        tab.playBtn.performClick()
        // Nothing watched, so Play starts episode 3011 and queues 3012 and 3013 after it.
        assertTrue(startedPlayer().getStringExtra(PlayerActivity.EXTRA_URL)!!.endsWith("/3011.mkv"))
        assertEquals(listOf("3012", "3013"), PlayerActivity.pendingQueue.map { it.id })
        // The second episode, played and stopped half way, is what Play resumes.
        val second = tab.episodesAdapter.sourceEpisodes[1]
        // Calling the adapter's listener plays the second episode directly; startedPlayer then
        // consumes its intent, so the later check sees Play's intent.
        tab.episodesAdapter.listener.invoke(second)
        startedPlayer()
        runBlocking {
            // 600 000 of 2 760 000 ms (10 of 46 minutes) leaves this episode unfinished.
            GlobalContext.get().get<WatchHistoryStore>().saveProgress(WatchEntry(streamUrl = second.streamUrl, name = second.name,
                coverUrl = tab.selectedVod!!.coverUrl, positionMs = 600_000L, durationMs = 2_760_000L, vodType = "series", episodeId = second.id))
        }
        // Play is pressed only once the view model's recently watched list holds the saved entry.
        await("the history") { tab.viewModel.recentlyWatched.value.isNotEmpty() }
        tab.playBtn.performClick()
        val resumed = startedPlayer()
        assertEquals(second.streamUrl, resumed.getStringExtra(PlayerActivity.EXTRA_URL))
        assertEquals(600_000L, resumed.getLongExtra(PlayerActivity.EXTRA_START_MS, -1))
        // Resuming the second episode leaves only the third one queued.
        assertEquals(listOf("3013"), PlayerActivity.pendingQueue.map { it.id })
    }

    @Test
    fun watchLaterAddsTheTitleToTheDashboardRowAndRemovesIt() {
        val tab = open(xtream(), series = false)
        openTitle(tab, "Laugh Track")
        tab.watchLaterBtn.performClick()
        await("the added label") { tab.watchLaterBtn.text.toString() == "✓  Watch later" }
        // Back returns to the dashboard, where the Watch Later row is read.
        tab.handleBack()
        await("the Watch Later row") { texts(tab.dashboardContent).contains("Watch Later") }
        assertEquals(listOf("Laugh Track"), tab.watchLaterList.map { it.name })
        openTitle(tab, "Laugh Track")
        tab.watchLaterBtn.performClick()
        await("the removed label") { tab.watchLaterBtn.text.toString() == "+  Watch later" }
        tab.handleBack()
        await("no Watch Later row") { !texts(tab.dashboardContent).contains("Watch Later") }
    }

    @Test
    fun detailShowsTheLibrarysDataAndMoreLikeThisFromTheSameCategory() {
        val tab = open(xtream(), series = false)
        openTitle(tab, "The Last Heist")
        // Without TMDB data the detail shows the source's own fields.
        assertEquals("2021  ·  Action, Thriller  ·  ★ 7.1  ·  Director: Ann Director", tab.detailMeta.text.toString())
        assertEquals("A crew plans one final job.", tab.detailPlot.text.toString())
        assertEquals("Sam Actor, Lee Actress", tab.detailCastText!!.text.toString())
        await("More like this") { tab.similarList.visibility == View.VISIBLE }
        // Compared as a set, so the order of the similar titles is not asserted.
        assertEquals(setOf("Rooftop Chase", "Iron Harbour (2018)"), tab.similarAdapter.items.map { (it as IptvVod).name }.toSet())
    }

    @Test
    fun trailerOpensTheTrailerScreenWithTheKeysOrAnotherAppWhenInAppTrailersAreOff() {
        val tab = open(xtream(), series = false)
        openTitle(tab, "The Last Heist")
        // The keys fillDetail takes from TMDB's videos (its title search needs TitleParser: see the report).
        tab.trailerKeys = listOf("lHst0Trl001", "lHst0Tsr002")
        tab.trailerBtn!!.performClick()
        val trailer = shadowOf(activity).nextStartedActivity
        assertEquals(TrailerActivity::class.java.name, trailer.component!!.className)
        assertEquals(listOf("lHst0Trl001", "lHst0Tsr002"), trailer.getStringArrayExtra("keys")!!.toList())
        // Display & tabs: trailers open in another app.
        activity.getSharedPreferences("app_settings", 0).edit().putBoolean("trailerInApp", false).commit()
        tab.trailerBtn!!.performClick()
        // With in-app trailers off, only the first key is opened, through the vnd.youtube scheme.
        assertEquals("vnd.youtube:lHst0Trl001", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals("Opening the trailer in another app…", ShadowToast.getTextOfLatestToast())
    }
}
