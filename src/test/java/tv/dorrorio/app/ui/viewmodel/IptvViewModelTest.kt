package tv.dorrorio.app.ui.viewmodel

import app.core.DatabaseProvider
import app.core.StubServerProcess
import app.core.SyncServices
import app.core.eventually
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
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/** IptvViewModel as MainActivity gets it from Koin, on an Xtream source synced from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class IptvViewModelTest {
    companion object {
        @ClassRule @JvmField
        val server = StubServerProcess()
        private val base: String get() = server.base
    }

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
}
