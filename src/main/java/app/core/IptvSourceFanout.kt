package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Fetches pages 2..[lastPage] of [source] concurrently and waits for all of them.
 */
internal fun fetchRemainingPages(
    lastPage: Int,
    primary: String,
    secondary: String,
    source: IptvSource,
    callback: PortalThrottle,
    repository: SyncManager,
): suspend CoroutineScope.() -> List<*> = {
    (2..lastPage).map { page ->
        async { repository.fetchPage(source, primary, secondary, page, callback) }
    }.awaitAll()
}
