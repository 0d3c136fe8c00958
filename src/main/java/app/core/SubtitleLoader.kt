/*
 * Finds subtitles for the title playing in PlayerActivity and lets the user pick one. The function
 * parses the channel title and may resolve a TMDB id. It then searches the subtitle repository on
 * the IO dispatcher. An error or empty result produces a toast; otherwise a dialog lists up to 30
 * tracks. The class wraps this call as a coroutine block for callers that pass a scope and a
 * continuation.
 */
package app.core

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.R
import tv.dorrorio.app.ui.player.PlayerActivity

internal suspend fun SubtitleLoader(activity: PlayerActivity, itemId: String) {
    val info = TitleParser.parse(activity.channelTitle)
    val asSeries = activity.vodType == "series"
    // The TMDB lookup runs only when an API key is present. An id of 0 counts as no match.
    val tmdbHit = if (activity.tmdbLazy.value.hasApiKey()) {
        activity.tmdbLazy.value.search(activity.channelTitle, isTv = asSeries)
            ?.tmdbId?.takeIf { it != 0 }
    } else null

    val repository = activity.subtitleRepository
    // Only the search runs on IO. Toasts and the dialog run back on the caller's context.
    val result = withContext(Dispatchers.IO) {
        repository.search(itemId, info.title, tmdbHit, asSeries, info.year)
    }

    val tracks = when (result) {
        is SearchError -> {
            Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show()
            return
        }
        is SubtitleResults -> result.items
    }
    if (tracks.isEmpty()) {
        Toast.makeText(activity, "No subtitles found for this title.", Toast.LENGTH_LONG).show()
        return
    }

    // The list is capped at 30. Each row shows the name cut to 60 characters, the language code,
    // the download count and an HI marker.
    val top = tracks.take(30)
    android.app.AlertDialog.Builder(activity, R.style.DorroRioDialog)
        .setTitle("Subtitles — ${info.title}")
        .setItems(top.map { track ->
            val hi = if (track.hearingImpaired) "  ·  HI" else ""
            "${track.name.take(60)}  ·  ${track.languageCode.uppercase()}  ·  ↓${track.downloads}$hi"
        }.toTypedArray()) { _, idx ->
            SubtitleOverlay.setTracks(top, itemId, activity.openSubtitles)
            // The overlay receives all listed tracks, then the chosen one loads by its file id.
            activity.loadSubtitle("[SUB]${top[idx].fileId}.srt", resume = true, saveProgress = false)
        }
        .show()
}

/**
 * The block the subtitle-language dialog launches (DialogClickListener case 4): runs the search
 * above for [language] on the activity.
 */
class SubtitleLoader(
    private val activity: PlayerActivity,
    private val language: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Starts the block on this thread and returns its result, or the suspension marker if it
     * suspends. The scope is not used.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { SubtitleLoader(activity, language) }.startCoroutineUninterceptedOrReturn(continuation)
}
