package tv.dorrorio.app.ui.player

import android.content.Intent
import android.os.Looper
import app.core.WatchHistoryStore
import app.core.eventually
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
/** A movie's position goes to the watch history of the active profile when the player stops (issue 13). */
class PlayerProgressTest {
    @After fun stop() = stopKoin()

    @Test
    fun stoppingTheMovieSavesItsPosition() {
        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra(PlayerActivity.EXTRA_URL, "http://127.0.0.1:9/movie/u/p/7.mp4")
            .putExtra(PlayerActivity.EXTRA_TITLE, "Movie 7")
            .putExtra(PlayerActivity.EXTRA_VOD_TYPE, "vod")
            .putExtra(PlayerActivity.EXTRA_START_MS, 90_000L)
        val c = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        c.pause().stop()
        val e = eventually { runBlocking { GlobalContext.get().get<WatchHistoryStore>().getEntry("http://127.0.0.1:9/movie/u/p/7.mp4") }!! }
        assertEquals(90_000L, e.positionMs)
        assertEquals("Movie 7", e.name)
        assertEquals("MOVIE", e.contentType)
        c.destroy()
    }
}
