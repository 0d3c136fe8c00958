package app.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/** The shown texts under [v], depth first. */
fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
    if (v.visibility != View.VISIBLE) return out
    if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
    if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    return out
}

/** The first TextView under [v] that shows exactly [text]. */
fun find(v: View, text: String): TextView? {
    if (v is TextView && v.text.toString() == text) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
    return null
}

/** The first text field under [v]. */
fun findEdit(v: View): EditText? {
    if (v is EditText) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) findEdit(v.getChildAt(i))?.let { return it }
    return null
}

/**
 * Runs [check] until it passes, idling the main looper (and laying [root] out) between tries: for what
 * work on another thread (Room, HTTP, ExoPlayer) brings. Gives up after 15 s with the last failure.
 */
fun <T> eventually(root: View? = null, check: () -> T): T {
    val deadline = System.currentTimeMillis() + 15_000
    while (true) {
        if (root != null) layOut(root)
        try {
            return check()
        } catch (e: Throwable) {
            if (e is Error && e !is AssertionError || System.currentTimeMillis() > deadline) throw e
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

private fun layOut(root: View) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1920, 1080)
}

/** Lets the coroutines (Room, the view model) and the main looper run for a while, then lays [root] out on a 1080p screen. */
fun settle(root: View, ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
    }
    layOut(root)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Saves the stand-in at [base] as an Xtream source (demo/demo) and syncs it, as source setup does. */
fun saveAndSyncXtream(base: String) {
    val sources = GlobalContext.get().get<DatabaseProvider>() as IptvSourceRepository
    val source = IptvSource(name = "Xtream", type = IptvSourceType.XTREAM_CODES, serverUrl = base.removePrefix("http://"), username = "demo", password = "demo")
    runBlocking {
        val saved = source.copy(id = sources.saveSource(source))
        (GlobalContext.get().get<SyncServices>() as IptvSyncService).syncSource(saved)
    }
}
