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
    callback: PageCallback,
    repository: IptvCatalogRepository,
): suspend CoroutineScope.() -> List<*> = {
    (2..lastPage).map { page ->
        async { repository.fetchPage(page, primary, secondary, source, callback) }
    }.awaitAll()
}
