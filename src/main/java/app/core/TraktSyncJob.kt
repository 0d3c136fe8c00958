package app.core

class TraktSyncJob(
    private val sync: TraktSync
) {
    
    /**
     * Runs sync for the given scope; its exceptions reach the caller.
     */
    suspend fun execute(scope: SyncScope) {
        sync.sync(scope)
    }
    
}
