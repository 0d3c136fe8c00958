/*
 * Exercises IptvViewModel as MainActivity obtains it: each test saves a source through the Koin
 * container's DatabaseProvider, builds the activity and waits with eventually for the view model's
 * flows to catch up. The first test syncs an Xtream source from the server process run once for
 * the class, then checks groups, one group's channels, a VOD category and the dashboard. The
 * second points a MAG source at a port nothing listens on and checks that cached categories
 * survive the failed request.
 */
package tv.dorrorio.app.ui.viewmodel

import app.core.DatabaseProvider
import app.core.StubServerProcess
import app.core.SyncServices
import app.core.eventually
import app.core.settle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/** IptvViewModel as MainActivity gets it from Koin, on an Xtream source synced from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class IptvViewModelTest {
    companion object {
        /**
         * The rule starts the server once for the class; base is read through a getter, so it is
         * taken at use, after the rule has run.
         */
        @ClassRule @JvmField
        val server = StubServerProcess()
        private val base: String get() = server.base
    }

    /**
     * Clears the global Koin container so one test's instances do not carry into the next.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun groupsChannelsCategoryVodAndDashboardOfASyncedSource() {
        val koin = GlobalContext.get()
        runBlocking {
            val id = koin.get<DatabaseProvider>().saveSource(
                IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
            )
            val source = koin.get<DatabaseProvider>().getSourceById(id)!!
            // The sync has to finish before the activity is built, so the view model loads synced
            // data.
            assertTrue(koin.get<SyncServices>().syncSource(source).isSuccess)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = activity.iptvViewModel.value

        eventually { assertEquals(listOf("Kids", "News", "Sports"), vm.groups.value) }
        vm.selectGroup("News")
        eventually { assertTrue(vm.channelsInGroup.value.isNotEmpty() && vm.channelsInGroup.value.all { it.groupTitle == "News" }) }

        vm.loadVodCategory("Action", "Action")
        eventually { assertEquals(3, vm.vodItems.value.size) }
        eventually { assertTrue(vm.dashboardVod.value.keys.containsAll(listOf("Action", "Comedy"))) }
    }

    @Test
    fun stalePortalCategoriesStayWhenThePortalDoesNotAnswer() {
        val koin = GlobalContext.get()
        val id = runBlocking {
            koin.get<DatabaseProvider>().saveSource(
                IptvSource(name = "Portal", type = IptvSourceType.MAG, magPortalUrl = "http://127.0.0.1:1/c/", magMac = "00:1A:79:00:00:01")
            )
        }
        val cached = "1\u0001Action\n2\u0001Comedy"
        // Saved long ago, so the portal is asked again; nothing listens on port 1.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iptv_categories", 0)
        // A time of 1 ms makes the cache old enough to be refreshed; commit() writes before the
        // activity reads it.
        prefs.edit().putString("src_$id", cached).putLong("src_${id}_at", 1L).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = activity.iptvViewModel.value
        eventually { assertTrue(vm.sources.value.isNotEmpty()) }

        vm.loadVodCategories()
        eventually { assertEquals(mapOf("1" to "Action", "2" to "Comedy"), vm.vodCategories.value) }
        // The failed request gets up to 2 s to finish; afterwards neither the map nor the stored
        // cache has changed.
        settle(activity.window.decorView, 2_000)
        assertEquals(mapOf("1" to "Action", "2" to "Comedy"), vm.vodCategories.value)
        assertEquals(cached, prefs.getString("src_$id", null))
    }
}
