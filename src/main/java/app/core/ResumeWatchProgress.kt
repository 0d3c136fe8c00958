package app.core

import tv.dorrorio.app.data.repository.WatchEntry

private suspend fun VodBrowseFragment.resumeWatchProgress(entry: WatchEntry) {
    // Any failure loading the resume queue is treated as no queue. The entry is still saved, with
    // an empty item list and label.
    val queue: CacheEntry? = try {
        viewModel.resumeQueueFor(entry.episodeId)
    } catch (_: Throwable) {
        null
    }
    watchStore().add(
        entry.streamUrl, entry.name, entry.coverUrl, entry.magPortalUrl, entry.magMac,
        entry.vodType, entry.positionMs, entry.episodeId,
        queue?.items ?: emptyList(),
        queue?.label ?: ""
    )
}
