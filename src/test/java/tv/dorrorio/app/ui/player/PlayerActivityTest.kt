/*
 * Starts PlayerActivity under Robolectric against a local JDK HttpServer and checks what it sends
 * and how it recovers. It checks the URL, user agent and start position. It checks the switch from
 * progressive to HLS after a parse failure, live reconnects, compatibility mode after decoder
 * failures, and a remapped remote key. The server records every request, answers any path with
 * text that is not media, and holds live paths open until teardown. Because the main looper is
 * paused, scheduled player work only runs when the test idles it, which makes the reconnect timing
 * checkable.
 */
package tv.dorrorio.app.ui.player

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.core.ButtonAction
import app.core.PlaybackMode
import app.core.PlayerListener
import app.core.RemoteButtonKey
import app.core.RemoteButtonStore
import app.core.StubServerProcess
import app.core.eventually
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The full-screen player on a local server: what it hands to ExoPlayer (URL, user agent,
 * start position), how PlayerListener reacts to the player's errors, and a remote button mapped
 * while watching.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlayerActivityTest {
    /**
     * Server threads add to this list while the test thread reads it, hence the copy-on-write
     * list.
     */
    private val requests = CopyOnWriteArrayList<String>()
    // Live streams never answer, so no real error of the player meets the ones the test hands in.
    private val hold = CountDownLatch(1)
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which base takes from the server address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool gives each request its own thread, so live requests blocked on the latch
        // do not hold up other paths.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex ->
            requests.add(ex.requestURI.toString() + " UA=" + ex.requestHeaders.getFirst("User-Agent"))
            if (ex.requestURI.path.startsWith("/live/")) hold.await()
            // Every path that is not held gets this text, so the player always meets a parse
            // failure on movie URLs.
            val body = "not a video".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() {
        // The latch is released first, so blocked live handlers return and the server can stop.
        hold.countDown()
        server.stop(0)
    }

    /**
     * Collects the text of every visible TextView by walking the window's view tree depth first.
     */
    private fun visibleTexts(activity: PlayerActivity): List<String> {
        val texts = ArrayList<String>()
        fun walk(v: android.view.View) {
            if (v is TextView && v.visibility == android.view.View.VISIBLE) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (c in 0 until v.childCount) walk(v.getChildAt(c))
        }
        walk(activity.window.decorView)
        return texts
    }

    @Test
    fun movieStartsAtItsPositionAndAParseErrorFlipsTheSourceTypeThenShowsTheError() {
        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra(PlayerActivity.EXTRA_URL, "$base/movie/u/p/2.mp4")
            .putExtra(PlayerActivity.EXTRA_TITLE, "Movie")
            .putExtra(PlayerActivity.EXTRA_START_MS, 60_000L)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The start position comes straight from EXTRA_START_MS.
        assertEquals(60_000L, activity.startPositionMs)
        // AUTO takes .mp4 as progressive; the text it gets is a parse error, so HLS is tried once.
        eventually {
            assertEquals(PlaybackMode.HLS, activity.playbackStrategy)
            // Two requests means one progressive attempt and one HLS attempt, both sent with the
            // player's user agent.
            assertEquals(2, requests.count { it.startsWith("/movie/u/p/2.mp4 UA=" + PlayerActivity.USER_AGENT) })
            assertTrue(visibleTexts(activity).any { it.startsWith("Couldn't play this stream.") })
        }
    }

    /** The stand-in's live channel (World News 24) is an MPEG-TS stream: AUTO plays the .ts as progressive, with no error and no flip. */
    @Test
    fun liveTsChannelPlaysAsProgressive() {
        // start() launches the separate server process and returns its base URL, so the stream URL
        // is built from it.
        val stub = StubServerProcess()
        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra(PlayerActivity.EXTRA_URL, stub.start() + "/live/demo/demo/101.ts")
            .putExtra(PlayerActivity.EXTRA_TITLE, "World News 24")
            .putExtra(PlayerActivity.EXTRA_IS_LIVE, true)
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
            // The stand-in's channel goes on as a provider's does: it is prepared and plays.
            eventually {
                assertNull(activity.player!!.playerError)
                assertEquals(Player.STATE_READY, activity.player!!.playbackState)
            }
            assertEquals(PlaybackMode.AUTO, activity.playbackStrategy)
        } finally {
            // The server process is stopped even when an assertion fails.
            stub.stop()
        }
    }

    @Test
    fun liveDropsReconnectWithAGrowingDelayAndDecoderFailuresSwitchToCompatibilityMode() {
        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra(PlayerActivity.EXTRA_URL, "$base/live/u/p/1.m3u8")
            .putExtra(PlayerActivity.EXTRA_TITLE, "News")
            .putExtra(PlayerActivity.EXTRA_IS_LIVE, true)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        val first = activity.player!!
        // The listener is built by hand and fed a network error, so the player never produces one
        // of its own.
        PlayerListener(activity, first, null).onPlayerError(PlaybackException("drop", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        assertEquals(1, activity.fallbackCount)
        // With the looper paused, the retry only fires on idling: the first player is still in
        // place after 1400 ms and replaced by 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS)
        assertTrue(activity.player === first)
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertNotSame(first, activity.player)

        val second = activity.player!!
        // A decoder-init failure switches on compatibility mode, saves it as "compat" in the
        // activity's preferences, and builds a new player.
        PlayerListener(activity, second, null).onPlayerError(PlaybackException("codec", null, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED))
        assertTrue(activity.compatMode)
        assertTrue(activity.getSharedPrefs().getBoolean("compat", false))
        assertNotSame(second, activity.player)
    }

    @Test
    fun aButtonMappedWhileWatchingOpensItsAction() {
        // The mapping is stored before the activity starts, so the activity already sees F5 mapped
        // to SUBTITLES when the key arrives.
        RemoteButtonStore(RuntimeEnvironment.getApplication()).setAction(RemoteButtonKey.PLAYER, KeyEvent.KEYCODE_F5, ButtonAction.SUBTITLES)
        val intent = Intent(Intent.ACTION_VIEW).putExtra(PlayerActivity.EXTRA_URL, "$base/live/u/p/1.m3u8").putExtra(PlayerActivity.EXTRA_IS_LIVE, true)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5))
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // With no subtitle tracks loaded, the subtitle dialog offers only these two entries.
        assertEquals(listOf("Off", "Search online…"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
    }
}
