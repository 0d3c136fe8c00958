/*
 * Runs IptvSyncService against a fresh in-memory Room database for each source type: Xtream Codes,
 * M3U, MAG and Jellyfin. It reaches the shared StubServerProcess through its base URL. Each source
 * is first saved through IptvSourceRepository so its id matches the channel rows written by the
 * sync. Each test then checks stored counts, the guide, categories, paging and series drill-down,
 * and also checks that bad credentials or an unknown MAC give a failed result.
 */
package app.core

import android.app.Application
import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tv.dorrorio.app.data.db.IptvDatabase
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.VodType

/** Each source type synced by IptvSyncService from the stand-in server into the real database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IptvSyncServiceTest {

    companion object {
        /**
         * As a ClassRule, the server starts once for the whole class and is shared by both tests.
         */
        @ClassRule @JvmField
        val server = StubServerProcess()
        private val base: String get() = server.base
    }

    private lateinit var db: IptvDatabase
    private lateinit var sources: IptvSourceRepository
    private lateinit var service: IptvSyncService
    private val http = OkHttpClient()

    @Before
    fun open() {
        // A new in-memory database is built for each test and discarded on close, so counts never
        // carry over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), IptvDatabase::class.java).build()
        sources = IptvSourceRepository(db.sourceDao())
        // One OkHttpClient backs every client passed to the service.
        service = IptvSyncService(db, sources, XtreamCodesApi(http), JellyfinClient(http), MagClient(http), http)
    }

    @After
    fun close() {
        db.close()
    }

    /**
     * Copying in the stored id makes countChannels(source.id) look up the same rows that
     * syncSource wrote.
     */
    private suspend fun saved(source: IptvSource) = source.copy(id = sources.saveSource(source))

    @Test
    fun xtreamSourceSyncsChannelsVodGuideAndSeries() = runBlocking {
        // The credentials contain a space, '+' and '@', so they must reach the server intact for
        // it to return the Active account.
        assertEquals("Active", XtreamSource.authenticate(XtreamCodesApi(http), base, "tv user", "p@ss+1 2")?.status)
        assertEquals("Expired", XtreamSource.authenticate(XtreamCodesApi(http), base, "expired", "expired")?.status)
        // The server URL is given without its scheme, so the service has to reach the host from
        // the bare host and port.
        val source = saved(IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo"))
        val result = service.syncSource(source)
        assertTrue(result.error, result.isSuccess)
        assertEquals(6, result.channels)
        assertEquals(6, result.vod)
        assertEquals(6, service.countChannels(source.id))
        assertTrue(service.syncEpg(source) > 0)
        val now = System.currentTimeMillis()
        assertNotNull(service.getCurrentProgram("worldnews.stub"))
        assertTrue(service.getEpgForChannel("sportarena.stub", now - 3_600_000L, now + 3_600_000L).isNotEmpty())
        // The counts total 6, which matches result.vod.
        assertEquals(mapOf("Action" to 3, "Comedy" to 2, "Drama" to 1), service.observeCategoryCounts(source.id).first())

        val seasons = service.loadSeasons(source, "301").getOrThrow()
        assertEquals(listOf("1" to 3, "2" to 2), seasons.map { it.id to it.episodeCount })
        // Season "2" of series "301" is listed with 2 episodes, and exactly two titles come back.
        val episodes = service.loadEpisodes(source, "2", "301").getOrThrow()
        assertEquals(listOf("New Tides", "Homecoming"), episodes.map { it.episodeTitle })
        // The episode stream URL embeds the username and password as path segments, followed by
        // the episode id and extension.
        assertTrue(episodes.first().streamUrl.endsWith("/series/demo/demo/3021.mp4"))

        // A category page as the background sync asks for it.
        val categories = service.fetchCategories(source)
        // Series categories are keyed with a "series:" prefix, while MAG VOD categories below use
        // the bare id.
        assertEquals("Drama", categories["series:20"])
        val page = service.fetchPage(source, "10", "Action", 1)
        // Page 1 of Action reports a total of 3, which matches that category's count above.
        assertEquals(3, page.total)

        // The copy keeps the saved id but carries a wrong password, and the failure comes back as
        // a result rather than an exception.
        val bad = service.syncSource(source.copy(password = "wrong"))
        assertFalse(bad.isSuccess)
    }

    @Test
    fun m3uMagAndJellyfinSourcesSync() = runBlocking {
        val m3u = saved(IptvSource(name = "List", type = IptvSourceType.M3U, m3uUrl = "$base/playlist.m3u", userAgent = "DorroRio"))
        assertTrue(service.syncSource(m3u).isSuccess)
        assertEquals(6, service.countChannels(m3u.id))
        assertTrue(service.syncEpg(m3u) > 0)

        val mag = saved(IptvSource(name = "Portal", type = IptvSourceType.MAG, magPortalUrl = "$base/c/", magMac = "00:1A:79:00:00:01"))
        val magResult = service.syncSource(mag)
        assertTrue(magResult.error, magResult.isSuccess)
        assertEquals(6, service.countChannels(mag.id))
        val vodCategories = service.fetchCategories(mag)
        assertEquals("Action", vodCategories["10"])
        val page = service.fetchPage(mag, "10", "Action", 1)
        assertEquals(3, page.total)
        assertEquals(VodType.MOVIE, page.items.first().type)
        // The same portal with a different MAC fails to sync.
        val blocked = service.syncSource(saved(IptvSource(name = "Blocked", type = IptvSourceType.MAG, magPortalUrl = "$base/c/", magMac = "00:1A:79:00:00:02")))
        assertFalse(blocked.isSuccess)

        val jelly = saved(IptvSource(name = "Jelly", type = IptvSourceType.JELLYFIN, serverUrl = base, username = "demo", password = "demo"))
        val jellyResult = service.syncSource(jelly)
        assertTrue(jellyResult.error, jellyResult.isSuccess)
        assertEquals(6, jellyResult.vod)
        // Flattening series yields 11 items against the 6 counted as VOD by the sync, and a wrong
        // password gives null rather than an empty list.
        val items = JellyfinClient(http).fetchItems(base, "demo", "demo", flattenSeries = true)
        assertEquals(11, items?.size)
        assertEquals(null, JellyfinClient(http).fetchItems(base, "demo", "nope", flattenSeries = false))
    }
}
