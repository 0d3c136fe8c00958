package tv.dorrorio.app.ui.player

import android.view.View
import androidx.media3.common.Player
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.core.IptvFragment
import app.core.IptvPlayerFragment
import tv.dorrorio.app.data.model.iptv.IptvProgram
import app.core.WatchHistoryStore
import app.core.eventually
import app.core.saveAndSyncXtream
import com.google.android.gms.internal.engage_tv.zza
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.AppHost
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.R
import java.net.URLEncoder

/**
 * Watching from the start command on the stand-in server, whose movies last minutes and come no faster than
 * they play: a movie played partly and left with Back says Resume on its detail and in the
 * Continue Watching row, and is published to the home screen's row, whose link opens it at its position;
 * played to the end, its tile is removed. The player's menu sets the speed; a past programme of a catch-up
 * channel plays from the guide. A live channel plays, zaps and previews in the guide.
 */
class ContinueWatchingTest : AppHost() {
    private val base get() = System.getProperty("stub.url")!!
    private val movie get() = "$base/movie/demo/demo/202.mkv"

    private fun shown() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).singleOrNull()

    private fun player() = (shown() as? PlayerActivity)?.player

    private fun saved() = runBlocking { GlobalContext.get().get<WatchHistoryStore>().getEntry(movie) }

    /** The app with the stand-in's Xtream source, on Rooftop Chase's detail in the Movies tab. */
    private fun openMovie() {
        saveAndSyncXtream(base)
        launchApp(null)
        steps("until World News 24", "click Movies", "until Rooftop Chase", "click Rooftop Chase", "until ▶  Play")
    }

    /** Plays the movie a while (the stand-in sends it as fast as it plays), then Back: the saved position. */
    private fun watchPartly(): Long {
        openMovie()
        steps("click ▶  Play", "wait 20000")
        assertTrue(screen, screen.contains("stack: MainActivity > PlayerActivity"))
        val position = player()!!.currentPosition
        assertTrue("played $position ms", position > 6_000L)
        steps("key BACK", "until ▶  Resume", "wait 1000")
        assertTrue(screen, screen.contains("▶  Resume"))
        return saved()!!.positionMs
    }

    @Test
    fun aMovieLeftPartlyWatchedResumesFromItsDetailAndTheContinueWatchingRow() {
        val position = watchPartly()
        steps("click ▶  Resume", "wait 300")
        assertEquals(position, (shown() as PlayerActivity).startPositionMs)
        // The row follows the position saved as the player closed.
        steps("key BACK", "key BACK", "until Continue Watching", "wait 1000")
        steps("click Rooftop Chase", "wait 300")
        assertEquals(movie, (shown() as PlayerActivity).streamUrl)
        assertEquals(saved()!!.positionMs, (shown() as PlayerActivity).startPositionMs)
    }

    @Test
    fun aMovieLeftPartlyWatchedIsPublishedToTheHomeScreenAndItsLinkResumesIt() {
        val position = watchPartly()
        // Published while it played (the player saves every 15 s); the same titles again are not sent anew.
        val publish = eventually { zza.sent.last { it.first == 1 } }.second.getBundle("clusters_v2")!!
            .getParcelableArrayList<android.os.Bundle>("A")!![0].getBundle("A")!!.getParcelableArrayList<android.os.Bundle>("C")!!
        assertEquals(listOf("Rooftop Chase"), publish.map { it.getBundle("A")!!.getString("B") })
        assertTrue(publish[0].getBundle("A")!!.getLong("C") in 6_000L..position)
        val link = "dorrorio://resume?u=" + URLEncoder.encode(movie, "UTF-8")
        assertEquals(link, publish[0].getParcelableArrayList<android.os.Bundle>("L")!![0].getParcelable<android.net.Uri>("A").toString())

        steps("link $link")
        waitFor { player()?.playbackState == Player.STATE_READY }
        assertEquals(position, (shown() as PlayerActivity).startPositionMs)
        assertTrue(screen, player()!!.currentPosition >= position)

        // Played to the end: its tile goes (only the delete is sent).
        zza.sent.clear()
        player()!!.seekTo(player()!!.duration - 1_000L)
        waitFor { player()?.playbackState != Player.STATE_READY && player()?.playbackState != Player.STATE_BUFFERING }
        steps("key BACK")
        eventually { assertEquals(listOf(3), zza.sent.map { it.first }) }
    }

    @Test
    fun theSpeedPickedInThePlayerMenuApplies() {
        openMovie()
        steps("click ▶  Play", "wait 2000", "key MENU", "click Playback speed", "click 1.5×", "wait 300")
        assertEquals(1.5f, player()!!.playbackParameters.speed)
        assertEquals(1.5f, shown()!!.getSharedPreferences(PlayerActivity.PREFS, 0).getFloat("speed", 1f))
    }

    @Test
    fun aPastProgrammeOfACatchUpChannelPlaysFromTheGuide() {
        saveAndSyncXtream(base)
        launchApp(null)
        steps("until World News 24", "click EPG Guide", "until World News 24", "click World News 24", "key BACK")
        val guide = ((shown() as MainActivity).supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment)
            .childFragmentManager.findFragmentById(R.id.iptv_content_container) as IptvPlayerFragment
        val now = System.currentTimeMillis()
        val past = eventually { (guide.programAdapter.rows as List<*>).map { it as IptvProgram }.first { it.endTime < now } }
        val times = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
        steps("click " + times.format(java.util.Date(past.startTime)) + " – " + times.format(java.util.Date(past.endTime)), "wait 5000")
        assertTrue((shown() as PlayerActivity).streamUrl.contains("/timeshift/demo/demo/"))
        assertTrue(screen, screen.contains("stack: MainActivity > PlayerActivity") && player()!!.playerError == null)
    }

    @Test
    fun aLiveChannelPlaysZapsAndPreviewsInTheGuide() {
        saveAndSyncXtream(base)
        launchApp(null)
        // The stand-in's channels go on as a provider's do: the spinner goes, the bar shows, then hides after 4 s.
        steps("until World News 24", "click World News 24", "wait 2000")
        assertEquals(Player.STATE_READY, player()!!.playbackState)
        assertEquals(View.GONE, (shown() as PlayerActivity).bufferingSpinner.visibility)
        assertTrue(screen, screen.contains("LIVE  ·  1/2"))
        steps("wait 5000")
        assertFalse(screen, screen.contains("LIVE  ·"))
        steps("key CHANNEL_UP", "wait 2000")
        assertTrue(screen, screen.contains("\"City News\"") && screen.contains("LIVE  ·  2/2"))
        assertEquals(Player.STATE_READY, player()!!.playbackState)
        steps("key BACK")
        assertTrue(screen, screen.contains("stack: MainActivity]") && screen.contains("\"Live TV\""))
        // The guide's preview of the focused channel plays.
        steps("key BACK", "click EPG Guide", "until World News 24", "key DPAD_RIGHT", "wait 3000")
        val guide = ((shown() as MainActivity).supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment)
            .childFragmentManager.findFragmentById(R.id.iptv_content_container) as IptvPlayerFragment
        assertEquals(Player.STATE_READY, guide.playerHolder!!.playbackState)
        assertEquals(View.GONE, guide.miniPlayerSpinner!!.visibility)
    }
}
