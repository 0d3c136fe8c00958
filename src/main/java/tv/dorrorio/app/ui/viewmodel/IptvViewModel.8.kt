package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.ParentalControl
import app.core.ProfileRepository
import app.core.SyncServices
import app.core.WatchHistoryRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.cache.VodDetailCache
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class IptvViewModel(
    private val iptvRepository: SyncServices,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val vodDetailCache: VodDetailCache,
    private val profileManager: ProfileRepository,
    private val parental: ParentalControl,
) : ViewModel() {
    val sources = iptvRepository.iptvSources

    private var _loadMoreJob: Job? = null

    private val _vodItems = MutableStateFlow<List<IptvVod>>(emptyList())
    val vodItems: StateFlow<List<IptvVod>> = _vodItems.asStateFlow()
    val vodLoading = iptvRepository.vodLoading
    private val _vodTotalItems = MutableStateFlow(0)
    val vodTotalItems: StateFlow<Int> = _vodTotalItems.asStateFlow()

    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()
    private val _categoryRealCount = ConcurrentHashMap<String, Int>()
    @Volatile
    private var _vodCurrentCategory: String = ""
    @Volatile
    private var _vodCurrentCategoryName: String = ""

    private val _seriesSeasons = MutableStateFlow<List<Any>>(emptyList())
    private val _seasonEpisodes = MutableStateFlow<List<IptvVod>>(emptyList())
    private val _seriesDetailLoading = MutableStateFlow(false)

    val watchLaterMovies = profileManager.watchLaterMovies
    val watchLaterSeries = profileManager.watchLaterSeries

    suspend fun getWatchEntry(streamId: String) = watchHistoryRepository.getEntry(streamId)

    /** Ob ein Kategorie-Name für das aktuelle Profil versteckt ist. */
    fun isCategoryHidden(name: String): Boolean = parental.isHiddenForCurrentProfile(name)

    /** Prüft ob ein Film/Serie in der Merkliste des Users ist. */
    suspend fun isWatchLater(vod: IptvVod): Boolean = profileManager.isWatchLater(vod.streamId, vod.sourceId)

    /** Beobachtet die Episoden einer Serie aus der lokalen DB. */
    fun loadEpisodes(seriesId: String) {
        viewModelScope.launch {
            iptvRepository.getEpisodes(seriesId).collect { episodes ->
                _seasonEpisodes.value = episodes
            }
        }
    }

    /** Lädt die nächste Seite der aktuellen VOD-Kategorie nach.
     * Wenn IO läuft ignorieren wir neue Requests. */
    fun loadMoreVod() {
        val source = _vodSource ?: return
        val category = _vodCurrentCategory
        val catName = _vodCurrentCategoryName
        
        // Only one page load runs at a time; later calls return until it finishes.
        if (_loadMoreJob?.isActive == true) return
        val current = _vodCache[category] ?: return
        val total = _categoryRealCount[category] ?: return
        // Paging stops once the loaded count reaches the category's real count, or if either value
        // is unknown.
        if (current.size >= total) return
        // The next page starts at the number already loaded, e.g. 100 of 340 loaded requests
        // offset 100.
        val offset = current.size
        
        _loadMoreJob = viewModelScope.launch {
            // Any failure counts as an empty page, so state stays unchanged and a later call can
            // retry.
            val newItems = runCatching {
                iptvRepository.loadVodPage(source.id, catName, offset)
            }.getOrDefault(emptyList())
            if (newItems.isEmpty()) return@launch
            // The identity check compares against the exact list this page was appended to, so a
            // page computed from an outdated offset is dropped.
            if (_vodCache[category] !== current) return@launch // Cache inzwischen ersetzt
            
            // Merging keeps the first occurrence of each streamId in original order, e.g. 50
            // cached plus 50 new with 2 repeated ids gives 98 items.
            val merged = ArrayList<IptvVod>(current).apply { addAll(newItems) }
            val seen = HashSet<String>()
            val unique = merged.filter { seen.add(it.streamId) }
            
            _vodCache[category] = unique
            bumpCacheVersion()
            
            // The category may have changed while the page loaded; the cache is still updated, but
            // the visible list is only replaced if it is still current.
            if (_vodCurrentCategory == category) {
                _vodItems.value = unique
                _vodTotalItems.value = displayTotalFor(category, unique.size)
            }
            AppLog.d("IptvViewModel: loaded more of '$catName' → ${unique.size}/$total")
        }
    }

    @Volatile
    private var _vodSource: IptvSource? = null

    /** Monotoner Token für Detail-Loads. Wenn der User schnell durch die
     *  VOD-Liste scrollt, laufen viele loadMovieDetail()-Coroutines parallel
     *  los — aber nur die zuletzt getriggerte darf noch State setzen. */
    private var detailGen = 0

    fun loadMovieDetail(vod: IptvVod) {
        val source = sources.value.find { it.id == vod.sourceId }
            ?: return
            
        // The generation is taken before launching, so the last call made wins regardless of which
        // coroutine finishes first.
        val myGen = ++detailGen
        viewModelScope.launch {
            try {
                // SWR: Erst Cache zeigen falls vorhanden
                val cached = vodDetailCache.getCached(source.id, vod.streamId)
                val servedFromCache = cached != null
                if (servedFromCache) {
                    // The generation is checked again before each state write because a newer
                    // detail load may have started.
                    if (myGen != detailGen) return@launch
                    _seriesSeasons.value = emptyList()
                    _seasonEpisodes.value = cached
                    _seriesDetailLoading.value = false
                    if (vodDetailCache.isFresh(source.id, vod.streamId)) {
                        AppLog.d("loadMovieDetail: served ${cached.size} files from FRESH cache for ${vod.name}")
                        return@launch
                    }
                    AppLog.d("loadMovieDetail: served ${cached.size} files from STALE cache, refreshing")
                } else {
                    if (myGen != detailGen) return@launch
                    _seriesDetailLoading.value = true
                    _seriesSeasons.value = emptyList()
                    _seasonEpisodes.value = emptyList()
                }

                // Refresh-Fetch mit Timeout; jeder Fehler lässt den alten Cache stehen
                val fresh = kotlinx.coroutines.withTimeoutOrNull(25_000) {
                    iptvRepository.loadVodFiles(source, vod)
                }.orEmpty()
                if (fresh.isNotEmpty()) {
                    // Only MAG sources write fetched files back to the detail cache.
                    if (source.type == IptvSourceType.MAG) {
                        vodDetailCache.put(source.id, vod.streamId, fresh)
                    }
                    if (myGen == detailGen) {
                        _seasonEpisodes.value = fresh
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic handler below does not swallow it.
                throw e
            } catch (e: Exception) {
                AppLog.e(e, "loadMovieDetail failed for ${vod.streamId}")
            } finally {
                // Nur zurückmelden wenn wir noch der aktuelle Lauf sind —
                // sonst würden alte Finishes einen neuen Spinner aus machen.
                if (myGen == detailGen) _seriesDetailLoading.value = false
            }
        }
    }

}
