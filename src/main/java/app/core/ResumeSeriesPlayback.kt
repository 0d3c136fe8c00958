/*
 * Reopens the player for a saved watch entry found by stream URL on the IO dispatcher, starting at
 * its saved position; series entries with an episode id also pass a resume queue.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.ui.player.PlayerActivity

// MainActivity.resumeStreamFromIntent launches it in its lifecycle scope for a resume link.
class ResumeSeriesPlayback(private val activity: MainActivity, private val query: String) : suspend (CoroutineScope) -> Unit {

    /**
     * The continuation argument is ignored.
     */
    constructor(activity: MainActivity, query: String, completion: Continuation<*>?) : this(activity, query)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val entry = try {
            val repository = activity.sessionState.value
            withContext(Dispatchers.IO) { repository.getWatchEntryByStreamUrl(query) }
        } catch (_: Throwable) { null } ?: return
        val queue = if (entry.vodType == "series" && entry.episodeId.isNotEmpty()) {
            try {
                (activity.iptvViewModel.value).resumeQueueFor(entry.episodeId)
            } catch (_: Throwable) { null }
        } else null
        // Without a queue the player gets an empty list and an empty string.
        PlayerActivity.openPlayer(
            activity,
            entry.streamUrl, entry.name, entry.coverUrl, entry.magPortalUrl, entry.magMac,
            entry.vodType, entry.positionMs, entry.episodeId,
            queue?.second ?: emptyList(),
            queue?.first ?: ""
        )
    }
}
