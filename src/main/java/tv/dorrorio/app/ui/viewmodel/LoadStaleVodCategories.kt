package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Checks whether the stored VOD category IDs of [source] are all identical.
 * If so, the cached rows are stale and get cleared; otherwise [_vodCacheReady]
 * is signalled. Nothing happens when the source has no cached categories.
 */
internal suspend fun IptvViewModel.loadStaleVodCategories(source: IptvSource) {
    val repo = iptvRepository
    val id = source.id
    val hasRows = withContext(Dispatchers.IO) { repo.hasCachedVodCategories(id) }
    if (!hasRows) return
    val stored = withContext(Dispatchers.IO) { repo.loadCachedVodCategoryIds(id) }
    // all() on an empty list is true without calling first(), so an empty result can't throw here.
    val allIdsIdentical = stored.all { it == stored.first() }
    // Needs more than one ID: a single category is kept. For example, IDs [7, 7, 7] are cleared,
    // while [7] or [7, 8] signal ready.
    if (stored.size > 1 && allIdsIdentical) {
        AppLog.e("IptvViewModel: stale DB detected \u2014 clearing for " + source.name)
        // After clearing, _vodCacheReady is left unsignalled.
        withContext(Dispatchers.IO) { repo.clearVodCategories(id) }
    } else {
        _vodCacheReady.tryEmit(Unit)
    }
}
