package app.core

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import tv.dorrorio.app.AppHost
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.R

/**
 * The main screen from the start command on the stand-in server: the search overlay, the
 * own TMDB key, clock and weather with a place search, a
 * remote button mapped while browsing, the D-pad on the tabs and the startup tab, and
 * Source tools.
 */
class MainScreenTest : AppHost() {
    private fun step(line: String) = steps(line)
    private val base get() = System.getProperty("stub.url")!!
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)

    /** Picks the row [label] of the list in the topmost dialog, as OK on it would. */
    private fun pick(label: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().contains(label) }
        list.performItemClick(null, i, i.toLong())
        step("wait 300")
    }

    /** Types into the focused field of the topmost dialog (its window has no window focus under the host). */
    private fun type(text: String) {
        (ShadowDialog.getLatestDialog().currentFocus as android.widget.EditText).text.append(text)
        step("wait 100")
    }

    private fun startSynced() {
        saveAndSyncXtream(base)
        launchApp(null)
        step("until World News 24")
    }

    @Test
    fun searchShowsSectionsAndAChannelPlays() {
        startSynced()
        step("key SEARCH")
        type("W")
        assertTrue(screen, screen.contains("Type at least two letters"))
        type("orld")
        step("until Live TV found: 1")
        assertTrue(screen, screen.contains("Live TV found: 1"))
        type("zzqx")
        step("until Nothing found for")
        assertTrue(screen, screen.contains("Nothing found for “Worldzzqx”"))
        (ShadowDialog.getLatestDialog().currentFocus as android.widget.EditText).setText("")
        type("News")
        step("until Live TV found")
        step("click World News 24")
        assertTrue(screen, screen.contains("stack: MainActivity > PlayerActivity"))
        step("key BACK")
        step("key SEARCH")
        type("Harbour")
        waitFor { screen.contains("Movies found: 1") && screen.contains("Series found: 1") }
        assertTrue(screen, screen.contains("Movies found: 1") && screen.contains("Series found: 1"))
        step("click Movies  1")
        step("click Iron Harbour")
        // The movie hit opens the Movies tab with the movie's detail.
        step("until ▶  Play")
        assertTrue(screen, screen.contains("TextView \"Movies\"") && screen.contains("▶  Play"))

        // A series hit takes the other path: the Series tab opens its detail with its seasons.
        step("key SEARCH")
        type("Harbour")
        eventually { step("wait 100"); assertTrue(screen, screen.contains("Series found: 1")) }
        step("click Series  1")
        step("click Harbour Lights")
        eventually { step("wait 100"); assertTrue(screen, screen.contains("TextView \"Series\"") && screen.contains("Harbour Lights") && screen.contains("Season 2  (2)")) }
    }

    /** The tab's fragment of the shown main screen, or null before it shows. */
    private fun tab(): Fragment? {
        val main = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).singleOrNull() as? MainActivity
        val bar = main?.supportFragmentManager?.findFragmentById(android.R.id.content) as? IptvFragment
        return bar?.childFragmentManager?.findFragmentById(R.id.iptv_content_container)
    }

    @Test
    fun theProfileRingShowsWhileASyncRuns() {
        startSynced()
        val main = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as MainActivity
        val ring = (main.supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment).profileRing
        val sync = GlobalContext.get().get<SyncManager>()
        eventually { assertEquals(View.INVISIBLE, ring.visibility) }
        val held = CompletableDeferred<Unit>()
        sync.trackJob(sync.syncScope.launch { held.await() })
        eventually { assertEquals(View.VISIBLE, ring.visibility) }
        held.complete(Unit)
        eventually { assertEquals(View.INVISIBLE, ring.visibility) }
    }

    @Test
    fun backFocusesTheActiveTabAndTheDpadOpensTheNextOne() {
        launchApp(null)
        steps("until Skip", "click Skip", "until No channels loaded", "key BACK")
        assertTrue(screen, screen.contains("TextView \"Live TV\" [focused]"))
        steps("key DPAD_RIGHT", "key DPAD_CENTER", "wait 500")
        assertTrue(screen, (tab() as? VodBrowseFragment)?.isSeries() == false)
    }

    @Test
    fun startupPageChosenInSettingsOpensFirstOnTheNextStart() {
        launchApp(null)
        steps("until Skip", "click Skip", "until No channels loaded", "click P", "wait 500")
        steps("click Startup Page", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500")
        // The next start: the main screen ends, then the app starts anew (DorroRioApp.onCreate, a new Koin) from the launcher.
        (tab()!!.requireActivity()).finish()
        step("wait 300")
        GlobalContext.stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        launchApp(null)
        steps("until Skip", "click Skip")
        waitFor { tab() != null }
        assertTrue(screen, (tab() as? VodBrowseFragment)?.isSeries() == true)
    }

    /** The new main screen of a profile picked in "Switch profile" opens on the Startup Page too. */
    @Test
    fun startupPageOpensFirstWhenAProfileIsPicked() {
        launchApp(null)
        steps("until Skip", "click Skip", "until No channels loaded", "click P", "wait 500")
        steps("click Startup Page", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500")
        steps("click Switch profile", "wait 1000", "click Profile")
        waitFor { tab() != null }
        assertTrue(screen, screen.contains("stack: MainActivity > MainActivity") && tab() is IptvPlayerFragment)
    }

    /** Menu on a Live TV tile toggles the channel's favourite; Back, then right along the tab bar, reaches the profile panel. */
    @Test
    fun menuOnAChannelTileTogglesItsFavouriteAndTheTabBarLeadsToTheProfilePanel() {
        startSynced()
        assertTrue(screen, !screen.contains("⭐ Favorites"))
        steps("key DPAD_DOWN", "key MENU", "until ⭐ Favorites", "wait 500")
        assertTrue(screen, screen.contains("⭐ Favorites"))
        // The profile button is the bar's last stop: right past the tabs (and the tab's search) stays on it.
        step("key BACK")
        repeat(8) { step("key DPAD_RIGHT") }
        steps("key DPAD_CENTER", "wait 300")
        assertTrue(screen, screen.contains("Manage Sources"))
    }

    @Test
    fun mappedKeyOpensTheSeriesTabReservedKeysAreRefusedAndResetDropsIt() {
        launchApp(null)
        steps("until Skip", "click Skip", "until No channels loaded")
        step("click P")
        step("click Remote buttons")
        pick("While browsing")
        pick("Add a button")
        step("key DPAD_CENTER")
        assertTrue(screen, screen.contains("can't be changed — press another button"))
        step("key F5")
        // "Nothing" first, once, then the browsing actions.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val labels = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertEquals(listOf("Nothing (remove)", "Search"), labels.take(2))
        assertEquals(1, labels.count { it == "Nothing (remove)" })
        pick("Series")
        assertTrue(screen, screen.contains("135  →  Series"))
        step("key BACK")
        step("key BACK")
        step("key F5")
        assertTrue(screen, screen.contains("TextView \"Series\""))

        // "Reset to defaults" drops the mapping: F5 no longer names an action.
        val store = GlobalContext.get().get<RemoteButtonStore>()
        val mapped = store.resolveAction(RemoteButtonKey.BROWSE, 135)
        step("click P")
        step("click Remote buttons")
        pick("While browsing")
        pick("Reset to defaults")
        assertNotEquals(mapped, store.resolveAction(RemoteButtonKey.BROWSE, 135))
    }

    @Test
    fun sourceToolsTestTheConnectionAndSetWhenAPartSyncs() {
        startSynced()
        step("click P")
        step("click Source tools")
        step("wait 300")
        pick("Test connection")
        step("until Xtream — connected (account active)")
        assertTrue(screen, screen.contains("Xtream — connected (account active)"))
        pick("TV guide")
        pick("Never")
        val source = runBlocking { GlobalContext.get().get<DatabaseProvider>().observeSources().first() }.single()
        assertEquals(RemoteAction.NONE, GlobalContext.get().get<SyncSectionStore>().getSection(source.id, RemoteButton.EPG))
    }

    @Test
    fun weatherShowsInFahrenheitAndAPlaceIsSaved() {
        prefs("clock_weather").edit().putString("weather_api", base).putString("geocode_api", base)
            .putBoolean("fahrenheit", true).apply()
        launchApp(null)
        steps("until Skip", "click Skip", "until No channels loaded")
        step("click P")
        step("click Clock & weather")
        step("click Time format / location")
        pick("Location")
        type("Paris")
        step("click Search")
        step("until Paris, Île-de-France")
        pick("Paris, Île-de-France")
        assertTrue(prefs("clock_weather").getString("placeName", "")!!.startsWith("Paris"))
        step("key BACK")
        step("until 43°F")
        assertTrue(screen, screen.contains("43°F"))
    }

    @Test
    fun ownTmdbKeyIsCheckedAndStoredEncrypted() {
        prefs("tmdb").edit().putString("api_base", "$base/3").putString("image_base", "$base/t/p/").apply()
        startSynced()
        step("click P")
        step("click TMDB (metadata)")
        step("click TMDB API key (v3)")
        type("too-short")
        step("click Save")
        assertTrue(screen, screen.contains("That doesn't look like a TMDB key"))
        step("click TMDB (metadata)")
        step("click TMDB API key (v3)")
        type("5c1b2e4f8a9d0c3b6e7f1a2d4c5b6e7f")
        step("click Save")
        assertTrue(screen, screen.contains("TMDB key saved"))
        assertTrue(ValueCrypto.decrypt(prefs("tmdb").getString("key", "")!!) == "5c1b2e4f8a9d0c3b6e7f1a2d4c5b6e7f")
    }
}
