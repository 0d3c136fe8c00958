package app.core

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Sports tab's loads (SportsRepository, Live now, My teams, standings) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SportsRepositoryTest {

    companion object {
        @ClassRule @JvmField
        val server = StubServerProcess()
        private val base: String get() = server.base
    }

    private fun repository(): SportsRepository {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sports_follow", Context.MODE_PRIVATE)
        prefs.edit().clear().putString(SportsRepository.KEY_API_BASE, base).commit()
        return SportsRepository(OkHttpClient()).also { it.prefs = prefs }
    }

    @Test
    fun leagueScoreboardListsTheDaysMatchesLiveFirst() = runBlocking {
        val repo = repository()
        val league = repo.leagues.first { it.code == "eng.1" }
        val matches = repo.fetchScoreboard(league, 0, false).filterIsInstance<SportsMatch>()
        assertEquals(listOf("401", "402"), matches.map { it.matchId })
        val live = matches[0]
        assertEquals(ChannelType.LIVE, live.state)
        assertEquals("Arsenal", live.home.name)
        assertEquals("1", live.home.score)
        assertEquals("Chelsea", live.away.name)
        assertEquals("Premier League", live.league)
        assertEquals("Emirates Stadium", live.venue)
        assertEquals(ChannelType.UPCOMING, matches[1].state)
    }

    @Test
    fun liveNowKeepsOnlyLiveMatchesOfEveryLeague() = runBlocking {
        val live = coroutineScope { loadLiveChannels(repository()) }
        assertEquals(setOf("401", "405", "406", "409"), live.map { it.matchId }.toSet())
        assertTrue(live.all { it.state == ChannelType.LIVE })
    }

    @Test
    fun followingATeamFillsMyTeams() = runBlocking {
        val repo = repository()
        assertTrue(coroutineScope { SourceFilterCoroutine(repo, 0) }.isEmpty())
        assertTrue(repo.toggleTeam("FC Goa"))
        val mine = coroutineScope { SourceFilterCoroutine(repo, 0) }
        assertEquals(listOf("405"), mine.map { it.matchId })
        // Unfollowing empties it again.
        assertTrue(!repo.toggleTeam("fc goa"))
        assertTrue(coroutineScope { SourceFilterCoroutine(repo, 0) }.isEmpty())
    }

    @Test
    fun standingsComePerGroupWithTheSportsColumns() = runBlocking {
        val repo = repository()
        @Suppress("UNCHECKED_CAST")
        val nba = withContext(Dispatchers.Default, StandingsFetcher(repo, repo.leagues.first { it.code == "nba" }, null) as suspend CoroutineScope.() -> List<TableRow>)
        assertEquals(listOf("Eastern Conference", "Western Conference"), nba.map { it.name })
        assertEquals(listOf("W", "L", "PCT", "GB"), nba[0].headers)
        assertEquals(listOf("Boston Celtics", "Miami Heat"), nba[0].rows.map { it.team })
        assertEquals(listOf("20", "6", ".769", "-"), nba[0].rows[0].values)
        @Suppress("UNCHECKED_CAST")
        val premier = withContext(Dispatchers.Default, StandingsFetcher(repo, repo.leagues.first { it.code == "eng.1" }, null) as suspend CoroutineScope.() -> List<TableRow>)
        assertEquals(listOf("P", "W", "D", "L", "GD", "Pts"), premier.single().headers)
        assertEquals(listOf("1", "2", "3", "4"), premier.single().rows.map { it.rank })
    }
}
