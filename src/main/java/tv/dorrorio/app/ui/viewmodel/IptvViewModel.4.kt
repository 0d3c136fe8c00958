package tv.dorrorio.app.ui.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tv.dorrorio.app.DorroRioApp
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import app.core.AppLog
import app.core.CategoryListCodec
import app.core.IptvRepository
import app.core.ProfileManager
import app.core.SeriesContext
import app.core.TrendingStore

class IptvViewModel : ViewModel() {

    private lateinit var iptvRepository: IptvRepository

    private lateinit var profileManager: ProfileManager
    private lateinit var trendingStore: TrendingStore

    private val _allCachedLock = Any()
    private val seriesContext: SeriesContext by lazy { SeriesContext() }

    // Category cache per source; each entry is stored as "categoryId\u0001categoryName"
    private val categoriesPrefs: SharedPreferences by lazy {
        DorroRioApp.instance.getSharedPreferences("iptv_categories", Context.MODE_PRIVATE)
    }

    @Volatile
    private var _allCachedSnapshot: List<IptvVod>? = null
    @Volatile
    private var _allCachedVersion: Int = 0

    /**
     * Not volatile: it is read and written only inside the _allCachedLock block.
     */
    private var _allCachedSnapshotAt: Int = 0

    private val _vodCategories = MutableStateFlow<Map<String, String>>(emptyMap())
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    private lateinit var _activeMagSource: StateFlow<IptvSource?>

    private lateinit var allMovies: StateFlow<List<IptvVod>>
    private lateinit var allSeries: StateFlow<List<IptvVod>>

    private lateinit var dashboardVod: StateFlow<Map<String, List<IptvVod>>>

    private suspend fun fromStore(key: String): List<IptvVod> {
        val profile = _activeMagSource.value ?: return emptyList()
        // Entries are keyed per source, e.g. source 7 and key "movies" give "7_movies".
        val entry = trendingStore.find("${profile.id}_$key")
            ?: return emptyList()
        val sids = entry.streamIds
        // A failed fetch gives an empty list rather than an exception.
        val fetched = runCatching {
            iptvRepository.getVodsByStreamIds(sids, profile.id)
        }.getOrDefault(emptyList())
        // Preserve the order in which stream IDs were stored
        val fetchedMap = fetched.associateBy { it.streamId }
        // Stream IDs the repository did not return are dropped. A repeated ID in sids yields the
        // item once per occurrence.
        return sids.mapNotNull { sid -> fetchedMap[sid] }.filter { visible(it) }
    }

    // Rebuilt only when _allCachedVersion has moved since the last snapshot
    private fun getAllCachedVodRaw(): List<IptvVod> {
        synchronized(_allCachedLock) {
            val existing = _allCachedSnapshot
            // Both fields are compared and updated only under the lock, so a snapshot is never
            // paired with the wrong version. Any change to _allCachedVersion forces a full rebuild
            // on the next call.
            if (existing == null || _allCachedSnapshotAt != _allCachedVersion) {
                // distinctBy keeps the first item seen for each streamId, so which category's copy
                // survives follows the map's iteration order.
                val distinct = _vodCache.values.flatten().distinctBy { it.streamId }
                _allCachedSnapshot = distinct
                _allCachedSnapshotAt = _allCachedVersion
                return distinct
            }
            return existing
        }
    }

    private fun getDashboardCategoryHints(): List<String> {
        val context = DorroRioApp.instance
        val profileId = profileManager.currentProfileId
        val prefs = context.getSharedPreferences(
            if (profileId == 1L) "iptv_dashboard" else "iptv_dashboard_p$profileId",
            Context.MODE_PRIVATE
        )
        val movieCategories = prefs.getString("dashboard_categories", null)
            ?.let { CategoryListCodec.decode(it) } ?: emptyList()
        val seriesCategories = prefs.getString("dashboard_categories_series", null)
            ?.let { CategoryListCodec.decode(it) } ?: emptyList()
        // Movie categories come before series categories.
        return movieCategories + seriesCategories
    }

    // Dashboard row first, then the cached category with that name, then all loaded titles of that group
    private fun getDashboardItemsRaw(groupTitle: String, limit: Int): List<IptvVod> {
        val rawItems = dashboardVod.value[groupTitle]
        if (!rawItems.isNullOrEmpty()) {
            return rawItems
                .sortedWith(compareByDescending<IptvVod> { it.rating }.thenByDescending { it.added })
                .take(limit)
        }
        // If several categories share the name, the first entry found wins.
        val catId = _vodCategories.value
            .entries.firstOrNull { it.value == groupTitle }?.key
        if (catId != null) {
            val catItems = _vodCache[catId]
            if (!catItems.isNullOrEmpty()) {
                return catItems
                    .sortedWith(compareByDescending<IptvVod> { it.rating }.thenByDescending { it.added })
                    .take(limit)
            }
        }
        // This fallback sorts by rating only, with no tie-break on added.
        return (allMovies.value + allSeries.value)
            .filter { it.groupTitle == groupTitle }
            .sortedByDescending { it.rating }
            .take(limit)
    }

    private fun loadCachedCategories(sourceId: Long): Map<String, String> {
        val raw = categoriesPrefs.getString("src_$sourceId", null)
        if (raw.isNullOrEmpty()) return emptyMap()
        val result = raw.lineSequence()
            .filter { it.isNotEmpty() }
            .mapNotNull { line ->
                // Split on the first \u0001 only
                val idx = line.indexOf('\u0001')
                if (idx < 0) null
                else line.substring(0, idx) to line.substring(idx + 1)
            }
            .toMap()
        AppLog.d("loadCachedCategories: restored ${result.size} categories for source $sourceId")
        return result
    }
}
