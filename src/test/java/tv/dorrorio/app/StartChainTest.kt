/*
 * Robolectric tests that drive the app's start chain on a television-sized landscape screen: the
 * splash's routing, Login, the profile picker, MainActivity and the settings panel. One server
 * process, started for the whole class by the ClassRule, answers the account calls; its base URL
 * goes into a system property before each test and is removed after it, when Koin is also stopped.
 * The tests build activities directly and move time forward by hand through idle, which sleeps in
 * real time so IO work can finish and then advances the paused main looper. await, edits and
 * clickable locate views in activity and dialog windows; routeFromSplash polls until the splash
 * starts its next activity.
 */
package tv.dorrorio.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.find
import app.core.findEdit
import app.core.AuthRepository
import app.core.ButtonAction
import app.core.CoroutineUtils
import app.core.DatabaseProvider
import app.core.IptvFragment
import app.core.ProfileRepository
import app.core.RemoteButtonKey
import app.core.LiveTvFragment
import app.core.ParentalControl
import app.core.RemoteButtonStore
import app.core.StubServerProcess
import app.core.AuthFailure
import app.core.VodBrowseFragment
import app.core.WatchHistoryStore
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.repository.WatchEntry
import tv.dorrorio.app.ui.player.PlayerActivity
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

/**
 * The start chain's jobs: the splash routes to Login / Main / the profile picker
 * and hands on a resume link; Login signs in (a wrong password is refused) and syncs, verifies a new
 * account, asks for a password reset, or skips; the picker
 * refuses a wrong PIN and opens a profile; MainActivity hosts IptvFragment, resumes a link's stream
 * at its saved position, answers the mapped sync and tab keys and restores focus while it lives;
 * the settings panel signs out and deletes the account with its cloud data. The account
 * service is the stand-in server's (a mailed link is opened as a user clicks it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class StartChainTest {
    companion object {
        @ClassRule @JvmField
        val server = StubServerProcess()
    }

    /** The app's account service (BuildConfig.SUPABASE_URL) is the stand-in server. */
    @Before
    fun pointAtServer() {
        // Set afresh before each test and cleared in stop, so the value never outlives the test
        // that set it.
        System.setProperty("supabase.url", server.base)
    }

    @After
    fun stop() {
        // Koin's global context outlives the test. Without this, the application that Robolectric
        // creates for the next test would find a context already started, and starting Koin again
        // would throw.
        stopKoin()
        System.clearProperty("supabase.url")
    }

    // Work on IO runs in real time; the main looper's clock moves 50 ms a step.
    private fun idle(steps: Int = 30) = repeat(steps) {
        // The 20 ms of real sleep lets coroutines on IO threads make progress between looper
        // steps.
        Thread.sleep(20)
        // Advances the paused main looper's clock by 50 ms and runs whatever falls due. The
        // default of 30 steps is about 600 ms of real time and 1.5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Waits for a text that an async load puts on screen. */
    private fun await(v: View, text: String): TextView {
        // The deadline is in real time, so at most about 20 s pass, however far the looper clock
        // moves meanwhile.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) { find(v, text)?.let { return it }; idle(1) }
        // After the deadline one last lookup is made; if the text is still missing, !! throws and
        // fails the test at this point.
        return find(v, text)!!
    }

    /**
     * Walks the tree depth first in child order, so the sign-up dialog's destructuring depends on
     * the email, password and confirm fields coming in that layout order. Fewer than three fields
     * make the destructuring throw.
     */
    private fun edits(v: View): List<EditText> =
        if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()

    private fun clickable(v: View): View {
        var x: View? = v
        // The climb ends at the decor view, because its parent is not a View, so the cast gives
        // null there.
        while (x != null && !x.isClickable) x = x.parent as? View
        // When no ancestor is clickable the view itself is returned, and clicking it simply does
        // nothing.
        return x ?: v
    }

    /**
     * Builds and resumes the splash, then checks after each idle(1) whether it has started another
     * activity. The 400 tries allow 20 s of looper time (400 × 50 ms). Null comes back when
     * nothing started, which then fails the caller's equality check.
     */
    private fun routeFromSplash(intent: Intent? = null): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent ?: Intent(app, SplashActivity::class.java)).setup().get()
        repeat(400) {
            idle(1)
            // peek leaves the intent queued; the returned intent is the route the splash chose.
            shadowOf(splash).peekNextStartedActivity()?.let {
                // The splash must finish once it hands over, so Back does not return to it.
                assertTrue(splash.isFinishing)
                return it
            }
        }
        return null
    }

    private fun addSource() = runBlocking {
        // runBlocking waits until the source is stored, so the splash built afterwards already
        // sees local data.
        GlobalContext.get().get<DatabaseProvider>().saveSource(IptvSource(name = "Home", type = IptvSourceType.M3U, m3uUrl = "http://127.0.0.1:9/playlist.m3u"))
    }

    @Test
    fun splashWithNoAccountAndNoDataGoesToLogin() {
        // With no source and nobody signed in, the splash sends the user to Login.
        assertEquals(LoginActivity::class.java.name, routeFromSplash()?.component?.className)
    }

    @Test
    fun splashWithDataAndOneProfileGoesToMain() {
        addSource()
        assertEquals(MainActivity::class.java.name, routeFromSplash()?.component?.className)
    }

    @Test
    fun splashWithAPinGoesToThePicker() {
        addSource()
        // The only change from the previous test is a PIN entry in the "parental" preferences;
        // that alone sends the splash to the picker instead of Main.
        RuntimeEnvironment.getApplication().getSharedPreferences("parental", 0).edit().putString("pin", "ab:cd").commit()
        assertEquals(ProfilePickerActivity::class.java.name, routeFromSplash()?.component?.className)
    }

    @Test
    fun splashHandsOnTheResumeLink() {
        addSource()
        val app = RuntimeEnvironment.getApplication()
        // The stream URL is Uri-encoded inside the link's u parameter. The splash must decode it
        // and pass it on as the resume_stream_url extra.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dorrorio://resume?u=" + Uri.encode("http://h/s.mp4"))).setClass(app, SplashActivity::class.java)
        val next = routeFromSplash(link)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals("http://h/s.mp4", next?.getStringExtra("resume_stream_url"))
    }

    @Test
    fun loginSkipOpensMainWithLocalDataOnly() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        await(login.window.decorView, "Skip \u2014 use without account").performClick()
        // nextStartedActivity removes the intent from the shadow's queue, unlike peek.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_SKIPPED_LOGIN, false))
    }

    @Test
    fun loginRefusesAWrongPasswordThenSignsIn() {
        val app = RuntimeEnvironment.getApplication()
        val repo = GlobalContext.get().get<AuthRepository>()
        // Registers, then verifies through the mailed link, then signs out, so Login opens with a
        // verified account that is not signed in.
        runBlocking { repo.register("a@b.c", "password123") }
        server.openMailedLink("a@b.c")
        repo.signOut()

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Both fields are empty, so the form is refused before anything is sent.
        login.signInBtn.performClick()
        assertEquals("Email and password are required", login.statusText.text.toString())
        login.emailField.setText("a@b.c")
        login.passwordField.setText("password123")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Capabilities without NET_CAPABILITY_INTERNET make the active network look offline, and
        // sign-in stops before contacting the server.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        login.signInBtn.performClick()
        assertTrue(login.statusText.text.toString().startsWith("No internet connection"))

        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the network internet again for the remaining attempts.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        login.emailField.setText("a@b.c")
        login.passwordField.setText("wrongpass")
        login.signInBtn.performClick()
        // Lets the sign-in request run on IO and its result reach the main looper before the
        // status is read.
        idle()
        assertTrue(login.statusText.text.toString().startsWith("Sign in failed"))
        // A refused password keeps Login open: nothing was started.
        assertNull(shadowOf(login).nextStartedActivity)

        login.passwordField.setText("password123")
        login.signInBtn.performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
        // A successful sign-in opens Main and finishes Login.
        assertTrue(login.isFinishing)
    }

    @Test
    fun loginCreatesAVerifiedAccountAndAsksForAReset() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        await(login.window.decorView, "Create new account").performClick()
        val signUp = ShadowAlertDialog.getLatestAlertDialog()
        // The three fields of the sign-up dialog, in layout order.
        val (email, pass, confirm) = edits(signUp.window!!.decorView)
        email.setText("new@b.c"); pass.setText("short"); confirm.setText("short")
        await(signUp.window!!.decorView, "Register").performClick()
        // "short" has 5 characters, under the minimum of 8, so the dialog stays open and shows the
        // hint.
        assertNotNull("a password under 8 characters is refused", find(signUp.window!!.decorView, "Minimum 8 characters"))
        pass.setText("password123"); confirm.setText("password123")
        await(signUp.window!!.decorView, "Register").performClick()
        idle()
        val verify = ShadowAlertDialog.getLatestAlertDialog()
        // A successful registration replaces the sign-up dialog with a new verification dialog.
        assertTrue(verify !== signUp && !signUp.isShowing)
        // The positive button asks the server whether the address is verified yet.
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Not yet: the link in the mail wasn't opened, so the dialog comes back.
        assertEquals("Not verified yet — open the link in the e-mail first.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        // Opening the mailed link verifies the address on the server; the verification dialog
        // shown again can now go through.
        server.openMailedLink("new@b.c")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)

        await(login.window.decorView, "Forgot password?").performClick()
        val reset = ShadowAlertDialog.getLatestAlertDialog()
        // The reset dialog's first field takes the address the link is sent to.
        edits(reset.window!!.decorView)[0].setText("new@b.c")
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(login.statusText.text.toString().startsWith("Password reset link sent to new@b.c"))
    }

    @Test
    fun pickerRefusesAWrongPinAndOpensWithTheRightOne() {
        val repo = GlobalContext.get().get<ProfileRepository>()
        // ensureActiveProfile runs first so a profile exists before Kids is added. The block's
        // result, addProfile's return value, is Kids' id.
        val kidsId = runBlocking { repo.ensureActiveProfile(); repo.addProfile("Kids", 2) } as Long
        // Each profile has its own preferences file, parental_p plus its id. The stored value is
        // the prefix "ab", a colon, and ParentalControl.hashKey of that prefix with 4321, so only
        // the PIN 4321 matches.
        RuntimeEnvironment.getApplication().getSharedPreferences("parental_p$kidsId", 0).edit().putString("pin", "ab:" + ParentalControl.hashKey("ab", "4321")).commit()
        val picker = Robolectric.buildActivity(ProfilePickerActivity::class.java).setup().get()
        idle()
        assertNotNull(find(picker.window.decorView, "Who's watching?"))

        // The name's text view may not take clicks itself, so the click goes to its nearest
        // clickable ancestor.
        clickable(await(picker.window.decorView, "Kids")).performClick()
        idle()
        val pin = ShadowAlertDialog.getLatestAlertDialog()
        findEdit(pin.window!!.decorView)!!.setText("1234")
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast())
        // A wrong PIN shows a toast and opens nothing.
        assertNull(shadowOf(picker).nextStartedActivity)

        // The PIN dialog closed after the failed attempt, so the profile has to be clicked again.
        clickable(await(picker.window.decorView, "Kids")).performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().let {
            findEdit(it.window!!.decorView)!!.setText("4321")
            it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(picker).nextStartedActivity?.component?.className)
        // The correct PIN also makes Kids the active profile.
        assertEquals(kidsId, repo.activeId)
    }

    @Test
    fun pickerAddsAProfileInManageMode() {
        val picker = Robolectric.buildActivity(ProfilePickerActivity::class.java).setup().get()
        idle()
        // Manage mode shows an Add profile entry, and clicking a profile there opens the editor
        // instead of the profile.
        clickable(await(picker.window.decorView, "Manage profiles")).performClick()
        idle()
        clickable(await(picker.window.decorView, "Add profile")).performClick()
        val editor = ShadowAlertDialog.getLatestAlertDialog()
        findEdit(editor.window!!.decorView)!!.setText("Guest")
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNotNull(find(picker.window.decorView, "Guest"))
        // Guest plus the profile that was already there.
        assertEquals(2, runBlocking { GlobalContext.get().get<ProfileRepository>().profiles.first() }.size)
    }

    @Test
    fun pickerRenamesRecoloursAndRemovesAProfile() {
        val repository = GlobalContext.get().get<ProfileRepository>()
        runBlocking { repository.addProfile("Guest", 0) }
        val picker = Robolectric.buildActivity(ProfilePickerActivity::class.java).setup().get()
        idle()
        clickable(await(picker.window.decorView, "Manage profiles")).performClick()
        idle()
        clickable(await(picker.window.decorView, "Guest")).performClick()
        val editor = ShadowAlertDialog.getLatestAlertDialog()
        findEdit(editor.window!!.decorView)!!.setText("Kids")
        (await(editor.window!!.decorView, "\u2713").parent as ViewGroup).getChildAt(2).performClick()
        // The positive button saves both the new name and the colour. The swatch clicked just
        // before is the third child (index 2) of the row holding the ✓ mark, hence colorIdx 2
        // below.
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(2, runBlocking { repository.profiles.first() }.single { it.name == "Kids" }.colorIdx)

        // A picker opened afterwards shows the renamed profile (the open one refreshed only now and then here).
        val again = Robolectric.buildActivity(ProfilePickerActivity::class.java).setup().get()
        idle()
        clickable(await(again.window.decorView, "Manage profiles")).performClick()
        idle()
        // In manage mode a long click asks whether to remove the profile; the positive button
        // confirms it.
        clickable(await(again.window.decorView, "Kids")).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(runBlocking { repository.profiles.first() }.none { it.name == "Kids" })
    }

    @Test
    fun mainResumesTheLinkAndAnswersTheSyncAndTabKeys() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // A saved position of 42 000 ms for the stream the link names.
            GlobalContext.get().get<WatchHistoryStore>().upsertWatchEntry(WatchEntry(streamUrl = "http://h/s.mp4", name = "Film", positionMs = 42_000L, vodType = "vod"))
        }
        val ctl = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("resume_stream_url", "http://h/s.mp4")).setup()
        idle()
        val main = ctl.get()
        assertTrue(main.supportFragmentManager.findFragmentById(android.R.id.content) is IptvFragment)
        // The focus restorer is set while MainActivity lives and cleared once it is destroyed.
        assertNotNull(CoroutineUtils.focusRestorer)
        val player = shadowOf(main).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The player gets the saved 42 000 ms; −1 would mean that no position was passed.
        assertEquals(42_000L, player.getLongExtra("positionMs", -1))
        // The link is handled once.
        assertNull(main.intent.getStringExtra("resume_stream_url"))

        // Maps F5, in the browse context, to a sync. dispatchKeyEvent returning true shows that
        // the activity consumed the key.
        GlobalContext.get().get<RemoteButtonStore>().setAction(RemoteButtonKey.BROWSE, KeyEvent.KEYCODE_F5, ButtonAction.SYNC)
        assertTrue(main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5)))
        assertEquals("Syncing…", ShadowToast.getTextOfLatestToast())
        // F6 is mapped to the series tab, which the content container then shows as a
        // VodBrowseFragment.
        GlobalContext.get().get<RemoteButtonStore>().setAction(RemoteButtonKey.BROWSE, KeyEvent.KEYCODE_F6, ButtonAction.TAB_SERIES)
        assertTrue(main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F6)))
        idle()
        val tabs = main.supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment
        assertTrue(tabs.childFragmentManager.findFragmentById(R.id.iptv_content_container) is VodBrowseFragment)
        // D-pad: OK on the Live TV tab (its key listener).
        assertTrue(await(main.window.decorView, "Live TV").dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        idle()
        assertTrue(tabs.childFragmentManager.findFragmentById(R.id.iptv_content_container) is LiveTvFragment)

        ctl.pause().stop().destroy()
        idle()
        // Destroying MainActivity clears the shared restorer, so it does not outlive the activity.
        assertNull(CoroutineUtils.focusRestorer)
    }

    /** Signed in with a source, MainActivity's profile button opens the settings panel; [row] is clicked and confirmed. */
    private fun confirmSettingsRow(row: String, auth: AuthRepository, email: String): String {
        // A local source, so MainActivity has something to push to the account's cloud.
        addSource()
        runBlocking { auth.register(email, "password123") }
        server.openMailedLink(email)
        // The mailed link has been opened, so the account counts as verified before MainActivity
        // starts.
        assertTrue(runBlocking { auth.checkVerified() })
        val uid = auth.userId()!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity's start pushes the source to the account's cloud.
        repeat(200) { if (server.documents("users/$uid/sources").isEmpty()) idle(1) }
        // Exactly one document, the source added above.
        assertEquals(1, server.documents("users/$uid/sources").size)
        (main.supportFragmentManager.findFragmentById(android.R.id.content) as IptvFragment).profileBtn.performClick()
        idle()
        // The settings panel is the latest dialog, a plain Dialog; the row's confirmation is an
        // AlertDialog on top of it.
        clickable(await(ShadowDialog.getLatestDialog().window!!.decorView, row)).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Both rows end the same way: signed out, Login started and the local sources emptied.
        assertFalse(auth.isSignedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        assertTrue(runBlocking { GlobalContext.get().get<DatabaseProvider>().observeSources().first() }.isEmpty())
        // The caller uses the user id to check what is left in the cloud.
        return uid
    }

    @Test
    fun settingsSignOutRemovesLocalDataAndOpensLogin() {
        val auth = GlobalContext.get().get<AuthRepository>()
        confirmSettingsRow("Sign Out", auth, "out@b.c")
        // Signing out keeps the account: the same credentials still sign in.
        assertTrue(runBlocking { auth.signIn("out@b.c", "password123") } !is AuthFailure)
    }

    @Test
    fun settingsDeleteAccountDeletesTheUser() {
        val auth = GlobalContext.get().get<AuthRepository>()
        val uid = confirmSettingsRow("Delete Account", auth, "gone@b.c")
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast())
        // After the deletion the account is gone, so sign-in fails and the user's cloud sources
        // are empty.
        assertTrue(runBlocking { auth.signIn("gone@b.c", "password123") } is AuthFailure)
        assertEquals(emptyList<String>(), server.documents("users/$uid/sources"))
    }
}
