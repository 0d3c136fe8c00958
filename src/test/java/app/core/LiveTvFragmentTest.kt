package app.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * The Live TV tab as MainActivity opens it, on an Xtream source synced from the stand-in
 * server into the app's database: dashboard rows, a group picked in the ☰ panel with now and next,
 * a favourite that shows in the Favorites row, the search field, and a click that starts the player.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTvFragmentTest {
    private val server = StubServerProcess()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun listed(fragment: LiveTvFragment) = (fragment.channelAdapter.channels as List<IptvChannel>).map { it.name }

    @Test
    fun dashboardGroupGuideFavouriteSearchAndPlay() {
        val base = server.start()
        val koin = GlobalContext.get()
        runBlocking {
            val source = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
            val saved = source.copy(id = koin.get<DatabaseProvider>().saveSource(source))
            assertTrue(koin.get<SyncServices>().syncSource(saved).isSuccess)
            assertTrue(koin.get<SyncServices>().syncEpg(saved) > 0)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root: View = activity.findViewById(android.R.id.content)!!
        val iptv = eventually { activity.supportFragmentManager.fragments.filterIsInstance<IptvFragment>().single() }
        val fragment = eventually(root) { iptv.childFragmentManager.fragments.filterIsInstance<LiveTvFragment>().single() }

        // The dashboard: one row per group, with the categories button.
        eventually(root) {
            val home = texts(fragment.homeContent)
            assertTrue(home.toString(), home.containsAll(listOf("News", "Sports", "Kids", "World News 24", "Goal TV", "⚙  Manage Dashboard Categories")))
        }

        // LEFT at the dashboard's left edge (NavKeyListener) opens the ☰ group panel: pick Sports, see its channels,
        // and the first one's guide (now, next).
        fragment.showGroupPanel()
        eventually(root) {
            val groups = (0 until fragment.groupList.childCount).map { fragment.groupList.getChildAt(it) as TextView }
            assertTrue(groups.map { it.text.toString() }.containsAll(listOf("All", "Sports")))
            groups.first { it.text.toString() == "Sports" }
        }.performClick()
        eventually(root) { assertEquals(listOf("Sport Arena HD", "Goal TV"), listed(fragment)) }
        val first = eventually(root) { fragment.channelList.getChildAt(0) as ViewGroup }
        first.requestFocus()
        eventually(root) {
            assertEquals("Sport Arena HD", fragment.channelNameView.text.toString())
            assertTrue(fragment.currentProgramTitle.text.isNotEmpty())
            assertTrue(fragment.nextProgramTitle.text.startsWith("Next: "))
        }

        // The star marks a favourite; back on the dashboard it has a Favorites row.
        first.getChildAt(2).performClick()
        eventually(root) { assertEquals(listOf("Sport Arena HD"), fragment.viewModel.favoriteChannels.value.map { it.name }) }
        activity.onBackPressedDispatcher.onBackPressed()
        eventually(root) {
            assertEquals(View.VISIBLE, fragment.homeScrollView.visibility)
            assertEquals("⭐ Favorites", texts(fragment.homeContent).first())
        }

        // The search field filters the channels by name.
        fragment.searchField.setText("goal")
        eventually(root) { assertEquals(listOf("Goal TV"), listed(fragment)) }

        // A click plays the channel full screen.
        eventually(root) { fragment.channelList.getChildAt(0)!! }.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertTrue(started.getStringExtra("iptv_stream_url")!!.endsWith("/live/demo/demo/104.ts"))
    }
}
