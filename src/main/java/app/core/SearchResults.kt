package app.core

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType
import tv.dorrorio.app.ui.viewmodel.IptvViewModel
import java.text.DateFormat
import java.util.Date
import kotlin.coroutines.Continuation

/** Section headers take the whole row of the five-column search grid. */
class ResultsSpanSizeLookup(private val fragment: SearchFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val item = fragment.resultsAdapter.items.getOrNull(position)
        return if (item is HeaderItem) 5 else 1
    }
}

/**
 * The overlay's search: channels, programmes and VOD of the query at once, then the four lists
 * and the grid are rebuilt. A short pause first lets fast typing cancel it (the watcher cancels
 * the previous job on each change).
 */
class VodCatalogLoader(
    private val fragment: SearchFragment,
    private val query: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(250L)
        val vm = fragment.viewModel
        val channels = scope.async { orEmpty { vm.searchChannelsNow(query) } }
        val programs = scope.async { orEmpty { vm.searchPrograms(query) } }
        val vods = scope.async { orEmpty { vm.searchVod(query, 300) } }
        val now = System.currentTimeMillis()
        fragment.liveChannels = channels.await().take(100)
        // "On TV": programmes running now come first, then the next ones to start.
        fragment.onTvPrograms = programs.await()
            .filter { it.first.endTime > now }
            .sortedBy { if (it.first.startTime <= now) 0L else it.first.startTime }
            .take(60)
        val found = vods.await()
        fragment.movies = found.filter { it.type != VodType.SERIES }
        fragment.series = found.filter { it.type == VodType.SERIES }
        fragment.updateTabCounts()
        fragment.updateResults()
    }

    /** A section whose search fails (its source unreachable) shows no hits; the others still do. */
    private suspend fun <T> orEmpty(search: suspend () -> List<T>): List<T> = try {
        search()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLog.logger.warn(e, "search \"$query\" failed")
        emptyList()
    }
}

/**
 * The search overlay's callbacks: 0 can the grid row at a position take focus (not a header),
 * 1 a movie or series was picked (its detail opens on its tab), 2 a channel was picked (it plays).
 */
class SearchFragmentCallback(private val fragment: SearchFragment, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> return fragment.resultsAdapter.items.getOrNull(arg as Int) !is HeaderItem
            1 -> {
                val vod = arg as IptvVod
                val vm = fragment.viewModel
                if (vod.type == VodType.SERIES) vm.requestOpenSeriesDetail(vod) else vm.requestOpenMovieDetail(vod)
                vm.requestTabSwitch(if (vod.type == VodType.SERIES) 2 else 1)
                fragment.closeSearch(false)
            }
            else -> fragment.playChannel(arg as IptvChannel)
        }
        return Unit
    }
}

/** Kind 2: a programme row was picked; its channel plays (the programme is on now or next). */
class FragmentCallback(private val fragment: SearchFragment, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(program: Any?, channel: Any?): Any? {
        fragment.playChannel(channel as IptvChannel)
        return Unit
    }
}

/** Kind 10: a section tab toggles its section on or off. */
class IndexedClickListener(private val kind: Int, private val fragment: SearchFragment, private val section: Section) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.enabledSections.remove(section)) fragment.enabledSections.add(section)
        fragment.updateTabCounts()
        fragment.updateResults()
    }
}

/** Kind 3: a section tab is restyled when focus comes or goes. */
class IndexedFocusListener(private val kind: Int, private val fragment: SearchFragment, private val section: Section) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        fragment.styleTab(section)
    }
}

/** Kind 12: Up from the grid's top row goes to the selected section tab (else the first one). */
class IndexedCallback(private val fragment: SearchFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val tab = fragment.tabViews.entries.firstOrNull { fragment.enabledSections.contains(it.key) }?.value
            ?: fragment.tabViews.values.firstOrNull()
        tab?.requestFocus()
        return Unit
    }
}

/** D-pad in the overlay: 0 the search field (Down to the tabs), 1 a section tab (Up to the field, Down to the results). */
class SearchKeyListener(private val fragment: SearchFragment, private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        if (kind == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
                return IndexedCallback(fragment, 12).invoke() != null
            }
            return false
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> fragment.searchField.requestFocus()
            KeyEvent.KEYCODE_DPAD_DOWN ->
                fragment.resultsGrid.visibility == View.VISIBLE && fragment.resultsGrid.requestFocus(View.FOCUS_DOWN)
            else -> false
        }
    }
}

/** Kind 1: the overlay's ✕ closes it. */
class ViewClickAction(private val fragment: SearchFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.closeSearch(true)
    }
}

/** Once the overlay is laid out, the search field takes focus and the keyboard opens. */
class SearchFieldFocusTask(private val fragment: SearchFragment, private val context: Context) : Runnable {
    override fun run() {
        val field = fragment.searchField ?: return
        field.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }
}
