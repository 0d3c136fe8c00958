package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * The stored-category check of SyncVerificationJob: every category in [categoryIds] is checked with
 * SyncManager.syncCategory at once, [throttle] limiting how many portal requests run. The name is
 * the one the source listed in this pass, else the id.
 */
class CategoryCheckTask(
    val categoryIds: ArrayList<String>,
    val manager: SyncManager,
    val source: IptvSource,
    val throttle: PortalThrottle
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val names = manager.categoriesSeeded.value?.takeIf { it.sourceId == source.id }?.categories ?: emptyMap()
        for (categoryId in categoryIds) {
            scope.launch { manager.syncCategory(source, categoryId, names[categoryId] ?: categoryId, throttle) }
        }
    }
}
