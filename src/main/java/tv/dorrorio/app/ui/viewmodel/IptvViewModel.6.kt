package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.IptvRepository
import app.core.TitleParser
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.meta.TmdbInfo
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod

// This excerpt holds the EPG loading, library matching, VOD category refresh and
// cached-category persistence code of IptvViewModel. Members used here but declared elsewhere:
//   private fun bumpCacheVersion()
//   private fun displayTotalFor(s: String, i: Int): Int
//   private suspend fun ensureIndex(l: Long): IptvViewModel.VodIndex
//   private fun getCategoriesPrefs(): SharedPreferences
//   private fun visible(vod: IptvVod): Boolean
class IptvViewModel(
    private val iptvRepository: IptvRepository
) : ViewModel() {

    // ── EPG ──────────────────────────────────────────────────────────────────
    private val _currentProgram = MutableStateFlow<IptvProgram?>(null)

    private val _nextProgram = MutableStateFlow<IptvProgram?>(null)

    private val _epgForChannel = MutableStateFlow<List<IptvProgram>>(emptyList())

    private var epgJob: Job? = null

    // ── VOD state ────────────────────────────────────────────────────────────
    @Volatile private var _vodSource: IptvSource? = null

    private val _vodItems = MutableStateFlow<List<IptvVod>>(emptyList())

    private val _vodTotalItems = MutableStateFlow(0)

    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    /**
     * Ids of categories whose list has been loaded. Only these are refreshed live.
     */
    private val _vodCacheLoaded: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val _categoryRealCount = ConcurrentHashMap<String, Int>()

    @Volatile private var _vodCurrentCategory: String = ""

    @Volatile private var _vodCurrentCategoryName: String = ""

    private val _activeMagSource: StateFlow<IptvSource?>

    private val _lastDbCount = ConcurrentHashMap<String, Int>()

    private fun loadEpgForChannel(channel: IptvChannel) {
        // Only the newest channel's lookup should write the EPG flows, and all three are written
        // together after every read.
        epgJob?.cancel()
        // epgChannelId wins. An empty one falls back to tvgId, and if both are empty the EPG is
        // cleared.
        val epgId = channel.epgChannelId.ifEmpty { channel.tvgId }
        if (epgId.isEmpty()) {
            _currentProgram.value = null
            _nextProgram.value = null
            _epgForChannel.value = emptyList()
            return
        }
        epgJob = viewModelScope.launch {
            val now = System.currentTimeMillis()
            val current = iptvRepository.getCurrentProgram(epgId)
            val next = iptvRepository.getNextProgram(epgId)
            // EPG window: one hour back, one day ahead.
            val epg = iptvRepository.getEpgForChannel(epgId, now - 3_600_000L, now + 86_400_000L)
            _currentProgram.value = current
            _nextProgram.value = next
            _epgForChannel.value = epg
        }
    }

    // ── TMDB library match ────────────────────────────────────────────────────
    // Titles must match after normalisation, the kind (series or movie) must agree,
    // and the year may differ by ±1.

    /**
     * In-memory index of a source's VOD catalogue: normalised title →
     * rows of (VOD streamId, isSeries, releaseYear?).
     */
    class IndexRow(val streamId: String, val series: Boolean, val year: Int?)
    class VodIndex(val sourceId: Long, val count: Int, val byNorm: Map<String, List<IndexRow>>)

    /**
     * Match TMDB results against the active MAG source's title index, then fetch the
     * matched streamIds in one batch. Returns the visible matches in TMDB-result order,
     * at most `limit` of them; a failed fetch yields no matches.
     */
    private suspend fun matchToLibrary(tmdb: List<TmdbInfo>, limit: Int): List<IptvVod> {
        val src = _activeMagSource.value ?: return emptyList()
        val index = ensureIndex(src.id)
        /**
         * Keeps TMDB order and drops a streamId that several results matched.
         */
        val seen = LinkedHashSet<String>()
        // Walk the TMDB results in order; the first fitting row per title wins.
        for (info in tmdb) {
            val candidates = index.byNorm[TitleParser.normalize(info.title)] ?: continue
            val match = candidates.firstOrNull { row ->
                if (row.series != info.isTv) return@firstOrNull false
                // A TMDB year of 2010 accepts rows from 2009 to 2011. A missing year on either
                // side accepts any row.
                info.year == null || row.year == null || Math.abs(row.year - info.year) <= 1
            } ?: continue
            seen.add(match.streamId)
        }
        val ids = seen.toList()
        val byId = runCatching { iptvRepository.getVodByStreamIdsAndSource(ids, src.id) }
            .getOrDefault(emptyList())
            .associateBy { it.streamId }
        /**
         * Ids with no fetched row are dropped. The limit is applied after filtering, so hidden
         * items don't use it up.
         */
        return ids.mapNotNull { byId[it] }
            .filter { visible(it) }
            .take(limit)
    }

    private fun observeLibraryChanges() {
        // Re-checks the open category whenever the active source's per-category counts change.
        viewModelScope.launch {
            _activeMagSource
                .flatMapLatest { magSource ->
                    if (magSource == null) emptyFlow<Map<String, Int>>()
                    else iptvRepository.observeVodCategoryCounts(magSource.id)
                }
                .conflate()
                .catch { }
                .collect { counts -> refreshOpenCategoryIfChanged(counts) }
        }
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun pickVodSource(sources: List<IptvSource>): IptvSource? =
        // Prefer an enabled MAG portal; fall back to an enabled Xtream Codes or Jellyfin source.
        sources.firstOrNull { it.isEnabled && it.type == IptvSourceType.MAG && it.magPortalUrl.isNotEmpty() }
            ?: sources.firstOrNull {
                it.isEnabled && (it.type == IptvSourceType.XTREAM_CODES || it.type == IptvSourceType.JELLYFIN)
            }

    /**
     * When the row count of the open category changes and that category is already
     * loaded, re-read it and, if it differs, replace the cached list, bump the cache
     * version and push the fresh list to the screen.
     */
    private suspend fun refreshOpenCategoryIfChanged(byCategory: Map<String, Int>) {
        val sourceId = _vodSource?.id ?: return
        val catId = _vodCurrentCategory
        val catName = _vodCurrentCategoryName
        val realCount = byCategory[catName]
        val lastCount = _lastDbCount[catName]
        // Stash current snapshot for cross-category delta detection on later emissions.
        _lastDbCount.putAll(byCategory)
        // A refresh needs both a previous count and a new count, and they must differ. Counts are
        // keyed by category name, while the caches are keyed by category id.
        if (realCount == null || lastCount == null || realCount == lastCount) return
        if (catId !in _vodCacheLoaded) return  // user hasn't opened this category yet, nothing to merge
        // Re-read at least 2500 rows, or as many as are already loaded.
        val currently = _vodCache[catId]?.size ?: 0
        val fresh = runCatching {
            // For example, 3000 cached rows re-reads 3000, and 100 cached rows re-reads 2500. A
            // failed read becomes an empty list.
            iptvRepository.loadVodForCategories(sourceId, catName, maxOf(2500, currently))
        }.getOrDefault(emptyList())
        // An empty or identical result leaves the cache and the screen untouched.
        if (fresh.isNotEmpty() && fresh != _vodCache[catId]) {
            _vodCache[catId] = fresh
            bumpCacheVersion()
            _categoryRealCount[catId] = realCount
            // The category is checked again because the user may have switched while the load was
            // suspended. catId was captured before the load.
            if (_vodCurrentCategory == catId) {
                _vodItems.value = fresh
                _vodTotalItems.value = displayTotalFor(catId, fresh.size)
            }
            AppLog.log("IptvViewModel: open category '$catName' refreshed live ($lastCount → $realCount rows)")
        }
    }

    /**
     * Serialize a `categoryId → displayName` map into a single SharedPreferences
     * string under `src_<id>`, with a sibling `src_<id>_at` timestamp. Each entry is
     * stored as key, U+0001, value, one entry per line, with no escaping.
     */
    private fun saveCachedCategories(sourceId: Long, categories: Map<String, String>) {
        // Skip entries whose key or value contains either separator character.
        val safe = categories.entries.filter {
            '\u0001' !in it.key && '\u0001' !in it.value && '\n' !in it.key && '\n' !in it.value
        }
        val finalStr = safe.joinToString("\n") { "${it.key}\u0001${it.value}" }
        // Both keys go in one edit. apply() writes to disk asynchronously.
        getCategoriesPrefs().edit()
            .putString("src_$sourceId", finalStr)
            .putLong("src_${sourceId}_at", System.currentTimeMillis())
            .apply()
        AppLog.log("saveCachedCategories: persisted ${categories.size} categories for source $sourceId (${finalStr.length} bytes)")
    }
}
