package tv.dorrorio.app.ui.viewmodel

/** UI state for the sync flow. */
sealed class SyncState {
    object Idle : SyncState()
    object Syncing : SyncState()
    /**
     * Success carries separate channel and vod counts.
     */
    data class Success(val channels: Int, val vod: Int) : SyncState()
    data class Error(val message: String) : SyncState()
}
