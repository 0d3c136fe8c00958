package app.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import tv.dorrorio.app.data.model.iptv.IptvSource

// Fetches pages 1 and 2 concurrently and stores their distinct VODs; when nothing was found and every
// page answered, the source and type are marked empty. Cancellation is rethrown, other errors are logged.
class SourceSeeder(
    private val syncManager: SyncManager,
    private val source: IptvSource,
    private val type: String,
    private val keyword: String,
    private val config: PortalThrottle,
) {
    suspend fun CoroutineScope.seed() {
        val kind = type
        try {
            // If either page throws, awaitAll throws too and the catch below handles it.
            val pages = (1..2).map { p ->
                async { syncManager.fetchPage(source, kind, keyword, p, config) }
            }.awaitAll()
            val found = pages.filterNotNull().flatMap { it.items }
            when {
                found.isNotEmpty() -> (syncManager.vodRepository as IptvSyncService)
                    .saveVods(found.distinctBy { it.streamId })
                // The empty marker is written only when both pages answered and neither had items.
                pages.any { it == null } -> Unit // a page came back null: no empty marker
                else -> syncManager.syncPrefs.edit()
                    .putLong("empty|${source.id}|$kind", System.currentTimeMillis()).apply()
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope stops the seed instead of being logged as a
            // failure.
            throw e
        } catch (e: Exception) {
            SyncManager.log("SyncManager: WARN seed $kind failed: ${e.message}")
        }
    }
}
