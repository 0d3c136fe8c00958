package tv.dorrorio.app.ui.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.DorroRioApp
import tv.dorrorio.app.data.model.iptv.IptvVod
import app.core.BrowseCategory
import app.core.IptvSyncService
import app.core.SyncServices
import app.core.wu0

class IptvViewModel(
    private val iptvRepository: SyncServices,
) : wu0() {

    class VodIndex(
        val sourceId: Long,
        val count: Int,
        val byNorm: Map<String, List<IndexRow>>,
    )

    class IndexRow(
        val streamId: String,
        val series: Boolean,
        val year: Int?,
    )

    @Volatile
    private var vodIndex: VodIndex? = null
    private val indexMutex = Mutex()

    private val _categoryRealCount = ConcurrentHashMap<String, Int>()

    // Loads the title index from the disk cache (keyed by source and item count) or builds it from the repository.
    private suspend fun ensureIndex(sourceId: Long): VodIndex = indexMutex.withLock {
        // Count is part of the cache key, so a changed catalogue size rebuilds the index; a failed
        // count falls back to 0.
        val currentCount = runCatching { (iptvRepository as IptvSyncService).vodCount(sourceId) }.getOrDefault(0)
        val cached = vodIndex
        if (cached != null && cached.sourceId == sourceId && cached.count == currentCount) {
            return cached
        }
        val t0 = SystemClock.elapsedRealtime()
        // The file name carries source and count, so stale files are never read; without a context
        // there is no disk read or write.
        val cacheFile = runCatching {
            val ctx: Context = GlobalContext.get().get()
            File(ctx.cacheDir, "title_index_${sourceId}_${currentCount}.tsv")
        }.getOrNull()
        val fromDisk = cacheFile?.takeIf { it.exists() }?.let { f ->
            withContext(Dispatchers.IO) { readTitleIndex(f) }
        }
        val byNorm = if (fromDisk != null) {
            fromDisk
        } else {
            val rows = runCatching {
                (iptvRepository as IptvSyncService).titleRows(sourceId)
            }.getOrDefault(emptyList())
            // Clamped worker count: 8 cores give 4 workers, 1 core gives 2.
            val workers = Runtime.getRuntime().availableProcessors().coerceIn(2, 4)
            val parts = coroutineScope { buildTitleParts(rows, workers) }
            val merged = HashMap<String, MutableList<IndexRow>>(rows.size * 2)
            // Several rows can share one normalized title, so each key collects a list rather than
            // replacing.
            parts.forEach { part ->
                part.forEach { (k, v) -> merged.getOrPut(k) { ArrayList(1) }.add(v) }
            }
            if (cacheFile != null) {
                withContext(Dispatchers.IO) {
                    writeTitleIndex(cacheFile, sourceId, merged)
                }
            }
            merged
        }
        val total = byNorm.values.sumOf { it.size }
        Log.i(
            "DorroRioPerf",
            "title index: $total titles in ${SystemClock.elapsedRealtime() - t0} ms ${if (fromDisk != null) "(disk)" else "(built)"}",
        )
        val idx = VodIndex(sourceId, currentCount, byNorm)
        vodIndex = idx
        return idx
    }

    private fun browseKey(kind: BrowseCategory, baseCategory: Boolean, categoryId: String?): String {
        val tail = categoryId ?: "all"
        // A null category gives, for a base category, "browse_<kind>_tv_all".
        return "browse_${kind.name}_${if (baseCategory) "tv" else "mv"}_$tail"
    }

    @Volatile
    private var _allCachedSnapshot: List<IptvVod>? = null

    @Volatile
    private var _allCachedVersion: Int = 0
    private fun bumpCacheVersion() { _allCachedVersion++; _allCachedSnapshot = null }

    private val categoriesPrefs: SharedPreferences by lazy {
        DorroRioApp.instance.getSharedPreferences("vod_categories_cache", Context.MODE_PRIVATE)
    }

    private fun cachedCategoriesAge(sourceId: Long): Long {
        val at = categoriesPrefs.getLong("src_${sourceId}_at", 0L)
        // A stored time of 0 means never saved, reported as infinitely old so any freshness check
        // fails.
        if (at == 0L) return Long.MAX_VALUE
        return System.currentTimeMillis() - at
    }

    /**
     * Never shows fewer than the recorded real count: count 40 with 55 recorded gives 55.
     */
    private fun displayTotalFor(categoryId: String, count: Int): Int =
        maxOf(count, _categoryRealCount[categoryId] ?: 0)
}
