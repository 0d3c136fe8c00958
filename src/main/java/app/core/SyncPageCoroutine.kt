/*
 * Fetches one page through fetchPageWithRetry and turns any ordinary exception into a logged
 * warning and a null page.
 */
package app.core

import java.util.concurrent.CancellationException
import tv.dorrorio.app.data.model.iptv.IptvSource

private suspend fun syncPageCoroutine(
    syncManager: SyncManager,
    source: IptvSource,
    sourceId: String,
    progress: String,
    page: Int,
): VodPage? {
    return try {
        syncManager.fetchPageWithRetry(source, sourceId, progress, page)
    } catch (t: CancellationException) {
        throw t
    } catch (t: Exception) {
        SyncManager.log("SyncManager: WARN page $page of $progress failed: ${t.message}")
        null
    }
}
