/*
 * Drives PlayerActivity's subtitle flow against a local HttpServer that answers the subtitle API's
 * search, login and download paths and serves an .srt file. Preferences point the API client at
 * that server and store credentials, and the activity is started with a start position. The test
 * searches, hands the found tracks to SubtitleOverlay, and loads one by file id. The load has to
 * log in, download and restart the player at the same position. Every request is logged with its
 * method, URI and the Api-Key and Authorization headers, so the assertions can check what was sent
 * in which call.
 */
package tv.dorrorio.app.ui.player

import android.app.Application
import android.content.Context
import android.content.Intent
import app.core.SubtitleOverlay
import app.core.SubtitleResults
import app.core.ValueCrypto
import app.core.eventually
import kotlinx.coroutines.runBlocking
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subtitles in the player against a local OpenSubtitles stand-in: the signed-in user picks
 * the search lists the hits for the title, picking one signs in, downloads the .srt and restarts the
 * player at the same position with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlayerSubtitleTest {
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * The server is bound to a free port when the test object is built, and the handler is added
     * in the test before start().
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun searchPickAndRestartWithTheSubtitle() {
        server.createContext("/") { ex ->
            val path = ex.requestURI.toString()
            requests.add(ex.requestMethod + " " + path + " key=" + ex.requestHeaders.getFirst("Api-Key") +
                " auth=" + ex.requestHeaders.getFirst("Authorization"))
            // The download answer has to point back at this same server, so the base URL is
            // rebuilt inside the handler.
            val base = "http://127.0.0.1:${server.address.port}"
            val body = when {
                path.startsWith("/api/v1/subtitles") ->
                    """{"data":[{"attributes":{"release":"Movie.2020.WEB","language":"en","download_count":12,"hearing_impaired":false,"files":[{"file_id":42}]}}]}"""
                // The token "tok-1" is what the download request must then carry as a Bearer
                // header.
                path == "/api/v1/login" -> """{"token":"tok-1","base_url":"api.example"}"""
                path == "/api/v1/download" -> """{"link":"$base/files/42.srt"}"""
                path == "/files/42.srt" -> "1\n00:00:01,000 --> 00:00:02,000\nHello there\n"
                else -> "no video here"
            }.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        val app = RuntimeEnvironment.getApplication()
        // Storing the server address as api_base sends the API client to the local server.
        app.getSharedPreferences("opensubtitles_api", Context.MODE_PRIVATE).edit().putString("api_base", base).commit()
        app.getSharedPreferences("opensubtitles", Context.MODE_PRIVATE).edit()
            .putString("user", "viewer").putString("pass", "secret").putString("apikey", ValueCrypto.encrypt("KEY1")).commit()

        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra(PlayerActivity.EXTRA_URL, "$base/movie/u/p/2.mp4")
            .putExtra(PlayerActivity.EXTRA_TITLE, "Movie (2020)")
            .putExtra(PlayerActivity.EXTRA_START_MS, 120_000L)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The first player is kept so the restart can be shown to build a new one.
        val firstPlayer = activity.player

        // The search with the cleaned title (TitleParser's own patterns are hidden strings here).
        val result = runBlocking { activity.subtitleRepository.search("en", "Movie", null, false, 2020) }
        // The query reaches the server lowercased as "movie", alongside the language, type and
        // year.
        assertTrue(requests.any { it.startsWith("GET /api/v1/subtitles?languages=en&query=movie&type=movie&year=2020 key=KEY1") })
        val tracks = (result as SubtitleResults).items
        assertEquals(listOf("Movie.2020.WEB"), tracks.map { it.name })

        // The pick in the list dialog: the tracks are kept and the player asks for "[SUB]<fileId>.srt".
        SubtitleOverlay.setTracks(tracks, "en", activity.openSubtitles)
        // "[SUB]42.srt" names file_id 42 from the search answer.
        activity.loadSubtitle("[SUB]42.srt", true, false)
        // Login, download and the restart run asynchronously, so the checks are retried until they
        // hold.
        eventually {
            assertTrue(requests.any { it.startsWith("POST /api/v1/login key=KEY1") })
            assertTrue(requests.any { it == "POST /api/v1/download key=KEY1 auth=Bearer tok-1" })
            assertEquals("42.srt", activity.subtitleFile!!.name)
            assertEquals("Subtitle loaded", ShadowToast.getTextOfLatestToast())
            assertTrue(activity.player !== firstPlayer)
        }
        // After the restart, the start position is still the 120000 ms passed in the intent.
        assertEquals(120_000L, activity.startPositionMs)
    }
}
