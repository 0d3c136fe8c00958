package app.core

/** State of the background VOD sync. */
sealed class SyncState {
    object Idle : SyncState()

    /** Running; progress is 0..100 over all sources. */
    data class Syncing(val progress: Int) : SyncState()

    /** Finished; count is the number of titles the sources hold. */
    data class Done(val count: Int) : SyncState()

    /** Stopped on an error; [message] says why. */
    data class Error(val message: String) : SyncState()
}
