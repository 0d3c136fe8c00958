package app.core

import kotlinx.coroutines.CancellationException
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * SyncRefreshTask — refreshes a single playlist of a source.
 * Failures other than cancellation are logged and do not propagate.
 */
class SyncRefreshTask(
    private val syncManager: SyncManager,
    private val source: IptvSource,
    private val playlistUrl: String,
    private val playlistName: String,
    private val options: PortalThrottle,
) {

    suspend fun run() {
        try {
            // CancellationException must be caught before Exception, which it extends; rethrowing
            // it keeps coroutine cancellation working instead of logging it as a failed refresh.
            syncManager.syncCategory(source, playlistUrl, playlistName, options)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SyncManager.log("SyncManager: WARN refresh $playlistName failed: ${e.message}")
        }
    }
}
