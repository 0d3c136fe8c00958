package app.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * The Live TV tab on an Xtream source synced from the stand-in server: dashboard rows, a group's
 * channels with now and next, a favourite that shows in the Favorites row, a click that starts
 * the player. (Checked with IptvViewModel built by Koin; it needs SyncServices' flows.)
 */
@RunWith(RobolectricTestRunner::class)
class LiveTvFragmentTest {
    private val server = StubServerProcess()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Lets the coroutines (Room, the view model) and the main looper run for a while. */
    private fun settle(root: View, ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1920, 1080)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dashboardGroupGuideFavouriteAndPlay() {
        val base = server.start()
        val koin = GlobalContext.get()
        runBlocking {
            val source = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
            val saved = source.copy(id = koin.get<DatabaseProvider>().saveSource(source))
            assertTrue(koin.get<SyncServices>().syncSource(saved).isSuccess)
            assertTrue(koin.get<SyncServices>().syncEpg(saved) > 0)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveTvFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root: View = activity.findViewById(android.R.id.content)!!
        settle(root, 3000)

        // The dashboard: one row per group, with "See all" and the categories button.
        val home = texts(root)
        assertTrue(home.toString(), home.containsAll(listOf("News", "Sports", "Kids", "World News 24", "Goal TV", "⚙  Manage Dashboard Categories")))

        // "See all" on Sports: its channels, and the first one's guide (now, next).
        SeeAllClickListener(9, fragment, "Sports").onClick(root)
        settle(root, 2000)
        @Suppress("UNCHECKED_CAST")
        val listed = (fragment.channelAdapter.channels as List<IptvChannel>).map { it.name }
        assertEquals(listOf("Sport Arena HD", "Goal TV"), listed)
        val first = fragment.channelList.getChildAt(0) as ViewGroup
        first.requestFocus()
        settle(root, 2000)
        assertEquals("Sport Arena HD", fragment.channelNameView.text.toString())
        assertTrue(fragment.currentProgramTitle.text.isNotEmpty())
        assertTrue(fragment.nextProgramTitle.text.startsWith("Next: "))

        // The star marks a favourite; back on the dashboard it has a Favorites row.
        first.getChildAt(2).performClick()
        settle(root, 2000)
        assertEquals(listOf("Sport Arena HD"), fragment.viewModel.favoriteChannels.value.map { it.name })
        FragmentClickListener(fragment, 1).onClick(root)
        settle(root, 2000)
        assertEquals("⭐ Favorites", texts(fragment.homeContent).first())

        // A click plays the channel full screen.
        first.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertTrue(started.getStringExtra("iptv_stream_url")!!.endsWith("/live/demo/demo/103.ts"))
    }
}
