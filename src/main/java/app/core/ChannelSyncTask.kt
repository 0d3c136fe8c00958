/*
 * Syncs one source's channels and reports progress through SyncManager state. It sets the Syncing
 * state, runs the channel sync, and on success deletes stale entries and adds the changed rows to
 * the shared counter. EPG sync starts only when progress is shown.
 */
package app.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.model.iptv.IptvSource
import java.util.concurrent.atomic.AtomicInteger

suspend fun SyncManager.runChannelSync(
    source: IptvSource,
    index: Int,
    counter: AtomicInteger,
    showProgress: Boolean,
) {
    _syncState.value = SyncState.Syncing(index)

    val start = System.currentTimeMillis()
    val result = runCatching { (vodRepository as IptvSyncService).syncChannels(source) }
    // Cancellation is rethrown so a cancelled coroutine stops instead of being logged as a failed
    // sync.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) throw error
        AppLog.e(error, "SyncManager: ${source.name} channel sync failed")
    }

    val syncResult = result.getOrNull()
    if (syncResult?.isSuccess == true) {
        (vodRepository as IptvSyncService).deleteStaleEntries(source.id)
        // The counter is shared across sources, so it is added to atomically; for example, 5 added
        // plus 3 updated adds 8.
        counter.addAndGet(syncResult.added + syncResult.updated)
        if (showProgress) {
            trackJob(syncScope.launch { vodRepository.syncEpg(source) })
        }
    }

    // A non-null result that failed still shows its added count; only a thrown error shows
    // "failed".
    val detail = syncResult?.added ?: "failed"
    val elapsed = System.currentTimeMillis() - start
    SyncManager.log("SyncManager: ${source.name} channels done in ${elapsed}ms ($detail)")
}
