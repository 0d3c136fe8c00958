package tv.dorrorio.app.ui.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.core.JsBridge
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The trailer screen: the page it loads for a key, OK/left/right/Back through the page's
 * functions, the player's events through the "Android" bridge, the 15 s move to the next key and the
 * hand-off to another app when no key plays. The web view runs no scripts here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrailerActivityTest {
    private fun open(vararg keys: String): TrailerActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(TrailerActivity::class.java,
            Intent(app, TrailerActivity::class.java).putExtra("keys", arrayOf(*keys))).setup().get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun press(a: TrailerActivity, code: Int): String? {
        assertTrue(a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)))
        return shadowOf(a.webView).lastEvaluatedJavascript
    }

    private fun bridge(a: TrailerActivity) = shadowOf(a.webView).getJavascriptInterface("Android") as JsBridge

    @Test
    fun playsTheFirstKeyAndOkLeftRightAndBackWork() {
        val a = open("lHst0Trl001", "lHst0Tsr002")
        val page = shadowOf(a.webView).lastLoadDataWithBaseURL
        assertEquals("https://trailers.example", page.baseUrl)
        assertTrue(page.data.contains("<script src=\"https://www.youtube.com/iframe_api\"></script>"))
        assertTrue(page.data.contains("videoId:'lHst0Trl001'"))
        // The player reports "playing": the spinner goes and no timeout moves on later.
        bridge(a).onState(1)
        idle(100)
        assertEquals(View.GONE, a.spinner!!.visibility)
        assertEquals("toggle()", press(a, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(View.VISIBLE, a.hint!!.visibility)
        assertEquals("seek(-10)", press(a, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals("seek(10)", press(a, KeyEvent.KEYCODE_DPAD_RIGHT))
        idle(20_000)
        assertEquals(View.GONE, a.hint!!.visibility)
        assertTrue(shadowOf(a.webView).lastLoadDataWithBaseURL.data.contains("videoId:'lHst0Trl001'"))
        assertFalse(a.isFinishing)
        press(a, KeyEvent.KEYCODE_BACK)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aKeyThatDoesNotStartIn15sGivesWayToTheNextAndThenToAnotherApp() {
        val a = open("lHst0Trl001", "lHst0Tsr002")
        idle(14_000)
        assertTrue(shadowOf(a.webView).lastLoadDataWithBaseURL.data.contains("videoId:'lHst0Trl001'"))
        idle(1_500)
        assertTrue(shadowOf(a.webView).lastLoadDataWithBaseURL.data.contains("videoId:'lHst0Tsr002'"))
        // The last key fails too (embedding not allowed): the first key goes to another app.
        bridge(a).onError(150)
        idle(100)
        assertEquals("Opening the trailer in another app…", ShadowToast.getTextOfLatestToast())
        assertEquals("vnd.youtube:lHst0Trl001", shadowOf(a).nextStartedActivity.dataString)
        assertTrue(a.isFinishing)
    }
}
