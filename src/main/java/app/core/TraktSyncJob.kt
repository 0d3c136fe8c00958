package app.core

import kotlinx.coroutines.CoroutineScope

class TraktSyncJob(
    private val sync: TrackerSyncManager
) {
    
    /**
     * Sends the queued finished titles to the linked trackers; its exceptions reach the caller.
     */
    suspend fun execute(scope: CoroutineScope) {
        TrackerSyncManager.processQueue(sync)
    }
    
}
