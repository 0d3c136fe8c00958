/*
 * Runs one non-forced SyncManager.syncAll, logs the seconds elapsed since startTime, and on
 * failure reports the error and puts SyncState.Error into the manager's shared state.
 */
package app.core

import java.util.concurrent.CancellationException

internal class FullSyncJob(
    private val syncManager: SyncManager,
    private val startTime: Long,
) {
    suspend fun run() {
        try {
            syncManager.syncAll(force = false)
            val elapsed = (System.currentTimeMillis() - startTime) / 1000.0
            SyncManager.log("SyncManager: ✓ full sync done in ${"%.1f".format(elapsed)}s")
        } catch (e: CancellationException) {
            // Rethrown so that cancellation propagates instead of becoming an Error state.
            throw e
        } catch (e: Exception) {
            ErrorLog.report(e, "SyncManager: top-level failure")
            syncManager._syncState.value = SyncState.Error(e.message ?: "Sync failed")
        }
    }
}
