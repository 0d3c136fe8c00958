package app.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import tv.dorrorio.app.AppHost
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/** Settings > TMDB: a key TMDB refuses (401) brings no data; the own key is removed again. */
class TmdbKeyTest : AppHost() {
    private val base get() = System.getProperty("stub.url")!!
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("tmdb", 0)

    private fun type(text: String) {
        (ShadowDialog.getLatestDialog().currentFocus as android.widget.EditText).text.append(text)
        steps("wait 100")
    }

    private fun saveKey(key: String) {
        steps("click P", "click TMDB (metadata)", "click TMDB API key (v3)")
        type(key)
        steps("click Save")
    }

    @Test
    fun refusedKeyBringsNoTmdbDataAndTheOwnKeyIsRemoved() {
        val sources = GlobalContext.get().get<DatabaseProvider>() as IptvSourceRepository
        val source = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
        runBlocking { (GlobalContext.get().get<SyncServices>() as IptvSyncService).syncSource(source.copy(id = sources.saveSource(source))) }
        launchApp(null)
        steps("until World News 24")
        val tmdb = GlobalContext.get().get<TmdbClient>()

        // A key of the right length that the service refuses: saved, but its 401 gives no list.
        saveKey("0123456789abcdef0123456789abcdef")
        assertTrue(screen, screen.contains("TMDB key saved"))
        assertTrue(tmdb.hasApiKey())
        assertNull(tmdb.request("/trending/movie/week", ""))
        assertTrue(runBlocking { tmdb.fetchList(false, "/trending/movie/week", "", 1) }.isEmpty())

        // An accepted key answers; then "Remove my key" drops it.
        saveKey("5c1b2e4f8a9d0c3b6e7f1a2d4c5b6e7f")
        assertTrue(runBlocking { tmdb.fetchList(false, "/trending/movie/week", "", 1) }.isNotEmpty())
        steps("click P", "click TMDB (metadata)")
        assertTrue(screen, screen.contains("Your own TMDB key is in use"))
        steps("click Remove my key", "wait 300")
        assertFalse(prefs().contains("key"))
        assertFalse(tmdb.hasApiKey())
        steps("click P", "click TMDB (metadata)")
        assertTrue(screen, screen.contains("Enter your own TMDB API key"))
    }
}
