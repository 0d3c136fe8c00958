/*
 * Tests the parental controls through AppHost, against the server whose URL comes from the
 * stub.url system property. Each test saves and syncs an Xtream source, launches the app and waits
 * until a channel shows. It then steers Settings > Parental controls by clicking text and typing
 * PINs into dialogs. The checks look at toasts, at the ParentalControl store from Koin and at what
 * Live TV and the Movies tab list. pick and awaitScreen poll in 200 ms steps, because dialog lists
 * fill on background threads.
 */
package app.core

import android.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.dorrorio.app.AppHost
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/**
 * Settings > Parental controls from the start command on the stand-in server: the PIN
 * (set, changed, removed; typed twice; a wrong one refused), hidden and adult categories, and
 * "Show hidden for now" / "Hide again", with Live TV and the Movies tab following.
 */
class ParentalControlTest : AppHost() {
    private val base get() = System.getProperty("stub.url")!!
    /**
     * This is a getter, so each use looks up the instance in the Koin context that is current
     * then.
     */
    private val parental get() = GlobalContext.get().get<ParentalControl>()

    /** Picks the row starting with [label] of the list in the topmost dialog, once the list has it. */
    private fun pick(label: String) {
        // The row is set inside the polling lambda, so the index found there is still known for
        // the click.
        var row = -1
        awaitScreen("the row $label") {
            val list = (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView
            // A dialog with no list, or no adapter yet, counts as not ready; matching by prefix
            // finds rows whose label ends in changing text.
            row = if (list?.adapter == null) -1 else (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it).toString().startsWith(label) } ?: -1
            row >= 0
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, row, row.toLong())
        steps("wait 300")
    }

    /** Lets the app run in short steps until [done] holds (lists load on background threads), 15 s at most. */
    private fun awaitScreen(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            // The deadline is checked before each wait, so a timeout fails with the current screen
            // in the message.
            assertTrue("timed out waiting for $what\n$screen", System.currentTimeMillis() < end)
            steps("wait 200")
        }
    }

    /** Types [pin] into the topmost PIN prompt and presses OK. */
    private fun pin(pin: String) {
        (ShadowDialog.getLatestDialog().currentFocus as android.widget.EditText).text.append(pin)
        steps("click OK", "wait 300")
    }

    private fun menu(item: String) {
        steps("click P", "click Parental controls")
        pick(item)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun start() {
        // The cast gives access to saveSource, which returns the id of the new row.
        val sources = GlobalContext.get().get<DatabaseProvider>() as IptvSourceRepository
        val source = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
        // The sync runs before launch, so Live TV has channels when it first shows.
        runBlocking { (GlobalContext.get().get<SyncServices>() as IptvSyncService).syncSource(source.copy(id = sources.saveSource(source))) }
        launchApp(null)
        steps("until World News 24")
    }

    @Test
    fun pinIsTypedTwiceStoredSaltedChangedAndRemoved() {
        start()
        menu("Set a PIN")
        pin("123456789")
        // The second entry confirms the first; "123456789" and "1234" differ, so nothing is
        // stored.
        pin("1234")
        assertEquals("PINs didn't match", toast())
        assertFalse(parental.hasPin())
        menu("Set a PIN")
        pin("123456789")
        pin("12345678")
        assertEquals("PIN set", toast())
        // The PIN is stored as "salt:hash"; hashing "12345678" again with that salt must give the
        // same hash, so the plain PIN is not what is kept.
        val (salt, hash) = parental.getPrefs().getString("pin", null)!!.split(":")
        assertEquals(ParentalControl.hashKey(salt, "12345678"), hash)

        menu("Change PIN")
        pin("0000")
        assertEquals("Wrong PIN", toast())
        menu("Change PIN")
        // Changing the PIN asks for the old one first and then for the new one twice.
        pin("12345678")
        pin("2468")
        pin("2468")
        assertEquals("PIN set", toast())
        menu("Remove PIN")
        pin("2468")
        assertEquals("PIN removed", toast())
        assertFalse(parental.hasPin())
    }

    @Test
    fun hiddenCategoriesLeaveLiveTvAndMoviesUntilShownForNow() {
        start()
        menu("Set a PIN")
        pin("2468")
        pin("2468")
        menu("Choose categories to hide")
        pin("2468")
        pick("Sports")
        pick("Comedy")
        steps("click Save")
        assertEquals("Saved", toast())
        steps("key BACK")
        awaitScreen("Live TV without Sports") { screen.contains("World News 24") && !screen.contains("Sport Arena HD") }
        // PROG_GREEN leads to the Movies tab here, which is awaited through a film outside the
        // hidden category.
        steps("key PROG_GREEN")
        awaitScreen("Movies without Comedy") { screen.contains("The Last Heist") }
        assertFalse(screen, screen.contains("Laugh Track"))
        menu("Show hidden categories for now")
        pin("2468")
        // Showing hidden categories lasts until the app restarts, as the toast says; "Hide them
        // again" ends it sooner.
        assertEquals("Shown until you restart the app", toast())
        awaitScreen("Comedy shown") { screen.contains("Laugh Track") }
        menu("Hide them again")
        assertEquals("Hidden again", toast())
        awaitScreen("Comedy hidden again") { !screen.contains("Laugh Track") }
    }

    @Test
    fun adultCategoriesHideAtOnceAndShowAgainOnlyWithThePin() {
        start()
        menu("Set a PIN")
        pin("2468")
        pin("2468")
        // The label shows the current state: turning hiding on from OFF needs no PIN, while
        // turning it off asks for the PIN.
        menu("Hide adult categories:  OFF")
        assertEquals("Adult categories hidden", toast())
        // isBlocked is asked by category name: the adult category is blocked and an ordinary one
        // is not.
        assertTrue(parental.isBlocked("XXX Adult 18+") && !parental.isBlocked("Sussex News"))
        menu("Hide adult categories:  ON")
        assertTrue(screen, screen.contains("PIN to show adult categories"))
        pin("1111")
        assertEquals("Wrong PIN", toast())
        assertTrue(parental.isBlocked("XXX Adult 18+"))
        menu("Hide adult categories:  ON")
        pin("2468")
        assertEquals("Adult categories are shown", toast())
        assertFalse(parental.isBlocked("XXX Adult 18+"))
    }
}
