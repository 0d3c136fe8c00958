package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.SyncServices
import app.core.fetchVodPage
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil

class IptvViewModel(
    private val iptvRepository: SyncServices
) : ViewModel() {


    // ══════════════════════════════════════════════════════════════════════
    //  STATE — VOD
    // ══════════════════════════════════════════════════════════════════════

    private val _vodItems     = MutableStateFlow<List<IptvVod>>(emptyList())
    private val _vodLoading   = MutableStateFlow(false)
    private val _vodTotalItems = MutableStateFlow(0)
    private val _vodBackgroundLoading = MutableStateFlow(false)

    // Per-category VOD cache
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()
    private val _vodCacheLoaded = mutableSetOf<String>()
    @Volatile
    private var _vodCurrentCategory: String? = null

    private suspend fun loadCategoryFull(
        source: IptvSource,
        categoryId: String,
        categoryName: String
    ) {
        try {
            // Step 1: Fetch page 1 with 20s timeout
            val firstPage = withTimeoutOrNull(20_000L) {
                fetchVodPage(
                    iptvRepository, source, categoryId, categoryName, 1
                )
            }

            if (firstPage == null) {
                AppLog.warn(
                    "loadCategoryFull($categoryName): page 1 timed out after 20s"
                )
                _vodLoading.value = false
                _vodBackgroundLoading.value = false
                return
            }

            val cached = mutableListOf<IptvVod>()
            cached.addAll(firstPage.items)
            // Store a copy, so later addAll calls on the working list do not change the cached
            // value.
            _vodCache[categoryId] = cached.toList()
            bumpCacheVersion()

            if (_vodCurrentCategory == categoryId) {
                _vodItems.value = cached.toList()
                _vodTotalItems.value = firstPage.totalItems
            }
            _vodLoading.value = false

            // Without pagination info there is nothing more to load in the background.
            if (!firstPage.paginated || firstPage.totalItems <= 0 || firstPage.maxPageItems <= 0) {
                _vodCacheLoaded.add(categoryId)
                _vodBackgroundLoading.value = false
                return
            }

            // For example, 95 items at 20 per page gives ceil(4.75) = 5 pages.
            val totalPages = ceil(
                firstPage.totalItems.toDouble() / firstPage.maxPageItems
            ).toInt()
            AppLog.debug(
                "IptvViewModel: Loading ${categoryName}: totalItems=${firstPage.totalItems} " +
                        "maxPageItems=${firstPage.maxPageItems} totalPages=$totalPages"
            )

            if (totalPages <= 1) {
                _vodCacheLoaded.add(categoryId)
                _vodBackgroundLoading.value = false
                return
            }

            // Step 2: Fetch pages 2..totalPages in parallel, at most 4 at a time.
            _vodBackgroundLoading.value = true

            // Pages that fail are skipped; the category is then not marked as fully loaded.
            var anyPageFailed = false
            // Pages go in groups of four, and each group is fully awaited before the next starts.
            // For 10 pages that is [2..5], [6..9], [10].
            for (batch in (2..totalPages).asSequence().chunked(4)) {
                val jobs = batch.map { page ->
                    viewModelScope.async {
                        fetchVodPage(
                            iptvRepository, source, categoryId, categoryName, page
                        )
                    }
                }

                for (job in jobs) {
                    val pageResult = try {
                        // A failed page throws here and is skipped, so the remaining pages in the
                        // batch are still awaited.
                        job.await()
                    } catch (e: Exception) {
                        anyPageFailed = true
                        continue
                    }
                    if (pageResult.items.isNotEmpty()) {
                        synchronized(cached) {
                            cached.addAll(pageResult.items)
                        }
                        // Take the snapshot under the same lock as the append, so readers never
                        // see a list that is mid-update.
                        val snapshot = synchronized(cached) {
                            cached.toList()
                        }
                        _vodCache[categoryId] = snapshot
                        bumpCacheVersion()
                        // The cache is always updated, but the UI is updated only if the user is
                        // still on this category.
                        if (_vodCurrentCategory == categoryId) {
                            _vodItems.value = snapshot
                            // The total always comes from page 1, even while the cached list is
                            // still short of it.
                            _vodTotalItems.value = firstPage.totalItems
                        }
                    }
                }
            }

            if (!anyPageFailed) {
                _vodCacheLoaded.add(categoryId)
            }
            _vodBackgroundLoading.value =
                if (_vodCurrentCategory == categoryId) false else _vodBackgroundLoading.value
            AppLog.debug(
                "IptvViewModel: $categoryName fully loaded — ${cached.size}/${firstPage.totalItems} items"
            )

            // The "*" category stays in memory only and is never written to the repository.
            if (categoryId == "*") {
                return
            }

            val toSave = synchronized(cached) {
                cached.toList()
            }
            try {
                iptvRepository.saveCategoryVods(source.id, categoryName, toSave)
                AppLog.debug("IptvViewModel: $categoryName saved ${toSave.size} items to DB")
            } catch (e: Exception) {
                // A failed save is only logged; the in-memory cache and the loaded mark are kept.
                AppLog.error(e, "IptvViewModel: $categoryName DB save failed")
            }
        } catch (e: Exception) {
            AppLog.error(e, "IptvViewModel: loadCategoryFull failed for $categoryId")
            _vodLoading.value = false
            _vodBackgroundLoading.value = false
        }
    }

}
