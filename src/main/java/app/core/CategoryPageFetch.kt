package app.core

import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.data.model.iptv.IptvSource

/** Re-pages one category in full (the deep pass of SyncVerificationJob). */
class CategoryPageFetch(
    val manager: SyncManager,
    val source: IptvSource,
    val categoryId: String,
    val categoryName: String,
    val throttle: PortalThrottle
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.syncCategoryFull(source, categoryId, categoryName, null, throttle)
    }
}
