/*
 * Drives the Sports tab in two ways. The first test starts StubServerProcess, points the sports
 * API base at it through the "sports_follow" preferences, and saves and syncs an Xtream source so
 * the Watch picker has channels to offer. It then opens MainActivity and walks MatchListFragment
 * through Live now, one league, the table chip, a followed team and the two Watch dialogs, ending
 * on the PlayerActivity intent. The second test hosts the fragment alone, with the API base on a
 * closed port, and checks both error texts. Each check on the screen runs inside eventually,
 * because loads finish off the main thread.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * The Sports tab in MainActivity against the stand-in's sports part: Live now, a league's day, its table, My teams
 * after following a team, and Watch finding a playlist channel for the match.
 */
@RunWith(RobolectricTestRunner::class)
class MatchListFragmentTest {
    /**
     * Each test gets its own server; stop() closes it after the test.
     */
    private val server = StubServerProcess()

    @After
    fun stop() {
        // Stopping the global Koin context lets the next test's application start a new one.
        stopKoin()
        server.stop()
    }

    @Test
    fun leaguesLiveNowTableMyTeamsAndWatch() {
        val base = server.start()
        val koin = GlobalContext.get()
        // commit() writes at once, so the API base is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("sports_follow", Context.MODE_PRIVATE)
            .edit().putString(SportsRepository.KEY_API_BASE, base).commit()
        runBlocking {
            val source = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
            // saveSource returns the row id, which is copied into the source so the sync runs
            // against the saved row.
            assertTrue(koin.get<SyncServices>().syncSource(source.copy(id = koin.get<DatabaseProvider>().saveSource(source))).isSuccess)
        }
        // MainActivity opens on Live TV; Sports is tab 4 of its IptvFragment.
        val activity = Robolectric.buildActivity(tv.dorrorio.app.MainActivity::class.java).setup().get()
        val root: View = activity.findViewById(android.R.id.content)!!
        val iptv = eventually { activity.supportFragmentManager.fragments.filterIsInstance<IptvFragment>().single() }
        // The tab switch goes through IptvFragment's child fragment manager, so the lookup below
        // retries until that transaction has run.
        iptv.selectTab(4)
        val fragment = eventually { iptv.childFragmentManager.fragments.filterIsInstance<MatchListFragment>().single() }

        // Live now (the default): every league's live matches.
        eventually(root) {
            assertTrue(texts(root).containsAll(listOf("●  Live now", "My teams", "Premier League", "NBA", "Yesterday", "Today", "Tomorrow")))
            // The status line reads "<live> live · <total> total" for the current filter; here all
            // four matches are live.
            assertEquals("4 live · 4 total", fragment.statusText.text.toString())
        }

        // A league: its matches of the day, live first.
        val leagues = fragment.leagueAdapter.items
        // The league is found by its code, not its position, so the order of the list does not
        // matter.
        val premier = leagues.indexOfFirst { it.code == "eng.1" }
        // Passing the index with its item switches the filter to that league; its two matches give
        // "1 live · 2 total".
        fragment.onFilterSelected(premier, leagues[premier])
        eventually(root) {
            assertEquals("1 live · 2 total", fragment.statusText.text.toString())
            val cards = texts(fragment.matchList)
            assertTrue(cards.toString(), cards.containsAll(listOf("● 63'", "Arsenal", "Chelsea", "Liverpool", "Premier League · Emirates Stadium")))
        }

        // The Table chip: standings with the football columns.
        fragment.tableChip.performClick()
        eventually(root) {
            assertEquals("4 teams", fragment.statusText.text.toString())
            assertTrue(texts(fragment.matchList).containsAll(listOf("P", "W", "D", "L", "GD", "Pts", "Arsenal", "36")))
        }
        // A second click leaves the table again, so the My teams filter below shows match cards.
        fragment.tableChip.performClick()

        // My teams: empty until a team is followed.
        fragment.onFilterSelected(1, leagues[1])
        eventually(root) { assertEquals("Press OK on a match to follow a team", fragment.statusText.text.toString()) }
        fragment.viewModel.toggleTeam("FC Goa")
        // The followed team is changed in the view model directly, so the list is reloaded by
        // hand; one live match remains: "1 live · 1 total".
        fragment.reloadMatches(false)
        eventually(root) { assertEquals("1 live · 1 total", fragment.statusText.text.toString()) }

        // OK on the match: Watch, or follow a side; Watch offers the channel named after a team.
        eventually(root) { fragment.matchList.getChildAt(0)!! }.performClick()
        val detail = eventually { (ShadowDialog.getLatestDialog() as AlertDialog).listView }
        // The followed side is offered as ★ Unfollow and the other side as ☆ Follow, below Watch.
        assertEquals(listOf("▶  Watch", "★  Unfollow FC Goa", "☆  Follow Mumbai City FC"), (0 until detail.adapter.count).map { detail.adapter.getItem(it) })
        detail.performItemClick(detail, 0, 0)
        // Watch offers only the playlist channel whose name matches the match, here Goal TV.
        val watch = eventually {
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.also { assertEquals(listOf("Goal TV"), (0 until it.adapter.count).map { i -> it.adapter.getItem(i) }) }
        }
        watch.performItemClick(watch, 0, 0)
        // The player start is awaited, since it may follow the click on a later looper turn.
        val started = eventually { shadowOf(activity).nextStartedActivity!! }
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("Goal TV", started.getStringExtra("iptv_stream_title"))
    }

    @Test
    fun unreachableScoresAndTableSaySo() {
        // A closed port: every scoreboard and standings request fails.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        RuntimeEnvironment.getApplication().getSharedPreferences("sports_follow", Context.MODE_PRIVATE)
            .edit().putString(SportsRepository.KEY_API_BASE, "http://127.0.0.1:$closed").commit()
        // A bare FragmentActivity hosts the fragment, with no synced source and no MainActivity
        // around it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MatchListFragment()
        // commitNow attaches the fragment at once, so its views exist before the next lines read
        // them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root: View = activity.findViewById(android.R.id.content)!!
        val leagues = fragment.leagueAdapter.items
        val premier = leagues.indexOfFirst { it.code == "eng.1" }
        fragment.onFilterSelected(premier, leagues[premier])
        eventually(root) { assertEquals("Couldn't load scores — check your connection", fragment.statusText.text.toString()) }
        fragment.tableChip.performClick()
        eventually(root) { assertEquals("Couldn't load the table", fragment.statusText.text.toString()) }
    }
}
