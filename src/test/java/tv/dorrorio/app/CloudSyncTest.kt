/*
 * Drives whole installs under Robolectric against one server process shared by the class. Accounts
 * are registered through AuthRepository and verified with the server's mailed links, activities
 * are built and the settings panel is clicked, and the server's documents are read back to check
 * what each install pushed. The helpers build on one another: encryptedSync opens a row through
 * panelRow, panelRow waits through awaitTrue, and awaitTrue advances time with idle. pointAtServer
 * sets the supabase.url property before each test, and stop clears it again and ends Koin.
 */
package tv.dorrorio.app

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.find
import app.core.findEdit
import app.core.ApplyResult
import app.core.AuthRepository
import app.core.CloudSyncManager
import app.core.DatabaseProvider
import app.core.IptvFragment
import app.core.SettingsFragment
import app.core.SettingsSyncer
import app.core.StubServerProcess
import app.core.WatchHistoryStore
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.repository.WatchEntry

/**
 * Cloud sync over the stand-in server's account service and document store: what one
 * install pushes, another install signed in to the same account pulls; encrypted sync opens with
 * the account password only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CloudSyncTest {
    companion object {
        @ClassRule @JvmField
        val server = StubServerProcess()
        const val EMAIL = "sync@b.c"
        const val PASSWORD = "password123"
        const val FILM = "http://h/film.mp4"
    }

    @Before
    fun pointAtServer() {
        System.setProperty("supabase.url", server.base)
    }

    @After
    fun stop() {
        // Ends the global Koin context so the application of the next test can start a fresh one.
        stopKoin()
        System.clearProperty("supabase.url")
    }

    private fun idle() {
        // The real sleep lets background threads and HTTP calls progress, and the looper call then
        // runs 50 ms of main-thread time in the paused looper.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Lets the app run until [done] holds (background work and HTTP take their time). */
    private fun awaitTrue(done: () -> Boolean) {
        // Waits 30 s of wall-clock time; each pass sleeps at least 20 ms, so there are about 1,500
        // passes at most.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) idle()
        // Rechecks once so that a timeout ends as an assertion failure rather than returning
        // quietly.
        assertTrue(done())
    }

    /** Opens MainActivity's settings panel from the profile button (unless it is open) and clicks [row]. */
    private fun panelRow(main: MainActivity, row: String) {
        // The cast fails if the content fragment is not an IptvFragment, because the panel is
        // looked up among its child fragments.
        val tabs = main.supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment
        // Counts the panel only while its dialog is showing, so a dismissed or not-yet-shown panel
        // reads as absent.
        fun panel() = tabs.childFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull()?.dialog?.takeIf { it.isShowing }
        // An open panel is reused; the profile button is clicked only when none is showing.
        if (panel() == null) tabs.profileBtn.performClick()
        var shown: TextView? = null
        // The panel appears asynchronously, so this polls its window until a view matching row is
        // found.
        awaitTrue { shown = panel()?.window?.decorView?.let { find(it, row) }; shown != null }
        var v: View? = shown
        // The matched text view itself may not take clicks, so the loop climbs to the first
        // clickable ancestor; v!! fails the test if there is none.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        // Five passes, about 100 ms real and 250 ms of looper time, let the click's dialog or work
        // settle.
        repeat(5) { idle() }
    }

    /** "Encrypted sync" answered with [password]; the toast that tells how it went. */
    private fun encryptedSync(main: MainActivity, password: String): String {
        panelRow(main, "Encrypted sync")
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        findEdit(ask.window!!.decorView)!!.setText(password)
        // Clearing the toasts means the toast read below comes from this attempt and not from an
        // earlier call.
        ShadowToast.reset()
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Skips the interim "Checking…" toast and waits for the outcome text, such as "That
        // password isn't right".
        awaitTrue { ShadowToast.getTextOfLatestToast().let { it != null && it != "Checking…" } }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun anotherInstallOfTheAccountPullsSourcesHistoryAndSettings() {
        val app = RuntimeEnvironment.getApplication()
        val auth = GlobalContext.get().get<AuthRepository>()
        val sources = GlobalContext.get().get<DatabaseProvider>()
        val history = GlobalContext.get().get<WatchHistoryStore>()
        // Install A: a verified account with a source, a film watched and an accent colour.
        runBlocking { auth.register(EMAIL, PASSWORD) }
        // Opening the mailed link is what lets checkVerified report true on the next line.
        server.openMailedLink(EMAIL)
        assertTrue(runBlocking { auth.checkVerified() })
        // The account id names every document path checked below, for example users/$uid/devices.
        val uid = auth.userId()!!
        runBlocking {
            sources.saveSource(IptvSource(name = "Home", type = IptvSourceType.M3U, m3uUrl = "http://127.0.0.1:9/playlist.m3u"))
            history.upsertWatchEntry(WatchEntry(streamUrl = FILM, name = "Film", positionMs = 42_000L, watchedAt = 1_000L))
        }
        app.getSharedPreferences("app_settings", 0).edit().putString("accentName", "Teal").commit()
        // Sends the public-address lookup to the server's /ip endpoint, so the device document's
        // publicIp reads 127.0.0.1.
        app.getSharedPreferences("endpoints", 0).edit().putString("ipify_base", server.base + "/ip").commit()
        // The start pushes the source, the history and this device's profile (with its public address).
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        awaitTrue { server.documents("users/$uid/watchHistory").size == 1 && server.documents("users/$uid/devices").size == 1 }
        assertEquals(listOf("1"), server.documents("users/$uid/sources"))
        assertEquals("127.0.0.1", server.document("users/$uid/devices/" + server.documents("users/$uid/devices")[0]).getString("publicIp"))

        // Encrypted sync: a wrong password is refused; the right one makes the key and pushes the settings.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wrong password goes first, so the second call shows that a refusal still leaves the
        // right password accepted.
        assertEquals("That password isn't right", encryptedSync(main, "wrong-password"))
        assertEquals("Encrypted sync is on ✓", encryptedSync(main, PASSWORD))
        // containsAll allows other settings documents beside keyring and secure.
        assertTrue(server.documents("users/$uid/settings").containsAll(listOf("keyring", "secure")))

        // Install B: signed out, its data wiped, then signed in on the login screen.
        panelRow(main, "Sign Out")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitTrue { !auth.isSignedIn() }
        // Each preference file is cleared through its editor by name (its file name minus .xml),
        // so the preferences the process already holds are emptied as well.
        File(app.dataDir, "shared_prefs").list()!!.forEach { app.getSharedPreferences(it.removeSuffix(".xml"), 0).edit().clear().commit() }
        // The source list must be empty here, so any source seen later was pulled from the cloud.
        assertTrue(runBlocking { sources.observeSources().first() }.isEmpty())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives the active network the internet capability before the sign-in click.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        login.emailField.setText(EMAIL)
        login.passwordField.setText(PASSWORD)
        login.signInBtn.performClick()
        // The login activity finishing marks the end of sign-in.
        awaitTrue { login.isFinishing }
        // The history came in the clear; the source is sealed until encrypted sync is on here too.
        assertEquals(42_000L, runBlocking { history.getWatchEntryByStreamUrl(FILM) }?.positionMs)
        assertTrue(runBlocking { sources.observeSources().first() }.isEmpty())
        val mainB = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only after the password is entered on this install do the source "Home" and the accent
        // "Teal" appear, although all preferences were cleared above.
        assertEquals("Encrypted sync is on ✓", encryptedSync(mainB, PASSWORD))
        assertEquals(listOf("Home"), runBlocking { sources.observeSources().first() }.map { it.name })
        assertEquals("Teal", app.getSharedPreferences("app_settings", 0).getString("accentName", null))
    }

    @Test
    fun verifyYourEmailSendsTheLinkThenTurnsCloudSyncOn() {
        val auth = GlobalContext.get().get<AuthRepository>()
        // Registers without opening the link, so the first verify call meets an unverified
        // account.
        runBlocking { auth.register("late@b.c", PASSWORD) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun verify(): String {
            panelRow(main, "Verify your e-mail")
            val sent = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(shadowOf(sent).message.startsWith("We sent a confirmation link to\nlate@b.c"))
            ShadowToast.reset()
            sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitTrue { ShadowToast.getTextOfLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("Not verified yet — open the link in the e-mail first.", verify())
        // While the account is unverified, CloudSyncManager holds no user id.
        assertNull(GlobalContext.get().get<CloudSyncManager>().currentUserId())
        server.openMailedLink("late@b.c")
        assertEquals("E-mail verified ✓", verify())
        // After verification, the sync user id matches the account's id.
        assertEquals(auth.userId(), GlobalContext.get().get<CloudSyncManager>().currentUserId())
    }

    @Test
    fun mainAppliesNewCloudSettingsOnceAndThenSendsOnlyChanges() {
        val app = RuntimeEnvironment.getApplication()
        val display = app.getSharedPreferences("app_settings", 0)
        val auth = GlobalContext.get().get<AuthRepository>()
        runBlocking { auth.register("prefs@b.c", PASSWORD) }
        server.openMailedLink("prefs@b.c")
        assertTrue(runBlocking { auth.checkVerified() })
        val secure = "users/${auth.userId()}/settings/secure"
        // Teal is set before encrypted sync is turned on, so the pushed secure document carries
        // it.
        display.edit().putString("accentName", "Teal").commit()
        assertEquals("Encrypted sync is on ✓", encryptedSync(Robolectric.buildActivity(MainActivity::class.java).setup().get(), PASSWORD))
        // This TV as a new install that holds the key: the settings come from the cloud and the screen is rebuilt.
        display.edit().clear().commit()
        // Also clears this account's settings_sync_ file, so the install has no record of any
        // earlier sync.
        app.getSharedPreferences("settings_sync_${auth.userId()}", 0).edit().clear().commit()
        val main = Robolectric.buildActivity(MainActivity::class.java)
        // The first instance is taken before setup, because applying the cloud settings recreates
        // the activity and destroys this one.
        val first = main.get()
        main.setup()
        awaitTrue { first.isDestroyed }
        assertEquals("Teal", display.getString("accentName", null))
        // Unchanged settings stay home; a changed one travels.
        val pulled = server.document(secure).getString("enc")
        // Forty passes (about 0.8 s real, 2 s of looper time) give a push the chance to happen;
        // the unchanged enc value shows that none did.
        repeat(40) { idle() }
        assertEquals(pulled, server.document(secure).getString("enc"))
        display.edit().putString("accentName", "Red").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A changed accent and a new start make enc differ from the pulled value.
        awaitTrue { server.document(secure).getString("enc") != pulled }
    }
    @Test
    fun twoTvsThatChangeSettingsBetweenSyncsKeepBothChanges() {
        val app = RuntimeEnvironment.getApplication()
        val auth = GlobalContext.get().get<AuthRepository>()
        runBlocking { auth.register("two@b.c", PASSWORD) }
        server.openMailedLink("two@b.c")
        assertTrue(runBlocking { auth.checkVerified() })
        app.getSharedPreferences("app_settings", 0).edit().putString("accentName", "Teal").commit()
        assertEquals("Encrypted sync is on ✓", encryptedSync(Robolectric.buildActivity(MainActivity::class.java).setup().get(), PASSWORD))
        // Lets the push from turning on encrypted sync finish before the snapshots are taken.
        repeat(40) { idle() }
        // One app process plays two TVs of the account: each TV's settings and sync state are swapped in.
        val files = listOf("app_settings", "clock_weather", "settings_sync_${auth.userId()}")
        // Copies each file's values into a new HashMap, so later edits do not alter the snapshot.
        fun tv() = files.associateWith { HashMap(app.getSharedPreferences(it, 0).all) }
        fun load(tv: Map<String, Map<String, Any?>>) = tv.forEach { (file, values) ->
            app.getSharedPreferences(file, 0).edit().clear().apply {
                // Only String, Boolean, Long and Int values are written back; a value of any other
                // type is dropped.
                values.forEach { (k, v) -> when (v) { is String -> putString(k, v); is Boolean -> putBoolean(k, v); is Long -> putLong(k, v); is Int -> putInt(k, v) } }
            }.commit()
        }
        val syncer = GlobalContext.get().get<SettingsSyncer>()
        val tvB = tv()
        app.getSharedPreferences("app_settings", 0).edit().putString("accentName", "Red").commit()
        // A pushes Red, so TV B's snapshot taken before it is now behind the cloud.
        assertEquals(ApplyResult.PUSHED, runBlocking { syncer.syncSettings() })
        val tvA = tv()
        // TV B, last synced before A's change, turns Fahrenheit on and syncs after A.
        load(tvB)
        app.getSharedPreferences("clock_weather", 0).edit().putBoolean("fahrenheit", true).commit()
        runBlocking { syncer.syncSettings() }
        // B's sync takes A's Red while pushing its own Fahrenheit change.
        assertEquals("Red", app.getSharedPreferences("app_settings", 0).getString("accentName", null))
        // A syncs again and keeps its accent, and gains B's change.
        load(tvA)
        runBlocking { syncer.syncSettings() }
        assertEquals("Red", app.getSharedPreferences("app_settings", 0).getString("accentName", null))
        assertTrue(app.getSharedPreferences("clock_weather", 0).getBoolean("fahrenheit", false))
    }
}
