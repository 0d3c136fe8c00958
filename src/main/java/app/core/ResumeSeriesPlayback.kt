package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.MainActivity

class ResumeSeriesPlayback(private val activity: MainActivity, private val query: String) {
    suspend fun run() {
        // Any failure reading history, including a repository of another type, returns without
        // opening the player.
        val entry = try {
            val repository = activity.sessionState.value as WatchHistoryRepositoryImpl
            withContext(Dispatchers.IO) { repository.findEntry(query) }
        } catch (_: Throwable) { null } ?: return
        // Only series entries with an episode id get a resume queue; otherwise the player gets an
        // empty list and empty string.
        val queue = if (entry.vodType == "series" && entry.episodeId.isNotEmpty()) {
            try {
                (activity.iptvViewModel.value).resumeQueueFor(entry.episodeId)
            } catch (_: Throwable) { null }
        } else null
        ParcelWriter.openPlayer(
            activity,
            entry.streamUrl, entry.name, entry.coverUrl, entry.magPortalUrl, entry.magMac,
            entry.vodType, entry.positionMs, entry.episodeId,
            queue?.second ?: emptyList(),
            queue?.first ?: ""
        )
    }
}
