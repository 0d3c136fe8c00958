package app.core

import android.app.Application
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.dorrorio.app.data.model.iptv.VodType

/** The portal, playlist and guide clients against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SourceClientsTest {

    companion object {
        @ClassRule @JvmField
        val server = StubServerProcess()
        private val base: String get() = server.base
    }

    private val http = OkHttpClient()

    private fun get(path: String): String = http.newCall(Request.Builder().url(base + path).build()).execute().use { it.body!!.string() }

    @Test
    fun magPortalGivesSessionChannelsLinksAndPagedVod() = runBlocking {
        val client = MagClient(http)
        assertNull(client.obtainSession(base + "/c/", "00:1A:79:00:00:99"))
        val session = client.obtainSession(base + "/c/", "00:1a:79:00:00:01")
        assertNotNull(session)
        session!!

        val channels = client.getChannels(session, 7L)
        assertEquals(6, channels.size)
        assertEquals("News", channels.first { it.streamId == "101" }.groupTitle)
        assertEquals(3, channels.first { it.streamId == "101" }.catchupDays)

        val live = client.resolveLiveUrl(channels.first { it.streamId == "103" }.streamUrl, base + "/c/", "00:1A:79:00:00:01")
        assertTrue(live, live.startsWith("$base/play/live.php") && live.contains("stream=103"))
        assertEquals(200, http.newCall(Request.Builder().url(live).build()).execute().use { it.code })

        // Pages of 3 rows: page 1 holds the three newest, the rest follow.
        val vod = coroutineScope { loadAllVodPages(client, session, "category=*&sortby=added") }
        assertEquals(6, vod.size)
        assertEquals(listOf("205", "204", "203"), vod.take(3).map { it.streamId })
        assertEquals(VodType.SERIES, vod.first { it.streamId == "301" }.type)

        val qualities = client.buildVodQualities(session, vod.first { it.streamId == "201" }.streamUrl, "vod")
        assertTrue(qualities.single().cmd.contains("/play/movie.php"))

        // Playing: a movie through get_movie_data's links, an episode through get_episode_data's, each
        // made playable by create_link.
        val movie = MovieLinkResolver(client, "$base/c/", "00:1A:79:00:00:01", vod.first { it.streamId == "201" }.streamUrl, "201").resolve()
        assertEquals("HD", movie.single().label)
        val episode = client.resolveEpisodeLinks("$base/c/", "00:1A:79:00:00:01", MagClient.wrapAutoCommand("/media/file_3012.mkv"), "3012")
        for (link in listOf(movie.single().cmd, episode.single().cmd)) {
            assertTrue(link, link.startsWith("$base/play/movie.php"))
            assertEquals(200, http.newCall(Request.Builder().url(link).build()).execute().use { it.code })
        }
    }

    @Test
    fun playlistAndGuideParse() {
        val playlist = M3uParser.parse(get("/playlist.m3u"), 3L)
        assertEquals("$base/epg.xml", playlist.guideUrl)
        assertEquals(6, playlist.channels.size)
        val news = playlist.channels.first { it.tvgId == "worldnews.stub" }
        assertEquals("News", news.groupTitle)
        assertEquals(3, news.catchupDays)

        val now = System.currentTimeMillis()
        val ids = playlist.channels.map { it.epgChannelId }.toSet()
        val programmes = http.newCall(Request.Builder().url("$base/epg.xml.gz").build()).execute().use {
            XmltvParser.parse(it.body!!.byteStream(), ids, now - 3_600_000L, now + 3_600_000L)
        }
        // Every channel has exactly one programme on air now.
        for (id in ids) {
            assertEquals(id, 1, programmes.count { it.channelId == id && it.startTime <= now && now < it.endTime })
        }
    }
}
