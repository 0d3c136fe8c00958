/*
 * Starts one CategoryPageFetch per category and page key pair, all at once in the given scope,
 * then waits for every one; awaitAll fails with the first exception, and no pages give an empty
 * list.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import tv.dorrorio.app.data.model.iptv.IptvSource

class ParallelCategorySync(
    val pages: List<Pair<String, String>>,
    val manager: SyncManager,
    val source: IptvSource,
    val throttle: PortalThrottle
) : suspend (CoroutineScope) -> List<Unit> {

    override suspend fun invoke(scope: CoroutineScope): List<Unit> {
        return pages
            .map { (categoryId, pageKey) ->
                scope.async(block = CategoryPageFetch(manager, source, categoryId, pageKey, throttle))
            }
            .awaitAll()
    }
}
