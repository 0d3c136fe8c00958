/*
 * Backs the IPTV screens by turning repository, sync-manager and parental-control flows into
 * StateFlows for live channels, EPG, VOD categories and items, series and movie detail, dashboard
 * rows, browse lists and search. VOD state hangs off the active VOD source flow: each new value
 * restarts the derived flows and clears the in-memory per-category caches, so category loading,
 * paging and live refresh start over. Opening a category tries memory, then the local database,
 * and for MAG sources only the portal, whose pages are fetched up to four at a time. Detail
 * loaders show cached data first and refresh in the background, and a shared generation counter
 * drops results from taps that were superseded. TMDB lists are matched against a normalized title
 * index of the library, and the matched stream ids are persisted in the trending store per source
 * and key.
 */
package tv.dorrorio.app.ui.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.BrowseCategory
import app.core.CategoryListCodec
import app.core.EpisodeContext
import app.core.IptvSourceRepository
import app.core.MovieLinkResolver
import app.core.ParentalControl
import app.core.ProfileRepository
import app.core.SeriesContext
import app.core.SyncManager
import app.core.SyncServices
import app.core.TitleParser
import app.core.TmdbClient
import app.core.TrendingStore
import app.core.WatchHistoryStore
import app.core.resolveEpisodeLinks
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.data.cache.VodDetailCache
import tv.dorrorio.app.data.meta.TmdbEpisode
import tv.dorrorio.app.data.meta.TmdbInfo
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.model.iptv.MagSeason
import tv.dorrorio.app.data.model.iptv.VodQuality
import tv.dorrorio.app.data.model.iptv.VodType
import tv.dorrorio.app.data.repository.WatchEntry

/**
 * Holds IPTV browsing state. Most VOD flows are derived from the source pickVodSource chooses (an
 * enabled MAG portal, else an enabled Xtream Codes or Jellyfin source), and they restart when it
 * changes.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class IptvViewModel(
    internal val iptvRepository: SyncServices,
    private val sourceRepository: IptvSourceRepository,
    private val watchHistoryRepository: WatchHistoryStore,
    private val vodDetailCache: VodDetailCache,
    private val syncManager: SyncManager,
    private val tmdb: TmdbClient,
    private val profileManager: ProfileRepository,
    private val parental: ParentalControl,
    private val trendingStore: TrendingStore
) : ViewModel() {

    companion object {
        /**
         * 21,600,000 ms, which is six hours; in the code shown it is only the default maximum age
         * that trendingStale passes to browseStale.
         */
        private const val CATEGORIES_TTL_MS = 21600000L
        private const val CATEGORY_ITEM_CAP = 2500
        private const val LOAD_MORE_SIZE = 1500

        /**
         * Koin's global container supplies the constructor argument by type inference, and the
         * lazy seriesContext property defers this lookup until an episode context is first stored
         * or read.
         */
        private fun seriesContextDelegate(): SeriesContext {
            return SeriesContext(GlobalContext.get().get())
        }

        /**
         * putIfAbsent keeps the first entry for each streamId, and the LinkedHashMap keeps
         * insertion order, so titles added by earlier steps of similarFor rank ahead of later
         * ones. The item itself is skipped: for item "42" and matches ["42", "7", "9"], only "7"
         * and "9" are added.
         */
        private fun similarForAdd(item: IptvVod, scored: LinkedHashMap<String, IptvVod>, genreMatches: List<IptvVod>) {
            for (vod in genreMatches) {
                if (vod.streamId != item.streamId) scored.putIfAbsent(vod.streamId, vod)
            }
        }

        /**
         * The three categories holding the most titles of one kind (series or movies), from the
         * titles per category; categories without that kind are left out.
         */
        @JvmStatic
        fun dashboardVodTop(stats: Map<String, List<*>>, series: Boolean): List<String> =
            stats.mapValues { (_, items) -> items.count { it is IptvVod && (it.type == VodType.SERIES) == series } }
                .entries
                .filter { it.value > 0 && it.key.isNotBlank() }
                .sortedWith(DescendingCountComparator())
                .take(3)
                .map { it.key }

        /** A stored category line is kept when it is not empty. */
        @JvmStatic
        fun isCachedCategory(line: String): Boolean = line.isNotEmpty()

        /** `id\u0001name` as (id, name); a line without the separator gives null. */
        @JvmStatic
        fun parseCachedCategory(line: String): Pair<String, String>? {
            // Only the first separator splits the line, so any later separator stays inside the
            // name; a line made of "12", U+0001 and "Action" gives ("12", "Action").
            val idx = line.indexOf('\u0001')
            return if (idx < 0) null else line.substring(0, idx) to line.substring(idx + 1)
        }

        /**
         * A VOD title's category name is its groupTitle, the same field that the parental checks
         * and the dashboard grouping use.
         */
        @JvmStatic
        fun getCategoryName(vod: IptvVod): String = vod.groupTitle

        /** One stored category line: id, U+0001, name. */
        @JvmStatic
        fun saveCategoryEntry(entry: Map.Entry<String, String>): String = "${entry.key}\u0001${entry.value}"
    }

    /**
     * Shared only while collected because of WhileSubscribed, and empty until the profile
     * repository emits; watchLaterSeries below passes true to the same call.
     */
    val watchLaterMovies = profileManager.observeWatchLater(false)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Same as watchLaterMovies, with the flag set to true; toggleWatchLater passes true for series
     * when it writes an entry.
     */
    val watchLaterSeries = profileManager.observeWatchLater(true)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // -- Series context ---------------------------------------------------
    private val seriesContext by lazy { seriesContextDelegate() }

    // -- Mutex for indexing -----------------------------------------------
    private val indexMutex = Mutex()

    // -- Persisted category cache -----------------------------------------
    private val categoriesPrefs by lazy {
        // Holds two keys per source: "src_<id>" with the category lines written by
        // saveCachedCategories, and "src_<id>_at" with the save time that cachedCategoriesAge
        // reads.
        GlobalContext.get().get<Context>().getSharedPreferences("iptv_categories", Context.MODE_PRIVATE)
    }

    /**
     * Shared eagerly, so sources.value already holds the enabled sources when getMovieLinks, the
     * detail loaders and resumeQueueFor look a source up synchronously. Before the first emission
     * the list is empty and those lookups return early.
     */
    val sources = sourceRepository.observeSources()
        .map { list -> list.filter { it.isEnabled } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The channel group the user picked; null means no group. selectGroup sets it before starting
     * the channel load for that group.
     */
    private val _selectedGroup = MutableStateFlow<String?>(null)

    val selectedGroup: StateFlow<String?> = _selectedGroup.asStateFlow()

    // -- Groups and channels, re-filtered whenever the parental settings change --
    val groups: StateFlow<List<String>> = combine(
        iptvRepository.observeGroups(),
        parental.versionFlow
    ) { list, _ ->
        list.filter { !parental.isBlocked(it) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The parental version is combined in only as a trigger: each settings change re-runs the
     * filter even when the channel list itself did not change. searchPrograms matches programmes
     * against this filtered list.
     */
    val allChannels: StateFlow<List<IptvChannel>> = combine(
        iptvRepository.observeAllChannels(),
        parental.versionFlow
    ) { list, _ ->
        // Nothing to hide: hand the list through unfiltered
        if (!parental.prefs.getBoolean("hideAdult", false) && parental.lockedCategories.isEmpty()) {
            // Returning the same list object avoids copying a large channel list when neither the
            // adult flag nor any locked category is set.
            list
        } else {
            // A channel is hidden when parental control blocks its groupTitle.
            list.filter { !parental.isBlocked(it.groupTitle) }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Favourites are filtered by group the same way, but shared only while collected;
     * getChannelsForGroup reads its current value for the "Favorites" group.
     */
    val favoriteChannels: StateFlow<List<IptvChannel>> = combine(
        iptvRepository.observeFavoriteChannels(),
        parental.versionFlow
    ) { list, _ ->
        list.filter { !parental.isBlocked(it.groupTitle) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * The list for the selected group; it is internal and is filled by selectGroupChannels, which
     * selectGroup runs.
     */
    internal val _channelsInGroup = MutableStateFlow<List<IptvChannel>>(emptyList())

    val channelsInGroup: StateFlow<List<IptvChannel>> = _channelsInGroup.asStateFlow()

    /**
     * Set by selectChannel together with a fresh EPG lookup for the same channel.
     */
    private val _selectedChannel = MutableStateFlow<IptvChannel?>(null)

    val selectedChannel: StateFlow<IptvChannel?> = _selectedChannel.asStateFlow()

    // Now / Next programs for selected channel
    private val _currentProgram = MutableStateFlow<IptvProgram?>(null)

    /**
     * Filled by loadEpgForChannel, and null when the channel has no EPG id or the repository finds
     * no programme.
     */
    val currentProgram: StateFlow<IptvProgram?> = _currentProgram.asStateFlow()

    private val _nextProgram = MutableStateFlow<IptvProgram?>(null)

    val nextProgram: StateFlow<IptvProgram?> = _nextProgram.asStateFlow()

    /**
     * Programmes of the selected channel from one hour back to one day ahead, written by the same
     * EPG job.
     */
    private val _epgForChannel = MutableStateFlow<List<IptvProgram>>(emptyList())

    val epgForChannel: StateFlow<List<IptvProgram>> = _epgForChannel.asStateFlow()

    /**
     * Fed by loadEpisodes from the repository's episode flow; the element type is left as Any? in
     * this class.
     */
    internal val _episodes = MutableStateFlow<List<Any?>>(emptyList())

    val episodes: StateFlow<List<Any?>> = _episodes.asStateFlow()

    /**
     * Category id to display name for the VOD panel. It is written by the repository observer in
     * init, by loadVodCategories and by refreshCategoriesInBackground; "*" is the id used for the
     * all-titles pseudo-category.
     */
    internal val _vodCategories = MutableStateFlow<Map<String, String>>(emptyMap())

    val vodCategories: StateFlow<Map<String, String>> = _vodCategories.asStateFlow()

    /**
     * The list shown for the open category. Background loads write here only after checking that
     * _vodCurrentCategory still names the category they loaded, so a late result does not replace
     * another category's list.
     */
    private val _vodItems = MutableStateFlow<List<IptvVod>>(emptyList())

    val vodItems: StateFlow<List<IptvVod>> = _vodItems.asStateFlow()

    /**
     * True while a category shows a spinner because nothing is loaded yet; page 1, a database hit
     * or a failure turns it off.
     */
    private val _vodLoading = MutableStateFlow(false)

    val vodLoading: StateFlow<Boolean> = _vodLoading.asStateFlow()

    /**
     * Total shown for the open category. Most writers go through displayTotalFor, so the figure
     * never drops below the database count stored in _categoryRealCount.
     */
    private val _vodTotalItems = MutableStateFlow(0)

    val vodTotalItems: StateFlow<Int> = _vodTotalItems.asStateFlow()

    /**
     * True while pages after the first are still being fetched for a category by loadCategoryFull.
     */
    private val _vodBackgroundLoading = MutableStateFlow(false)

    val vodBackgroundLoading: StateFlow<Boolean> = _vodBackgroundLoading.asStateFlow()

    // In-memory VOD cache keyed by category id
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    /**
     * Categories whose cached list counts as complete. Only these get the fast path in
     * loadVodCategory and a live merge in refreshOpenCategoryIfChanged; a database hit or a portal
     * load with no failed page adds an id.
     */
    private val _vodCacheLoaded: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * At most one loading job per category id; loadVodCategory checks it before starting another
     * and removes it in the job's finally block.
     */
    private val _categoryJobs = ConcurrentHashMap<String, Job>()

    /**
     * Row count per category id as reported by the database; displayTotalFor uses it as a floor
     * for the shown total, and loadMoreVod uses it as the limit for paging.
     */
    private val _categoryRealCount = ConcurrentHashMap<String, Int>()

    /**
     * "*" also means that nothing has been picked yet: loadVodCategories auto-opens the first real
     * category only while this still holds "*".
     */
    @Volatile private var _vodCurrentCategory: String = "*"

    /**
     * Name of the open category; database reads, paging and the live-count lookup key categories
     * by this name, not by id.
     */
    @Volatile private var _vodCurrentCategoryName: String? = "All"

    // -- Series ---------------------------------------------------------
    private val _seriesSeasons = MutableStateFlow<List<MagSeason>>(emptyList())

    /**
     * Seasons of the open series, written by loadSeriesSeasons and cleared by loadMovieDetail,
     * since a movie's files are shown as episodes without seasons.
     */
    val seriesSeasons: StateFlow<List<MagSeason>> = _seriesSeasons.asStateFlow()

    private val _seasonEpisodes = MutableStateFlow<List<MagEpisode>>(emptyList())

    val seasonEpisodes: StateFlow<List<MagEpisode>> = _seasonEpisodes.asStateFlow()

    /**
     * One spinner flag shared by all three detail loaders; a loader's finally block clears it only
     * while its generation still equals detailGen, so an older run cannot hide a newer run's
     * spinner.
     */
    private val _seriesDetailLoading = MutableStateFlow(false)

    val seriesDetailLoading: StateFlow<Boolean> = _seriesDetailLoading.asStateFlow()

    // -- Pending deep-navigation -------
    private val _pendingSeriesDetail = MutableStateFlow<IptvVod?>(null)

    /**
     * One-shot navigation request: requestOpenSeriesDetail sets it, consumePendingSeriesDetail
     * returns it and clears it; the public flow is typed Any?.
     */
    val pendingSeriesDetail: StateFlow<Any?> = _pendingSeriesDetail.asStateFlow()

    /**
     * Same one-shot pattern for movies, through requestOpenMovieDetail and
     * consumePendingMovieDetail.
     */
    private val _pendingMovieDetail = MutableStateFlow<IptvVod?>(null)

    val pendingMovieDetail: StateFlow<Any?> = _pendingMovieDetail.asStateFlow()

    /**
     * -1 means no pending request; any other value is a tab index set by requestTabSwitch.
     */
    private val _pendingTabSwitch = MutableStateFlow(-1)

    val pendingTabSwitch: StateFlow<Int> = _pendingTabSwitch.asStateFlow()

    // -- Sync state -------------------------------------------------
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)

    /**
     * Besides mirroring the sync manager in init, syncAllSources and syncSource set this flow
     * themselves, and both return without work while it holds Syncing.
     */
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    // -- Global Search ---------------------------------------------------
    private val _searchResults = MutableStateFlow<List<IptvChannel>>(emptyList())

    /**
     * Filled by searchChannels; unlike searchChannelsNow, the parental filter is not applied here.
     */
    val searchResults: StateFlow<List<IptvChannel>> = _searchResults.asStateFlow()

    /**
     * Recently watched entries from the watch-history store, shared only while collected.
     */
    val recentlyWatched = watchHistoryRepository.observeRecentlyWatched()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * distinctUntilChanged keeps equal source values from restarting the flatMapLatest chains
     * below or clearing the caches again. Eager sharing lets fromStore, matchToLibrary, storeAge,
     * searchVod and similarFor read .value synchronously; null means there is no VOD source.
     */
    private val _activeMagSource = VodSourceFlow(sourceRepository.observeSources(), this)
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * flatMapLatest drops the previous source's movie query as soon as the source changes, so
     * movies of two sources are never combined.
     */
    val allMovies = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeMovies(source) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Same as allMovies for series; getDashboardItemsRaw and availableCategoryNamesAll join both
     * lists as a last fallback.
     */
    val allSeries = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeSeries(source) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Runs once per view model; Kotlin runs property initializers and init blocks in textual
     * order, so the flows used here are declared above it.
     */
    init {
        viewModelScope.launch {
            // Collects every distinct value, including the first, so the caches are also cleared
            // when the initial source arrives; catch with an empty body ends the collection
            // quietly on an upstream error.
            _activeMagSource
                .catch { }
                .collect {
                    // Cached lists, the loaded marks and the database counts all belong to one
                    // source, so they are dropped together.
                    _vodCache.clear()
                    _vodCacheLoaded.clear()
                    _categoryRealCount.clear()
                    // Unpinning the VOD source makes the next loadVodCategories or loadVodCategory
                    // pick and pin a source again.
                    _vodSource = null
                }
        }
    }

    /**
     * Read by getDashboardItemsRaw as its first choice; flowOn(Dispatchers.Default) moves the
     * upstream building and the groupBy off the collecting thread, while stateIn keeps the map for
     * synchronous reads.
     */
    val dashboardVod = _activeMagSource
        // Top categories from hints/stats, about 300 titles; a failed read leaves the rows empty.
        .flatMapLatest { source -> flow { IptvViewModelFlatMapLatest3(this@IptvViewModel)(this, source) }.catch { emit(emptyList()) } }
        .map { vods -> vods.groupBy { it.groupTitle } }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Restarted per active source through flatMapLatest like dashboardVod; the list is kept as
     * emitted, without grouping.
     */
    val recentlyAdded = _activeMagSource
        .flatMapLatest { source -> flow { IptvViewModelFlatMapLatest4(this@IptvViewModel)(this, source) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Maps a category name to a pair destructured as (movies, series) in categoryNamesFor.
     * debounce(300) waits for 300 ms without changes, so a burst of database updates during a sync
     * publishes one map; errors publish an empty map.
     */
    val categoryTypeCounts: StateFlow<Map<String, Pair<Int, Int>>> = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeCategoryTypeCounts(source) }
        .debounce(300)
        .catch { emit(emptyMap()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * A null source maps to an empty flow, which emits nothing, so the map from the previous
     * source stays in place.
     */
    val categoryCounts: StateFlow<Map<String, Int>> = _activeMagSource
        .flatMapLatest { source -> if (source == null) emptyFlow() else iptvRepository.observeCategoryCounts(source.id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyMap())

    /**
     * Cache version at which _allCachedSnapshot was built; it is read and written only inside
     * synchronized(_allCachedLock).
     */
    private var _allCachedSnapshotAt = -1

    /**
     * Lock object for the all-cached snapshot, so the version check and the rebuild happen as one
     * step.
     */
    private val _allCachedLock = Any()

    /**
     * replay = 1 hands the latest signal to late subscribers; with 8 extra buffer slots and
     * SUSPEND overflow, an emitter waits rather than dropping a signal when slow collectors fill
     * the buffer.
     */
    internal val _vodCacheReady = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Read-only view of the cache-ready signal for observers.
     */
    val vodCacheReady: SharedFlow<Unit> = _vodCacheReady

    /**
     * Last seen row counts keyed by category name; refreshOpenCategoryIfChanged compares each new
     * emission with it.
     */
    private val _lastDbCount = ConcurrentHashMap<String, Int>()

    // -- Init ---------------------------------------------------------------
    init {
        // Maps the sync manager's state onto this view model's SyncState: a Done state fills the
        // second Success field with its count and the first with 0, and any other state, errors
        // included, shows as Idle.
        viewModelScope.launch {
            // This collector also overwrites states that syncAllSources or syncSource set,
            // whenever the manager emits.
            syncManager.syncState.collect { state ->
                _syncState.value = when (state) {
                    is app.core.SyncState.Syncing -> SyncState.Syncing
                    is app.core.SyncState.Done -> SyncState.Success(0, state.count)
                    else -> SyncState.Idle
                }
            }
        }
        // Category lists the background sync seeds for the open VOD source replace the panel.
        viewModelScope.launch {
            // Started in its own coroutine, so it runs independently of the state mirroring above.
            syncManager.categoriesSeeded.collect(CategorySyncCollector(this@IptvViewModel))
        }
        // Each active source's category map from the repository replaces the panel; catch with an
        // empty body stops the collection on an error and leaves the last map in place.
        viewModelScope.launch {
            _activeMagSource
                .flatMapLatest { source -> iptvRepository.observeVodCategories(source) }
                .catch { }
                .collect { categories -> _vodCategories.value = categories }
        }
        // Called last in init, after the flows and maps that the count observer touches have been
        // created.
        observeLibraryChanges()
    }

    /**
     * A title index built for one source at one item count; ensureIndex reuses it only while both
     * values still match. byNorm maps a normalized title to every library row that has that title.
     */
    class VodIndex(
        val sourceId: Long,
        val count: Int,
        val byNorm: Map<String, List<IndexRow>>,
    )

    /**
     * One library row in the title index; the series flag and the optional year let matchToLibrary
     * tell same-named movies, shows and remakes apart.
     */
    class IndexRow(
        val streamId: String,
        val series: Boolean,
        val year: Int?,
    )

    @Volatile
    private var vodIndex: VodIndex? = null

    // Loads the title index from the disk cache (keyed by source and item count) or builds it from the repository.
    private suspend fun ensureIndex(sourceId: Long): VodIndex = indexMutex.withLock {
        // A failed count counts as 0; the item count is part of the reuse check and the disk file
        // name, so adding or removing items forces a rebuild, while edits that keep the count
        // unchanged do not.
        val currentCount = runCatching { iptvRepository.vodCount(sourceId) }.getOrDefault(0)
        val cached = vodIndex
        // Memory hit: same source and same count, so the index is returned without any disk or
        // database work.
        if (cached != null && cached.sourceId == sourceId && cached.count == currentCount) {
            return cached
        }
        val t0 = SystemClock.elapsedRealtime()
        // For source 7 with 12,000 items the file is title_index_7_12000.tsv in the app cache
        // directory; if Koin cannot supply a Context the file is null and the disk cache is
        // skipped both ways.
        val cacheFile = runCatching {
            val ctx: Context = GlobalContext.get().get()
            File(ctx.cacheDir, "title_index_${sourceId}_${currentCount}.tsv")
        }.getOrNull()
        // The disk file is parsed on the IO dispatcher, and only when a file for exactly this
        // source and count exists.
        val fromDisk = cacheFile?.takeIf { it.exists() }?.let { f ->
            withContext(Dispatchers.IO) { parseIndexFile(f) }
        }
        val byNorm = if (fromDisk != null) {
            fromDisk
        } else {
            // A failed read of the title rows gives an empty list, which builds an empty index for
            // this count.
            val rows = runCatching {
                iptvRepository.titleRows(sourceId)
            }.getOrDefault(emptyList())
            // Worker count follows the CPU count within 2 to 4: eight cores give 4 workers, one
            // core gives 2.
            val workers = Runtime.getRuntime().availableProcessors().coerceIn(2, 4)
            // coroutineScope waits for all parts before merging; each part yields (normalized
            // title, row) pairs.
            val parts = coroutineScope { ensureIndexParts(rows, workers) }
            // Rows sharing a normalized title are collected into one list, so a title can carry
            // several candidates; the initial capacity is twice the row count.
            val merged = HashMap<String, MutableList<IndexRow>>(rows.size * 2)
            parts.forEach { part ->
                part.forEach { (k, v) -> merged.getOrPut(k) { ArrayList(1) }.add(v) }
            }
            // Written on the IO dispatcher so the next start with the same count reads the index
            // from disk instead of rebuilding it.
            if (cacheFile != null) {
                withContext(Dispatchers.IO) {
                    writeTitleIndex(cacheFile, sourceId, merged)
                }
            }
            merged
        }
        // Counts rows, not distinct titles, for the timing log below.
        val total = byNorm.values.sumOf { it.size }
        Log.i(
            "DorroRioPerf",
            "title index: $total titles in ${SystemClock.elapsedRealtime() - t0} ms ${if (fromDisk != null) "(disk)" else "(built)"}",
        )
        // The new index is stored while the mutex is still held, so callers waiting on the lock
        // find it through the memory check.
        val idx = VodIndex(sourceId, currentCount, byNorm)
        vodIndex = idx
        return idx
    }

    /**
     * The key encodes the kind, the series flag ("tv" when true, "mv" when false) and the
     * language: TRENDING, true, "de" gives browse_TRENDING_tv_de, and a null language gives the
     * tail "all".
     */
    private fun browseKey(kind: BrowseCategory, baseCategory: Boolean, categoryId: String?): String {
        val tail = categoryId ?: "all"
        return "browse_${kind.name}_${if (baseCategory) "tv" else "mv"}_$tail"
    }

    @Volatile
    private var _allCachedSnapshot: List<IptvVod>? = null

    @Volatile
    private var _allCachedVersion: Int = 0

    /**
     * Every write to _vodCache calls this, so the next getAllCachedVodRaw rebuilds its flattened
     * snapshot instead of returning a stale one.
     */
    private fun bumpCacheVersion() { _allCachedVersion++; _allCachedSnapshot = null }

    /**
     * Age in milliseconds of the stored category list; with no stored timestamp it returns
     * Long.MAX_VALUE, which is older than any TTL.
     */
    private fun cachedCategoriesAge(sourceId: Long): Long {
        val at = categoriesPrefs.getLong("src_${sourceId}_at", 0L)
        if (at == 0L) return Long.MAX_VALUE
        return System.currentTimeMillis() - at
    }

    /**
     * With 1,500 titles loaded and a database count of 4,200 the total shown is 4,200; with 50
     * loaded and no count stored it is 50.
     */
    private fun displayTotalFor(categoryId: String, count: Int): Int =
        maxOf(count, _categoryRealCount[categoryId] ?: 0)

    /**
     * Keys are prefixed with the active source id, so stored lists of different sources do not
     * mix; with no active source or no entry the result is empty.
     */
    private suspend fun fromStore(key: String): List<IptvVod> {
        val profile = _activeMagSource.value ?: return emptyList()
        val entry = trendingStore.find("${profile.id}_$key")
            ?: return emptyList()
        // The stored order is kept below: ids missing from the database are dropped, then blocked
        // titles; a failed fetch counts as empty.
        val sids = entry.streamIds
        val fetched = runCatching {
            iptvRepository.getVodByStreamIdsAndSource(sids, profile.id)
        }.getOrDefault(emptyList())
        // Preserve the order in which stream IDs were stored
        val fetchedMap = fetched.associateBy { it.streamId }
        return sids.mapNotNull { sid -> fetchedMap[sid] }.filter { visible(it) }
    }

    // Rebuilt only when _allCachedVersion has moved since the last snapshot
    private fun getAllCachedVodRaw(): List<IptvVod> {
        // The version check and the rebuild run under one lock, so concurrent readers see a single
        // snapshot per cache version.
        synchronized(_allCachedLock) {
            val existing = _allCachedSnapshot
            if (existing == null || _allCachedSnapshotAt != _allCachedVersion) {
                // A title cached in two categories appears once, at the position of its first
                // occurrence.
                val distinct = _vodCache.values.flatten().distinctBy { it.streamId }
                _allCachedSnapshot = distinct
                _allCachedSnapshotAt = _allCachedVersion
                return distinct
            }
            return existing
        }
    }

    /**
     * Built fresh on each read. Profile 1 uses the base preference file, other profiles use a
     * suffixed file, e.g. profile 3 reads iptv_dashboard_p3; movie categories come first, then
     * series categories, and duplicates are kept.
     */
    internal val dashboardCategoryHints: List<String> get() {
        val context: Context = GlobalContext.get().get()
        val profileId = profileManager.activeId
        val prefs = context.getSharedPreferences(
            if (profileId == 1L) "iptv_dashboard" else "iptv_dashboard_p$profileId",
            Context.MODE_PRIVATE
        )
        val movieCategories = prefs.getString("dashboard_categories", null)
            ?.let { CategoryListCodec.decode(it) } ?: emptyList()
        val seriesCategories = prefs.getString("dashboard_categories_series", null)
            ?.let { CategoryListCodec.decode(it) } ?: emptyList()
        return movieCategories + seriesCategories
    }

    // Dashboard row first, then the cached category with that name, then all loaded titles of that group
    private fun getDashboardItemsRaw(groupTitle: String, limit: Int): List<IptvVod> {
        // First choice: the dashboard row, ordered by rating and then by newest addition, both
        // descending.
        val rawItems = dashboardVod.value[groupTitle]
        if (!rawItems.isNullOrEmpty()) {
            return rawItems
                .sortedWith(compareByDescending<IptvVod> { it.rating }.thenByDescending { it.addedAt })
                .take(limit)
        }
        // Reverse lookup from name to id; if several ids share the name, the first in map order
        // wins.
        val catId = _vodCategories.value
            .entries.firstOrNull { it.value == groupTitle }?.key
        if (catId != null) {
            val catItems = _vodCache[catId]
            if (!catItems.isNullOrEmpty()) {
                return catItems
                    .sortedWith(compareByDescending<IptvVod> { it.rating }.thenByDescending { it.addedAt })
                    .take(limit)
            }
        }
        // Last resort: every loaded movie and series of that group, ordered by rating only.
        return (allMovies.value + allSeries.value)
            .filter { it.groupTitle == groupTitle }
            .sortedByDescending { it.rating }
            .take(limit)
    }

    /**
     * Reads the lines that saveCachedCategories wrote for this source; a missing or empty value
     * gives an empty map.
     */
    internal fun loadCachedCategories(sourceId: Long): Map<String, String> {
        val raw = categoriesPrefs.getString("src_$sourceId", null)
        if (raw.isNullOrEmpty()) return emptyMap()
        // Lines without a separator are skipped, and toMap keeps line order while a repeated id
        // keeps its last name.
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

    /**
     * Fetches a category from the portal page by page into one growing list. Page 1 is published
     * at once; the rest arrive in batches of four, and after each non-empty page the cache, cache
     * version and screen are updated. Pages are awaited in page order, so items are appended in
     * page order even though a batch runs concurrently. A complete non-"*" category is then
     * written to the database.
     */
    private suspend fun loadCategoryFull(
        source: IptvSource,
        categoryId: String,
        categoryName: String
    ) {
        try {
            // Step 1: Fetch page 1 with 20s timeout
            val firstPage = withTimeoutOrNull(20_000L) {
                // A timeout gives null and is handled below; an exception from this call goes to
                // the outer catch.
                iptvRepository.fetchPage(source, categoryId, categoryName, 1)
            }

            // Nothing is cached or marked loaded here, so the next open of this category tries the
            // portal again.
            if (firstPage == null) {
                AppLog.warn(
                    "loadCategoryFull($categoryName): page 1 timed out after 20s"
                )
                _vodLoading.value = false
                _vodBackgroundLoading.value = false
                return
            }

            // The working list is mutated only under synchronized(cached); the cache and the
            // screen get copies.
            val cached = mutableListOf<IptvVod>()
            cached.addAll(firstPage.items)
            // _vodCache lists are replaced, never changed in place: every writer stores a fresh
            // list, which is what lets loadMoreVod detect a replacement by identity.
            _vodCache[categoryId] = cached.toList()
            bumpCacheVersion()

            // Only the category still open gets the page on screen; a category the user left is
            // still cached.
            if (_vodCurrentCategory == categoryId) {
                _vodItems.value = cached.toList()
                _vodTotalItems.value = firstPage.total
            }
            // The spinner goes off after page 1 even though later pages may still be loading.
            _vodLoading.value = false

            // Without pagination info there is nothing more to load in the background.
            if (!firstPage.totalKnown || firstPage.total <= 0 || firstPage.perPage <= 0) {
                // No paging information means page 1 is all there is, so the category counts as
                // complete.
                _vodCacheLoaded.add(categoryId)
                _vodBackgroundLoading.value = false
                return
            }

            // For example, 100 titles at 14 per page give ceil(7.14) = 8 pages, so pages 2 to 8
            // remain.
            val totalPages = ceil(
                firstPage.total.toDouble() / firstPage.perPage
            ).toInt()
            AppLog.debug(
                "IptvViewModel: Loading ${categoryName}: totalItems=${firstPage.total} " +
                        "maxPageItems=${firstPage.perPage} totalPages=$totalPages"
            )

            // A single page was already handled above, so the category is complete.
            if (totalPages <= 1) {
                _vodCacheLoaded.add(categoryId)
                _vodBackgroundLoading.value = false
                return
            }

            // Step 2: Fetch pages 2..totalPages in parallel, at most 4 at a time.
            _vodBackgroundLoading.value = true

            // Pages that fail are skipped; the category is then not marked as fully loaded.
            var anyPageFailed = false
            // chunked(4) over 2..8 gives batches [2, 3, 4, 5] and [6, 7, 8]; a batch is fully
            // awaited before the next one starts.
            for (batch in (2..totalPages).asSequence().chunked(4)) {
                val jobs = batch.map { page ->
                    viewModelScope.async {
                        iptvRepository.fetchPage(source, categoryId, categoryName, page)
                    }
                }

                for (job in jobs) {
                    // A failed page is skipped and only marks the run as incomplete; later pages
                    // are still appended.
                    val pageResult = try {
                        job.await()
                    } catch (e: Exception) {
                        anyPageFailed = true
                        continue
                    }
                    // Empty pages change nothing and do not bump the cache version.
                    if (pageResult.items.isNotEmpty()) {
                        // Adding and copying are separate locked steps on the same list, so each
                        // copy reflects whole pages.
                        synchronized(cached) {
                            cached.addAll(pageResult.items)
                        }
                        val snapshot = synchronized(cached) {
                            cached.toList()
                        }
                        _vodCache[categoryId] = snapshot
                        bumpCacheVersion()
                        // Here the total shown is the portal's page-1 total rather than
                        // displayTotalFor's value.
                        if (_vodCurrentCategory == categoryId) {
                            _vodItems.value = snapshot
                            _vodTotalItems.value = firstPage.total
                        }
                    }
                }
            }

            // With a failed page the category stays unmarked, so reopening it goes through the
            // slow path again.
            if (!anyPageFailed) {
                _vodCacheLoaded.add(categoryId)
            }
            // The background flag is cleared only when this category is still open; otherwise it
            // keeps its current value.
            _vodBackgroundLoading.value =
                if (_vodCurrentCategory == categoryId) false else _vodBackgroundLoading.value
            AppLog.debug(
                "IptvViewModel: $categoryName fully loaded — ${cached.size}/${firstPage.total} items"
            )

            // The all-titles pseudo-category stays in memory only and is not written to the
            // database.
            if (categoryId == "*") {
                return
            }

            // A final copy taken under the lock is handed to the database write.
            val toSave = synchronized(cached) {
                cached.toList()
            }
            try {
                // replaceCategory receives the source id, the category name and every item
                // collected; a failure is only logged and leaves the in-memory cache intact.
                iptvRepository.replaceCategory(source.id, categoryName, toSave)
                AppLog.debug("IptvViewModel: $categoryName saved ${toSave.size} items to DB")
            } catch (e: Exception) {
                AppLog.error(e, "IptvViewModel: $categoryName DB save failed")
            }
        } catch (e: Exception) {
            // Any other failure resets both loading flags so no spinner stays up.
            AppLog.error(e, "IptvViewModel: loadCategoryFull failed for $categoryId")
            _vodLoading.value = false
            _vodBackgroundLoading.value = false
        }
    }


    /**
     * The running EPG lookup; loadEpgForChannel cancels it before starting the next one.
     */
    private var epgJob: Job? = null

    // ── VOD state ────────────────────────────────────────────────────────────
    @Volatile internal var _vodSource: IptvSource? = null

    /**
     * A slow lookup for a previously selected channel is cancelled here, so it cannot overwrite
     * the new channel's programmes.
     */
    private fun loadEpgForChannel(channel: IptvChannel) {
        epgJob?.cancel()
        // The EPG channel id takes precedence; the tvg id is used only when the EPG id is empty.
        val epgId = channel.epgChannelId.ifEmpty { channel.tvgId }
        // With neither id present, all three EPG flows are cleared right away.
        if (epgId.isEmpty()) {
            _currentProgram.value = null
            _nextProgram.value = null
            _epgForChannel.value = emptyList()
            return
        }
        // The three repository reads run one after another, and all three flows are written
        // together at the end.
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

    /**
     * Match TMDB results against the active MAG source's title index, then fetch the
     * matched streamIds in one batch. Returns the visible matches in TMDB-result order,
     * at most `limit` of them; a failed fetch yields no matches.
     */
    private suspend fun matchToLibrary(tmdb: List<TmdbInfo>, limit: Int): List<IptvVod> {
        // Without an active VOD source there is no index to match against.
        val src = _activeMagSource.value ?: return emptyList()
        // ensureIndex may build or load the index first, so this call can take a while on its
        // first use per source and item count.
        val index = ensureIndex(src.id)
        // Insertion order keeps TMDB's ranking, and a stream matched by two TMDB results is kept
        // once.
        val seen = LinkedHashSet<String>()
        // Walk the TMDB results in order; the first fitting row per title wins.
        for (info in tmdb) {
            // Both sides are normalized by TitleParser, so the lookup compares normalized titles;
            // a title with no row is skipped.
            val candidates = index.byNorm[TitleParser.normalize(info.title)] ?: continue
            // A movie result never matches a series row or the other way round.
            val match = candidates.firstOrNull { row ->
                if (row.series != info.isTv) return@firstOrNull false
                // Years may differ by one: TMDB 2019 matches rows from 2018 to 2020, and a missing
                // year on either side accepts the row.
                info.year == null || row.year == null || Math.abs(row.year - info.year) <= 1
            } ?: continue
            seen.add(match.streamId)
        }
        val ids = seen.toList()
        // One batched fetch for every matched id; a failure gives an empty result.
        val byId = runCatching { iptvRepository.getVodByStreamIdsAndSource(ids, src.id) }
            .getOrDefault(emptyList())
            .associateBy { it.streamId }
        // Ids no longer in the database are dropped, the visibility filter runs, and only then is
        // the limit applied.
        return ids.mapNotNull { byId[it] }
            .filter { visible(it) }
            .take(limit)
    }

    /**
     * Runs for the lifetime of the view model and follows source changes through flatMapLatest.
     */
    private fun observeLibraryChanges() {
        // Re-checks the open category whenever the active source's per-category counts change.
        viewModelScope.launch {
            // conflate lets a slow refresh skip intermediate count maps and handle only the newest
            // one.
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

    /**
     * A MAG source counts only with a non-empty portal URL; among several candidates of the same
     * kind, the first in list order wins.
     */
    internal fun pickVodSource(sources: List<IptvSource>): IptvSource? =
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
    internal suspend fun refreshOpenCategoryIfChanged(byCategory: Map<String, Int>) {
        // Nothing happens until a VOD source is pinned by loadVodCategories or loadVodCategory.
        val sourceId = _vodSource?.id ?: return
        val catId = _vodCurrentCategory
        val catName = _vodCurrentCategoryName
        // Counts are keyed by category name, so the open category is looked up by its name.
        val realCount = byCategory[catName]
        val lastCount = _lastDbCount[catName]
        // Stash current snapshot for cross-category delta detection on later emissions.
        _lastDbCount.putAll(byCategory)
        // Example: last count 1,200 and new count 1,260 carry on; equal counts or a category
        // missing from either map stop here.
        if (realCount == null || lastCount == null || realCount == lastCount) return
        // A category that is not complete in memory is left alone; its next open reads the
        // database anyway.
        if (catId !in _vodCacheLoaded) return  // user hasn't opened this category yet, nothing to merge
        // Re-read at least 2500 rows, or as many as are already loaded.
        val currently = _vodCache[catId]?.size ?: 0
        val fresh = runCatching {
            iptvRepository.getVodByCategory(sourceId, catName ?: return, maxOf(2500, currently))
        }.getOrDefault(emptyList())
        // Lists are compared element by element, so an identical re-read changes nothing and does
        // not bump the cache version.
        if (fresh.isNotEmpty() && fresh != _vodCache[catId]) {
            _vodCache[catId] = fresh
            bumpCacheVersion()
            // The new database count becomes the floor for the total shown by displayTotalFor.
            _categoryRealCount[catId] = realCount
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
    internal fun saveCachedCategories(sourceId: Long, categories: Map<String, String>) {
        // Skip entries whose key or value contains either separator character.
        val safe = categories.entries.filter {
            '\u0001' !in it.key && '\u0001' !in it.value && '\n' !in it.key && '\n' !in it.value
        }
        // Lines are joined with newlines; loadCachedCategories reads them back with the same
        // separators.
        val finalStr = safe.joinToString("\n") { "${it.key}\u0001${it.value}" }
        // apply writes asynchronously, and the timestamp is updated even when the list is empty.
        categoriesPrefs.edit()
            .putString("src_$sourceId", finalStr)
            .putLong("src_${sourceId}_at", System.currentTimeMillis())
            .apply()
        // The logged count is the size of the input map, taken before unsafe entries were skipped.
        AppLog.log("saveCachedCategories: persisted ${categories.size} categories for source $sourceId (${finalStr.length} bytes)")
    }

    /** True if [vod]'s category is not blocked by parental control. */
    private fun visible(vod: IptvVod): Boolean = !parental.isBlocked(vod.groupTitle)

    // Generation counter for series detail; bumped whenever the detail or its episodes are cleared.
    private var detailGen = 0

    /** Drops a pending tab request without reading it. */
    fun clearPendingTab() {
        // Used where a pending tab request should be dropped without acting on it.
        _pendingTabSwitch.value = -1
    }

    fun consumePendingTabSwitch(): Int {
        // Read and reset in one call, so each request is acted on once.
        val t = _pendingTabSwitch.value; _pendingTabSwitch.value = -1; return t
    }

    fun consumePendingMovieDetail(): IptvVod? {
        // Same read-and-reset pattern for a pending movie detail request.
        val m = _pendingMovieDetail.value; _pendingMovieDetail.value = null; return m
    }

    fun consumePendingSeriesDetail(): IptvVod? {
        // Same read-and-reset pattern for a pending series detail request.
        val s = _pendingSeriesDetail.value; _pendingSeriesDetail.value = null; return s
    }

    /**
     * The current parental-control version number, read from the version flow.
     */
    val parentalRevision
        get() = parental.versionFlow.value

    /** Non-blank, non-blocked subscription category names, without duplicates. */
    fun allVodCategoryNames(): List<String> =
        _vodCategories.value.values.filter { !it.isBlank() && !parental.isBlocked(it) }.distinct()

    /**
     * Category names for [forSeries]. Once type counts are known, a category is kept
     * only if it holds at least 3 titles of the requested type making up at least
     * 10% of its titles.
     */
    fun categoryNamesFor(forSeries: Boolean): List<String> {
        // Blank and blocked names are dropped, and a name shared by several ids is kept once.
        val all = _vodCategories.value.values
            .filter { !it.isBlank() && !parental.isBlocked(it) }.distinct()
        val byName = categoryTypeCounts.value
        // Until type counts arrive, every visible name is returned for both movies and series.
        if (byName.isEmpty()) return all
        return all.filter { name ->
            val (movies, series) = byName[name] ?: return@filter false
            val sz = if (forSeries) series else movies
            val tz = movies + series
            // Example for series: 5 series and 40 movies pass (5 ≥ 3 and 50 ≥ 45); 4 series and 95
            // movies fail, since 40 < 99.
            sz >= 3 && sz * 10 >= tz
        }
    }

    /**
     * The movie list of category names, using the same type-share rule.
     */
    val availableCategoryNames: List<String>
        get() = categoryNamesFor(forSeries = false)

    /**
     * The shared snapshot is filtered anew on each read, so parental changes apply without
     * rebuilding it.
     */
    val allCachedVod: List<IptvVod>
        get() = getAllCachedVodRaw().filter(::visible)

    val availableCategoryNamesAll: List<String>
        get() {
            // The subscribed names are returned as they are, in map order, without the blank,
            // parental or duplicate filters.
            val subscribed = _vodCategories.value.values.toList()
            if (subscribed.isNotEmpty()) return subscribed
            // Only when no category map exists are the names taken from loaded titles,
            // de-duplicated and sorted.
            val fromItems = (allMovies.value + allSeries.value)
                .map { it.groupTitle }
                .filter { !it.isBlank() }
                .distinct()
            return fromItems.sorted()
        }

    fun getCategoryItemsByName(categoryName: String): List<IptvVod> {
        // Matching ignores case and surrounding spaces: " Action " and "action" name the same
        // category.
        val key = categoryName.trim().lowercase()
        // Searches every cached category, since the same name can occur under several ids; each
        // stream appears once.
        return _vodCache.values.asSequence()
            .flatten()
            .filter { it.groupTitle.trim().lowercase() == key }
            .distinctBy { it.streamId }
            .toList()
    }

    fun getChannelsForGroup(group: String, limit: Int): List<IptvChannel> {
        val all = allChannels.value
        // "Favorites" and "All" are checked before any group filter, so those two names always
        // select the special lists.
        if (group == "Favorites") return favoriteChannels.value.take(limit)
        if (group == "All") return all.take(limit)
        return all.filter { it.groupTitle == group }.take(limit)
    }

    /** Visible dashboard items of [categoryName]; [series] restricts to series or movies when set. */
    fun getDashboardItems(categoryName: String, limit: Int, series: Boolean?): List<IptvVod> {
        // Twice the limit is read before the type and visibility filters; with a limit of 10, 20
        // are read and at most 10 returned.
        var items: List<IptvVod> = getDashboardItemsRaw(categoryName, limit * 2)
        if (series != null) {
            items = items.filter { (it.type == VodType.SERIES) == series }
        }
        return items.filter(::visible).take(limit)
    }

    /**
     * Reads only the persisted list for this key, with no TMDB call; browseList is what fills it.
     */
    suspend fun browseCached(kind: BrowseCategory, forSeries: Boolean, lang: String?) =
        fromStore(browseKey(kind, forSeries, lang))

    /**
     * True when the TMDB client has an API key; browseList and similarFor's discover step skip
     * TMDB without it.
     */
    val tmdbEnabled: Boolean
        get() = tmdb.hasApiKey()

    /** Persisted trending-store age in ms for [key] — null when nothing stored. */
    private fun storeAge(key: String): Long? {
        // Without an active source, or with nothing stored, there is no age and callers treat the
        // list as stale.
        val src = _activeMagSource.value ?: return null
        val entry = trendingStore.load("${src.id}_$key")
            ?: return null
        // Age in milliseconds since the entry was saved.
        return System.currentTimeMillis() - entry.savedAt
    }

    /**
     * Without an active VOD source no query runs at all.
     */
    suspend fun browseList(kind: BrowseCategory, forSeries: Boolean, lang: String?): List<IptvVod> {
        val src = _activeMagSource.value ?: return emptyList()
        // Without an API key the TMDB list is empty, so the result is empty and nothing is saved.
        val tmdbData = if (tmdb.hasApiKey()) {
            val type = if (forSeries) "tv" else "movie"
            // A null or blank language adds no language filter to the query.
            val langParam = lang?.takeUnless { it.isBlank() }?.let { "&with_original_language=$it" } ?: ""
            // Locale.US keeps the date digits in ASCII regardless of the device locale.
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            // Five years back.
            val past = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(Date(System.currentTimeMillis() - 157680000000L))
            val dateField = if (forSeries) "first_air_date" else "primary_release_date"
            // A null language counts as English here, so the higher vote floors apply.
            val nonEnglish = lang != null && lang != "en"
            // Vote-count floors, lower for non-English languages.
            val popMov = if (nonEnglish) 30 else 400
            val popTv = if (nonEnglish) 8 else 150
            val voteMov = if (nonEnglish) 100 else 2500
            val voteTv = if (nonEnglish) 15 else 800
            when (kind) {
                BrowseCategory.TRENDING -> {
                    // Without a language the weekly trending list is used; with one, a
                    // popularity-sorted discover query over the last 150 days stands in for it.
                    if (lang == null) {
                        // The last argument is the number of pages, here four.
                        tmdb.fetchList(forSeries, "/trending/$type/week", "", 4)
                    } else {
                        // Last 150 days.
                        val windowStart = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            .format(Date(System.currentTimeMillis() - 12960000000L))
                        tmdb.fetchList(forSeries,
                            "/discover/$type",
                            "&sort_by=popularity.desc&$dateField.gte=$windowStart&$dateField.lte=$todayStr&include_adult=false$langParam",
                            4)
                    }
                }
                // Popular has no date window, only the popularity sort and the optional language.
                BrowseCategory.POPULAR -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=popularity.desc&include_adult=false$langParam",
                    4)
                // All-time ranks by rating with the high vote floors: 800 votes for series and
                // 2,500 for movies in English, 15 and 100 otherwise.
                BrowseCategory.ALL_TIME -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=vote_average.desc&vote_count.gte=${if (forSeries) voteTv else voteMov}&include_adult=false$langParam",
                    4)
                // Top rated ranks by rating with the lower floors within five years back: 150 or
                // 400 votes in English, 8 or 30 otherwise.
                BrowseCategory.TOP_RATED -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=vote_average.desc&vote_count.gte=${if (forSeries) popTv else popMov}&$dateField.gte=$past&include_adult=false$langParam",
                    4)
                // New sorts by release or first-air date up to today, with a small vote floor of 5
                // for series and 20 for movies.
                BrowseCategory.NEW -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=$dateField.desc&$dateField.lte=$todayStr&vote_count.gte=${if (forSeries) 5 else 20}&include_adult=false$langParam",
                    4)
            }
        } else emptyList()
        // At most 60 titles of the library are kept, in TMDB order.
        val result = matchToLibrary(tmdbData, 60)
        Log.i(
            "DorroRioPerf",
            "browse ${kind.name} ${if (forSeries) "series" else "movies"} lang=${lang ?: "all"}: TMDB ${tmdbData.size} → in library ${result.size}"
        )
        // An empty result is not saved, so a failed or empty run does not overwrite an earlier
        // stored list.
        if (result.isNotEmpty()) {
            trendingStore.save(
                "${src.id}_${browseKey(kind, forSeries, lang)}",
                result.map(IptvVod::streamId),
            )
        }
        return result
    }

    /** True when the persisted store for [kind]/[lang] is older than [maxAgeMs]
     *  (or was never stored). */
    fun browseStale(kind: BrowseCategory, forSeries: Boolean, lang: String?, maxAgeMs: Long): Boolean =
        (storeAge(browseKey(kind, forSeries, lang)) ?: Long.MAX_VALUE) > maxAgeMs

    /**
     * Bumping the generation makes every running detail loader discard its result and leave the
     * spinner alone.
     */
    fun clearSeriesDetail() { detailGen++; _seriesDetailLoading.value = false; _seriesSeasons.value = emptyList(); _seasonEpisodes.value = emptyList() }

    /**
     * Also bumps the generation, so a season load still running does not bring the old episodes
     * back.
     */
    fun clearEpisodes() { detailGen++; _seasonEpisodes.value = emptyList() }

    /**
     * Only enabled sources are in sources, so a disabled or unknown source falls back to a single
     * "Play" entry with the stored stream URL.
     */
    suspend fun getMovieLinks(vod: IptvVod): List<VodQuality> {
        val src = sources.value.firstOrNull { it.id == vod.sourceId } ?: return VodQuality("Play", vod.streamUrl).let { listOf(it) }
        val streamId = vod.streamId
        val streamUrl = vod.streamUrl
        val repo = iptvRepository
        // prepareSource is called before the portal client, URL and MAC are read from the
        // repository and source.
        repo.prepareSource(src)
        val portalUrl = src.magPortalUrl
        val mac = src.magMac
        val client = repo.portalClient
        // Link resolution runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            MovieLinkResolver(client, portalUrl, mac, streamUrl, streamId).resolve()
        }
    }

    /**
     * Same preparation as getMovieLinks, but the source is passed in by the caller rather than
     * looked up.
     */
    suspend fun getEpisodeLinks(episode: MagEpisode, source: IptvSource): List<VodQuality> {
        val id = episode.id
        val streamUrl = episode.streamUrl
        val repo = iptvRepository
        repo.prepareSource(source)
        val portalUrl = source.magPortalUrl
        val mac = source.magMac
        val client = repo.portalClient
        return withContext(Dispatchers.IO) {
            client.resolveEpisodeLinks(portalUrl, mac, streamUrl, id)
        }
    }

    /**
     * Loads the watch entries for the given keys on the IO dispatcher.
     */
    suspend fun getEpisodeWatchMap(keys: List<String>): Map<String, WatchEntry> {
        val repo = watchHistoryRepository
        return withContext(Dispatchers.IO) {
            repo.loadEpisodeWatchMap(keys)
        }
    }

    /**
     * The running next-page request; loadMoreVod ignores calls while it is active.
     */
    private var _loadMoreJob: Job? = null

    /**
     * The running episode collection; loadEpisodes cancels it before collecting another series.
     */
    private var _episodesJob: Job? = null

    /**
     * Watch history entry for one stream id.
     */
    suspend fun getWatchEntry(streamId: String) = watchHistoryRepository.getEntry(streamId)

    /** Ob ein Kategorie-Name für das aktuelle Profil versteckt ist. */
    fun isCategoryHidden(name: String): Boolean = parental.isBlocked(name)

    /** Prüft ob ein Film/Serie in der Merkliste des Users ist. */
    suspend fun isWatchLater(vod: IptvVod): Boolean = profileManager.hasEntry(vod.streamId, vod.sourceId)

    /** Beobachtet die Episoden einer Serie aus der lokalen DB. */
    fun loadEpisodes(seriesId: String) {
        // Only one series feeds _episodes at a time; the previous collection is cancelled first.
        _episodesJob?.cancel()
        _episodesJob = viewModelScope.launch {
            iptvRepository.getEpisodes(seriesId).collect { episodes ->
                _episodes.value = episodes
            }
        }
    }

    /** Lädt die nächste Seite der aktuellen VOD-Kategorie nach.
     * Wenn IO läuft ignorieren wir neue Requests. */
    fun loadMoreVod() {
        // Runs only with a pinned source, a cached list for the open category and a known database
        // count.
        val source = _vodSource ?: return
        val category = _vodCurrentCategory
        val catName = _vodCurrentCategoryName
        
        if (_loadMoreJob?.isActive == true) return
        val current = _vodCache[category] ?: return
        val total = _categoryRealCount[category] ?: return
        // Example: 2,500 titles loaded and a count of 4,100 give offset 2,500; with 4,100 or more
        // loaded there is nothing left to page.
        if (current.size >= total) return
        val offset = current.size
        
        _loadMoreJob = viewModelScope.launch {
            // A failed page request counts as empty and leaves everything as it was.
            val newItems = runCatching {
                iptvRepository.loadVodPage(source.id, catName, offset)
            }.getOrDefault(emptyList())
            if (newItems.isEmpty()) return@launch
            // The cache is compared by identity: when another load replaced the list in the
            // meantime, this page is dropped rather than appended to an outdated list.
            if (_vodCache[category] !== current) return@launch // Cache inzwischen ersetzt
            
            // Titles already present keep their first position; repeated stream ids from the new
            // page are dropped.
            val merged = ArrayList<IptvVod>(current).apply { addAll(newItems) }
            val seen = HashSet<String>()
            val unique = merged.filter { seen.add(it.streamId) }
            
            _vodCache[category] = unique
            bumpCacheVersion()
            
            // The merged list reaches the screen only if the category is still open.
            if (_vodCurrentCategory == category) {
                _vodItems.value = unique
                _vodTotalItems.value = displayTotalFor(category, unique.size)
            }
            AppLog.d("IptvViewModel: loaded more of '$catName' → ${unique.size}/$total")
        }
    }

    fun loadMovieDetail(vod: IptvVod) {
        // Only enabled sources are found; otherwise the call does nothing.
        val source = sources.value.find { it.id == vod.sourceId }
            ?: return
            
        // Claims a new detail generation; every state write below checks it.
        val myGen = ++detailGen
        // A movie's files are shown through the season-episode flow, with the season list emptied.
        viewModelScope.launch {
            try {
                // SWR: Erst Cache zeigen falls vorhanden
                val cached = vodDetailCache.getMovieEpisodes(source.id, vod.streamId)
                val servedFromCache = cached != null
                if (servedFromCache) {
                    // A newer detail request has started, so this run leaves the shared state
                    // untouched.
                    if (myGen != detailGen) return@launch
                    _seriesSeasons.value = emptyList()
                    _seasonEpisodes.value = cached
                    _seriesDetailLoading.value = false
                    if (vodDetailCache.isMovieFresh(source.id, vod.streamId)) {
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
                    // Only MAG results are written to the detail cache.
                    if (source.type == IptvSourceType.MAG) {
                        vodDetailCache.putMovieEpisodes(source.id, vod.streamId, fresh)
                    }
                    // The fresh list reaches the screen only if no newer detail request has
                    // started.
                    if (myGen == detailGen) {
                        _seasonEpisodes.value = fresh
                    }
                }
            } catch (e: CancellationException) {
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

    /**
     * Stale-while-revalidate for one season, with the same generation rule as loadMovieDetail.
     */
    fun loadSeasonEpisodes(season: MagSeason, source: IptvSource, seriesId: String) {
        // Claims a new generation; an older season or series load still running can no longer
        // write.
        val gen = ++detailGen
        viewModelScope.launch {
            try {
                // ── Stale-While-Revalidate ────────────────────────────────
                // Memory first, then the persisted snapshot, which is copied
                // into memory when found.
                val key = VodDetailCache.episodeKey(source.id, season.id)
                // Memory is checked first, then the persisted snapshot, which is copied into
                // memory when found.
                val memory = vodDetailCache.seasonCache
                val cached = memory[key]
                    ?: vodDetailCache.readEpisodes(key)?.also { memory[key] = it }
                // Checked after the cache reads, so a request superseded during them stops before
                // touching any state.
                if (gen != detailGen) return@launch
                if (cached != null) {
                    _seasonEpisodes.value = cached
                    _seriesDetailLoading.value = false
                    val fresh = vodDetailCache.isSeasonFresh(source.id, season.id)
                    if (fresh) {
                        AppLog.d("loadSeasonEpisodes: served ${cached.size} eps from FRESH cache")
                        return@launch
                    }
                    AppLog.d("loadSeasonEpisodes: served ${cached.size} eps from STALE cache, refreshing")
                } else {
                    // Cold cache + no snapshot — show spinner.
                    _seriesDetailLoading.value = true
                    _seasonEpisodes.value = emptyList()
                }

                // ── Background refresh ────────────────────────────────────
                val eps = withTimeoutOrNull(60_000) {
                    loadSeasonEpisodes(this@IptvViewModel, source, season, seriesId).getOrNull()
                        // An episode's own title names it (an Xtream or Jellyfin episode's name is its series').
                        ?.map { MagEpisode(it.streamId, it.episodeTitle.ifBlank { it.name }, it.streamUrl, it.coverUrl) }
                } ?: emptyList()
                if (eps.isNotEmpty()) {
                    // Only MAG episode lists are persisted to the detail cache.
                    if (source.type == IptvSourceType.MAG) {
                        vodDetailCache.putSeasonEpisodes(source.id, season.id, eps)
                    }
                    // Only commit the (potentially slow) network result when
                    // the user hasn't navigated to a different season/series
                    // while we were fetching — otherwise an older show's
                    // episodes would overwrite the freshly-loaded one.
                    if (gen == detailGen) {
                        _seasonEpisodes.value = eps
                    }
                }
            } catch (e: CancellationException) {
                throw e // Must re-throw — viewModelScope cancels all coroutines during destruction
            } catch (e: Exception) {
                AppLog.e(e, "loadSeasonEpisodes failed for season=${season.id}")
            } finally {
                if (gen == detailGen) _seriesDetailLoading.value = false
            }
        }
    }

    /**
     * Same stale-while-revalidate flow for the season list of a series; the episode list is
     * emptied because no season is chosen yet.
     */
    fun loadSeriesSeasons(series: IptvVod) {
        val source = sources.value.find { it.id == series.sourceId } ?: return
        // Claims a new generation, so older detail loads stop writing.
        val gen = ++detailGen
        viewModelScope.launch {
            try {
                // ── Stale-While-Revalidate ────────────────────────────────
                val cached = vodDetailCache.getSeriesSeasons(source.id, series.streamId)
                if (gen != detailGen) return@launch // newer series/season tap supersedes
                if (cached != null) {
                    _seriesSeasons.value = cached
                    _seasonEpisodes.value = emptyList()
                    _seriesDetailLoading.value = false
                    val fresh = vodDetailCache.isSeriesFresh(source.id, series.streamId)
                    if (fresh) {
                        AppLog.d("loadSeriesSeasons: served ${cached.size} seasons from FRESH cache")
                        return@launch
                    }
                    AppLog.d("loadSeriesSeasons: served ${cached.size} seasons from STALE cache, refreshing")
                } else {
                    _seriesDetailLoading.value = true
                    _seriesSeasons.value = emptyList()
                    _seasonEpisodes.value = emptyList()
                }

                // ── Background refresh ────────────────────────────────────
                val seasons = withTimeoutOrNull(30_000) {
                    loadSeriesSeasons(this@IptvViewModel, source, series).getOrNull()
                } ?: emptyList()
                if (seasons.isNotEmpty()) {
                    if (source.type == IptvSourceType.MAG) {
                        vodDetailCache.putSeriesSeasons(source.id, series.streamId, seasons)
                    }
                    // Same stale-write guard as loadSeasonEpisodes — if the
                    // user has already moved on, don't clobber the newer list.
                    if (gen == detailGen) {
                        _seriesSeasons.value = seasons
                    }
                }
            } catch (e: CancellationException) {
                throw e // Must re-throw — viewModelScope cancels all coroutines during destruction
            } catch (e: Exception) {
                AppLog.e(e, "loadSeriesSeasons failed for ${series.streamId}")
            } finally {
                if (gen == detailGen) _seriesDetailLoading.value = false
            }
        }
    }

    // Categories disk-cache lifetime
    private val CAT_CACHE_TTL = 6 * 60 * 60 * 1000L // 6 hours

    /**
     * Re-reads the source's category list through the repository while the cached panel is shown;
     * a non-empty answer that differs replaces the panel and the disk cache. Failures are logged.
     */
    private suspend fun refreshCategoriesInBackground(source: IptvSource) {
        // Runs on the IO dispatcher from loadVodCategories, in parallel with its portal step.
        val fresh = try {
            iptvRepository.fetchCategories(source)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.error(e, "IptvViewModel: category refresh failed for source ${source.id}")
            // Cancellation is rethrown above; any other failure is logged and ends the refresh.
            return
        }
        // An empty answer or the same map as the panel changes nothing.
        if (fresh.isEmpty() || fresh == _vodCategories.value) return
        // The disk cache is updated even when the panel now shows a different source.
        saveCachedCategories(source.id, fresh)
        // The panel is replaced only while this source is still the pinned VOD source.
        if (_vodSource?.id == source.id) _vodCategories.value = fresh
    }

    /**
     * The running category load; loadVodCategories skips a second call while it is active.
     */
    private var _loadVodCategoriesJob: Job? = null

    // -------------------------------------------------------------------------
    // VOD
    // -------------------------------------------------------------------------

    /**
     * Load all VOD categories for the active VOD source.
     * PERF: Uses disk-cache for instant display (no network needed).
     *   Skips portal call entirely if disk-cache is < 6 hours old.
     *   Fires a background job on the IO dispatcher.
     */
    fun loadVodCategories() {
        // No VOD source means nothing to load.
        val source = pickVodSource(sources.value) ?: return
        // For other source types the categories arrive through the repository observer in init, so
        // only the source is pinned.
        if (source.type != IptvSourceType.MAG) {
            // Non-MAG source: only remember it
            _vodSource = source
            return
        }
        // A pinned source plus a non-empty panel counts as already loaded, and no reload starts.
        if (_vodSource != null && !_vodCategories.value.isEmpty()) {
             // If we already have a source and categories for it, re-emit the current category's cached items
             val currentList = _vodCache[_vodCurrentCategory] ?: _vodItems.value
             _vodItems.value = currentList
             return
        }
        // Guard against concurrent calls
        if (_loadVodCategoriesJob?.isActive == true) {
            AppLog.logger.info("IptvViewModel: loadVodCategories — already in progress, skipping duplicate call")
            return
        }
        // Pinned before the job starts, so loadVodCategory and the count observer use this source.
        _vodSource = source
        _loadVodCategoriesJob = viewModelScope.launch {
            _vodLoading.value = true
            try {
                // PERF: Phase 1 — Instant display from disk-cache (no network).
                // This populates the panel immediately on any startup or revisit.
                val cachedCats = loadCachedCategories(source.id)
                var cats = cachedCats
                // Whether a cached list existed decides both the portal step and the auto-pick
                // below.
                val hadCache = cats.isNotEmpty()
                if (hadCache) {
                    _vodCategories.value = cats  // panel visible instantly
                    _vodLoading.value = false
                    AppLog.logger.info("loadVodCategories: panel populated INSTANTLY from prefs (${cats.size} cats)")
                }

                // Phase 2 — Background job on the IO dispatcher
                launch(Dispatchers.IO) {
                    refreshCategoriesInBackground(source)
                }

                // Phase 3: If categories were NOT cached before, or cache is stale (>6h), go to portal
                if (!hadCache || cachedCategoriesAge(source.id) >= CAT_CACHE_TTL) {
                    val syncService = iptvRepository
                    // prepareSource is called before the portal client is read, as in
                    // getMovieLinks.
                    syncService.prepareSource(source)
                    val magPortalUrl = source.magPortalUrl
                    val magMac = source.magMac
                    val magClient = syncService.portalClient

                    val portalCats = withContext(Dispatchers.IO) {
                        // No session or no categories gives an empty list, and the cached map
                        // stays.
                        magClient.obtainSession(magPortalUrl, magMac)?.let { magClient.getVodCategories(it) }.orEmpty()
                    }

                    if (portalCats.isNotEmpty()) {
                        cats = portalCats
                        saveCachedCategories(source.id, cats)
                    }
                } else {
                    AppLog.logger.info("loadVodCategories: categories disk-cache is fresh — skipping portal call")
                }

                // Update UI if categories differ from the cached ones
                if (cats != cachedCats) {
                    _vodCategories.value = cats
                    AppLog.logger.info("loadVodCategories: categories refreshed from portal (${cats.size} vs ${cachedCats.size} cached)")
                }

                // Finalize loading state
                if (!hadCache && cats.isNotEmpty()) {
                    // Reached only without an earlier cache and with categories to show.
                    _vodLoading.value = false
                    // Handle auto-pick ONLY if we didn't have cache and haven't started loading anything else
                    if (_vodCurrentCategory == "*") {
                         // Auto-pick runs only while nothing is open ("*"): the first id other
                         // than "*" in map order, else the all-titles category.
                         val firstReal = cats.entries.firstOrNull { it.key != "*" }
                         if (firstReal != null) {
                             loadVodCategory(firstReal.key, firstReal.value)
                         } else {
                             loadVodCategory("*", "All")
                         }
                    }
                } else {
                    _vodLoading.value = false
                }
            } catch (e: Exception) {
                AppLog.logger.error(e, "IptvViewModel: loadVodCategories failed")
                _vodLoading.value = false
                _vodBackgroundLoading.value = false
            }
        }
    }

    /**
     * VOD kategorisine gir.
     * – Önbellekte varsa → anında göster + arka planda sessiz revalidate
     * – Önbellekte yoksa → spinner göster + DB'den yükle, DB boşsa MAG için portal'dan yükle
     */
    fun loadVodCategory(categoryId: String, categoryName: String) {
        // Source order: the pinned source, then pickVodSource's choice, then the first enabled
        // source.
        val source = _vodSource ?: pickVodSource(sources.value)
            ?: sources.value.firstOrNull { it.isEnabled } ?: return
        // Only the first resolved source is pinned, so later calls keep using it until the
        // active VOD source changes.
        if (_vodSource == null) {
            // Only the first resolved source is pinned; init unpins it when the active VOD source
            // changes.
            _vodSource = source
        }
        AppLog.d("loadVodCategory($categoryId, $categoryName): previousCurrent=$_vodCurrentCategory cacheSize=${_vodCache.size} loaded=${_vodCacheLoaded.contains(categoryId)}")
        // The open category changes before any load starts, so later checks against
        // _vodCurrentCategory drop results for the category just left.
        _vodCurrentCategory = categoryId
        _vodCurrentCategoryName = categoryName
        // The sync manager is told which category is open, by name.
        syncManager.currentCategory = categoryName

        // Kategori toplam sayısını arka planda al — tamamlanınca _vodTotalItems güncellenir
        viewModelScope.launch {
            // The database count is fetched in parallel; a failure or a zero count leaves the
            // stored count unchanged.
            val count = runCatching {
                iptvRepository.getVodCategoryCount(source.id, categoryName)
            }.getOrDefault(0)
            if (count > 0) {
                _categoryRealCount[categoryId] = count
                // Hâlâ aynı kategoridiyse UI'ı güncelle
                if (_vodCurrentCategory == categoryId && count > _vodTotalItems.value) {
                    _vodTotalItems.value = count
                }
            }
        }

        // FAST PATH: Bellekte cache var — anında göster, arka planda revalidate
        val cached = _vodCache[categoryId]
        // The fast path needs both a cached list and the loaded mark; a partial list alone goes to
        // the slow path.
        if (cached != null && _vodCacheLoaded.contains(categoryId)) {
            AppLog.d("loadVodCategory($categoryName) → FAST PATH: ${cached.size} items")
            _vodItems.value = cached
            _vodTotalItems.value = displayTotalFor(categoryId, cached.size)
            _vodBackgroundLoading.value = false
            // Revalidation re-reads the database with at least 2,500 rows, or as many as are
            // cached, and replaces the list only if it differs.
            viewModelScope.launch {
                val fresh = runCatching {
                    iptvRepository.getVodByCategory(source.id, categoryName, maxOf(2_500, cached.size))
                }.getOrDefault(emptyList())
                if (fresh.isNotEmpty() && fresh != _vodCache[categoryId]) {
                    _vodCache[categoryId] = fresh
                    bumpCacheVersion()
                    if (_vodCurrentCategory == categoryId) {
                        _vodItems.value = fresh
                        _vodTotalItems.value = displayTotalFor(categoryId, fresh.size)
                    }
                    AppLog.d("loadVodCategory($categoryName) → revalidated: ${fresh.size} items (was ${cached.size})")
                }
            }
            return
        }

        // SLOW PATH: Bellek cache yok — önce DB'yi dene
        AppLog.d("loadVodCategory($categoryName) → SLOW PATH: trying DB first")
        // A partial cached list, if any, stays visible while the slow path runs.
        _vodItems.value = cached ?: emptyList()   // Belleğe yedekli veri varsa önce onu göster
        _vodTotalItems.value = displayTotalFor(categoryId, cached?.size ?: 0)

        // Zaten bu kategori için iş çalışıyorsa tekrar başlatma
        if (_categoryJobs[categoryId]?.isActive == true) {
            _vodLoading.value = cached.isNullOrEmpty()
            return
        }
        _vodBackgroundLoading.value = false
        _vodLoading.value = true
        // The job is stored under the category id and removed in finally, whatever the outcome.
        _categoryJobs[categoryId] = viewModelScope.launch {
            try {
                // DB'den yükle
                val dbCached = runCatching {
                    iptvRepository.getVodByCategory(source.id, categoryName, 2_500)
                }.getOrDefault(emptyList())
                if (dbCached.isNotEmpty()) {
                    _vodCache[categoryId] = dbCached
                    // A database hit counts as complete and gets the fast path next time.
                    _vodCacheLoaded.add(categoryId)
                    bumpCacheVersion()
                    if (_vodCurrentCategory == categoryId) {
                        _vodItems.value = dbCached
                        _vodTotalItems.value = displayTotalFor(categoryId, dbCached.size)
                    }
                    _vodLoading.value = false
                    AppLog.d("loadVodCategory($categoryName) → DB FAST PATH: ${dbCached.size} items")
                } else {
                    // DB boş — yalnızca MAG için portal'a düş
                    if (source.type != IptvSourceType.MAG) {
                        _vodLoading.value = false
                        return@launch
                    }
                    // Portal id: the id whose name matches, else the given id if it is numeric,
                    // else "*"; e.g. id "abc" with no name match gives "*".
                    val catId = _vodCategories.value.entries.firstOrNull { (_, name) -> name == categoryName }?.key
                        ?: categoryId.takeIf { it.toIntOrNull() != null } ?: "*"
                    AppLog.d("loadVodCategory($categoryName) → DB miss, portal catId=$catId")
                    // loadCategoryFull runs inside this job, so the job stays registered until
                    // every page batch has been awaited.
                    loadCategoryFull(source, catId, categoryName)
                }
            } finally {
                _categoryJobs.remove(categoryId)
            }
        }
    }

    /**
     * The running channel search; searchChannels cancels it before starting the next one.
     */
    private var channelSearchJob: Job? = null

    /** Builds the VOD index of the active MAG source in the background. */
    fun prewarmIndex() {
        // Without an active VOD source there is nothing to index.
        val mag = _activeMagSource.value ?: return
        // Failures are swallowed; matchToLibrary builds the index itself when it is missing.
        viewModelScope.launch { runCatching { ensureIndex(mag.id) } }
    }

    /** Raw VOD category titles, without blank ones. */
    fun rawVodCategoryNames(): List<String> = _vodCategories.value.values.filterNot { it.isBlank() }.sorted()

    /**
     * Stored until consumePendingTabSwitch or clearPendingTab resets it to -1.
     */
    fun requestTabSwitch(tabIndex: Int) {
        _pendingTabSwitch.value = tabIndex
    }

    /**
     * Stored until consumePendingSeriesDetail reads and clears it.
     */
    fun requestOpenSeriesDetail(vod: IptvVod) {
        _pendingSeriesDetail.value = vod
    }

    /**
     * Stored until consumePendingMovieDetail reads and clears it.
     */
    fun requestOpenMovieDetail(vod: IptvVod) {
        _pendingMovieDetail.value = vod
    }

    /** Persist context for an episode, so resumeQueueFor can rebuild its queue. */
    fun rememberEpisodeContext(
        episodeId: String,
        sourceId: Long,
        seriesId: String,
        seasonId: String,
        episodeName: String,
    ) {
        // Inside run, this is the SeriesContext, so concurrent calls on it store contexts one at a
        // time.
        seriesContext.run {
            synchronized(this) {
                // Without an episode, series and season id nothing is stored; the return leaves
                // the function.
                if (episodeId.isBlank() || seriesId.isBlank() || seasonId.isBlank()) return
                // The index is a newline-separated list of ids, oldest first; an id saved again is
                // removed and moved to the end.
                val index = prefs.getString("__index__", "").orEmpty()
                    .split('\n').filter { it.isNotEmpty() && it != episodeId }.toMutableList()
                index.add(episodeId)
                val editor = prefs.edit()
                // Keep at most 300 stored contexts, dropping the oldest first.
                while (index.size > 300) editor.remove("ep:" + index.removeAt(0))
                // The context is stored under "ep:" plus the episode id, with the four fields
                // joined by the context's separator; resumeQueueFor splits them back in the same
                // order.
                editor.putString(
                    "ep:" + episodeId,
                    listOf(sourceId, seriesId, seasonId, episodeName).joinToString(separator.toString()),
                )
                // Context and index go into one editor and are applied together.
                editor.putString("__index__", index.joinToString("\n")).apply()
            }
        }
    }

    /** Episode name and the episodes that follow [episodeId] in its season (at most 120). */
    suspend fun resumeQueueFor(episodeId: String): Pair<String, List<MagEpisode>>? {
        // Fewer than four fields, or no stored context, gives null.
        val ctx = seriesContext.run { prefs.getString("ep:" + episodeId, null)?.split(separator) }
            ?.takeIf { it.size >= 4 } ?: return null
        // A source id that does not parse gives null.
        val c = EpisodeContext(ctx[0].toLongOrNull() ?: return null, ctx[1], ctx[2], ctx[3])
        // The source must still be among the enabled sources.
        val mag = sources.value.firstOrNull { it.id == c.sourceId } ?: return null
        // For MAG sources the season cache is tried first, memory then disk; other source types,
        // and a MAG cache miss, load the episodes from the repository.
        val episodes = (if (mag.type == IptvSourceType.MAG) {
            VodDetailCache.episodeKey(mag.id, c.seasonId).let { key ->
                vodDetailCache.seasonCache[key] ?: vodDetailCache.readEpisodes(key)
                    ?.also { vodDetailCache.seasonCache[key] = it }
            }
        } else {
            null
        }) ?: runCatching {
            // The network fallback gives up after 15 seconds; any failure returns the episode name
            // with an empty queue.
            withTimeout(15_000L) { iptvRepository.loadEpisodes(mag, c.seasonId, c.seriesId).getOrThrow() }
                .map { MagEpisode(it.streamId, it.episodeTitle.ifBlank { it.name }, it.streamUrl, it.coverUrl) }
        }.getOrNull()
        ?: return Pair(c.episodeName, emptyList())
        val i = episodes.indexOfFirst { it.id == episodeId }
        // For episodes [e1, e2, e3, e4, e5] and id e2 the queue is [e3, e4, e5]; an id not in the
        // season gives an empty queue.
        return Pair(c.episodeName, if (i >= 0) episodes.drop(i + 1).take(120) else emptyList())
    }

    fun searchChannels(query: String) {
        // The previous search is cancelled, so an older query's result does not replace a newer
        // one.
        channelSearchJob?.cancel(null)
        channelSearchJob = viewModelScope.launch {
            // A failed search shows an empty list.
            _searchResults.value = runCatching { iptvRepository.searchChannels(query) }.getOrElse { emptyList() }
        }
    }

    /**
     * Runs in the caller's coroutine and applies the parental filter, unlike searchChannels.
     */
    suspend fun searchChannelsNow(query: String): List<IptvChannel> =
        runCatching { iptvRepository.searchChannels(query) }.getOrElse { emptyList() }
            .filterNot { parental.isBlocked(it.groupTitle) }

    /** Search programme titles and pair each match with its channel. */
    suspend fun searchPrograms(query: String): List<Pair<IptvProgram, IptvChannel>> {
        // The programme search runs on the IO dispatcher; a failure gives an empty list.
        val programs = runCatching {
            withContext(Dispatchers.IO) { iptvRepository.searchPrograms(query) }
        }.getOrElse { emptyList() }
        if (programs.isEmpty()) return emptyList()
        // Channels are indexed under both their EPG id and their tvg id; a later channel with the
        // same id replaces an earlier one.
        val byEpgId = HashMap<String, IptvChannel>().apply {
            for (c in allChannels.value) {
                if (c.epgChannelId.isNotEmpty()) put(c.epgChannelId, c)
                if (c.tvgId.isNotEmpty()) put(c.tvgId, c)
            }
        }
        // Programmes whose channel is not in allChannels, including channels hidden by parental
        // control, are dropped.
        return programs.map { p -> byEpgId[p.channelId]?.let { Pair(p, it) } }.filterNotNull()
    }

    /**
     * The running group load; selectGroup cancels it before starting the next one.
     */
    private var selectGroupJob: Job? = null

    /** Searches the active source's VOD (or all sources when none is active), keeping only visible titles. */
    suspend fun searchVod(q: String, limit: Int): List<IptvVod> {
        // Without an active source every source is searched and the limit is applied after the
        // visibility filter.
        val src = _activeMagSource.value
            ?: return iptvRepository.searchAll(q).filter { visible(it) }.take(limit)
        val sourceId = src.id
        // With a source the limit is applied by the repository before filtering, so fewer than
        // limit titles can come back.
        return withContext(Dispatchers.IO) { iptvRepository.searchVodInSource(sourceId, q, limit) }
            .filter { visible(it) }
    }

    /**
     * The EPG lookup starts right after the selection is published.
     */
    fun selectChannel(channel: IptvChannel) {
        _selectedChannel.value = channel
        loadEpgForChannel(channel)
    }

    /**
     * The group is published at once; the previous channel load is cancelled.
     */
    fun selectGroup(group: String?) {
        _selectedGroup.value = group
        selectGroupJob?.cancel()
        selectGroupJob = viewModelScope.launch {
            selectGroupChannels(group)
        }
    }

    /** Up to 24 library titles "more like this": TMDB recommendations in the title's own
     *  language, then a TMDB discover top-up for non-English languages, then the remaining
     *  recommendations, and finally titles from the same group. Results are cached for 72 hours. */
    suspend fun similarFor(vod: IptvVod): List<IptvVod> {
        // Without an active VOD source there is nothing to match against.
        val src = _activeMagSource.value ?: return emptyList()

        val meta = tmdbFor(vod)
        // The cache key uses the TMDB id when one was found, else the stream id.
        val cacheKey = "rec3_" + (meta?.tmdbId ?: vod.streamId)
        val cached = fromStore(cacheKey)

        // A stored list younger than 72 hours (259,200,000 ms) is returned without the title
        // itself.
        if (cached.isNotEmpty() && (storeAge(cacheKey) ?: Long.MAX_VALUE) < 72 * 3_600_000L) {
            return cached.filter { it.streamId != vod.streamId }
        }

        val acc = LinkedHashMap<String, IptvVod>()
        if (meta != null) {
            val lang = meta.lang
            val recs = tmdb.getRelated(meta.tmdbId, vod.type == VodType.SERIES)
            // Step 1: recommendations in the title's own language, up to 24 matches.
            if (lang.isNotEmpty()) similarForAdd(vod, acc, matchToLibrary(recs.filter { it.lang == lang }, 24))
            // Step 2, only for non-English titles with fewer than 20 so far: a popularity discover
            // query in that language, limited to up to three of the title's genre ids, three
            // pages.
            if (lang.isNotEmpty() && lang != "en" && acc.size < 20) {
                val isMovie = vod.type != VodType.SERIES
                val g = meta.genreIds
                val discover = if (tmdb.hasApiKey() && lang.isNotBlank()) {
                    val base = if (isMovie) "/discover/movie" else "/discover/tv"
                    val genres = g.take(3).joinToString("%7C")
                    val genreQ = if (genres.isEmpty()) "" else "&with_genres=$genres"
                    tmdb.fetchList(
                        !isMovie,
                        base,
                        "&sort_by=popularity.desc&with_original_language=$lang$genreQ&include_adult=false",
                        pages = 3,
                    )
                } else emptyList()
                similarForAdd(vod, acc, matchToLibrary(discover, 24))
            }
            // Step 3: recommendations in other languages while fewer than 20 are collected.
            if (acc.size < 20) {
                similarForAdd(vod, acc, matchToLibrary(recs.filter { it.lang != lang }, 24))
            }
        }
        // Still thin: top up with visible titles from the same group; a failed load adds nothing.
        if (acc.size < 14 && vod.groupTitle.isNotBlank()) {
            // The group pool comes from the repository for the same group and type, excluding this
            // title, on the IO dispatcher.
            val groupPool = runCatching {
                val sourceId = src.id
                withContext(Dispatchers.IO) {
                    iptvRepository.vodsInGroup(sourceId, vod.groupTitle,
                        vod.type == VodType.SERIES, vod.streamId)
                }
            }.getOrDefault(emptyList())
                .filter { visible(it) }
            similarForAdd(vod, acc, groupPool)
        }
        // At most 24 titles, in the order the steps added them.
        val out = acc.values.take(24)

        Log.i("DorroRioPerf", "more like this '${vod.name.take(30)}' lang=${meta?.lang ?: "?"} → ${out.size}")
        // An empty result is not stored, so an earlier list survives.
        if (out.isNotEmpty()) {
            trendingStore.save("${src.id}_$cacheKey", out.map { it.streamId })
        }
        return out
    }

    /**
     * Shared only while collected, kept alive five seconds after the last collector leaves.
     */
    val seriesCategories: StateFlow<List<String>> = iptvRepository.seriesCategories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Sync ───────────────────────────────────────────────────────────────

    fun syncAllSources() {
        // A sync already in progress blocks a second one.
        if (_syncState.value is SyncState.Syncing) return
        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            // The source list is read once, so sources added during the sync are not included.
            val sources = sourceRepository.observeSources().first()

            val errors = mutableListOf<String>()
            var totalChannels = 0
            var totalPrograms = 0

            for (source in sources) {
                // Disabled sources are skipped.
                if (!source.isEnabled) continue
                // Sources are synced one after another; a failed source is recorded and the loop
                // moves on.
                val stats = iptvRepository.sync(source)
                if (stats.isSuccess) {
                    totalChannels += stats.channels
                    totalPrograms += stats.programs
                    // Only after a successful sync are stale entries deleted and the EPG synced.
                    sourceRepository.deleteStaleEntries(source.id)
                    val epg = iptvRepository.syncEpg(source)
                    AppLog.d("IptvViewModel: synced EPG $epg programs for ${source.name}")
                } else {
                    errors += "${source.name}: ${stats.message}"
                }
            }

            // Example: two successful sources with 300 and 200 channels give Success(500,
            // programs); any failed source turns the result into an Error listing each failure on
            // its own line.
            _syncState.value = if (errors.isEmpty()) {
                SyncState.Success(totalChannels, totalPrograms)
            } else {
                SyncState.Error(errors.joinToString("\n"))
            }
        }
    }

    fun syncSource(source: IptvSource) {
        // Same guard as syncAllSources.
        if (_syncState.value is SyncState.Syncing) return
        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            // A single source is synced even if it is disabled.
            val stats = iptvRepository.sync(source)
            if (stats.isSuccess) {
                sourceRepository.deleteStaleEntries(source.id)
                iptvRepository.syncEpg(source)
                _syncState.value = SyncState.Success(stats.channels, stats.programs)
            } else {
                // A missing message is shown as "Sync failed".
                _syncState.value = SyncState.Error(stats.message ?: "Sync failed")
            }
        }
    }

    // TMDB metadata for a VOD item, matched by its IPTV title; null when
    // nothing matched.
    suspend fun tmdbFor(vod: IptvVod): TmdbInfo? =
        tmdb.search(vod.name, vod.type == VodType.SERIES)?.takeIf { it.tmdbId != 0 }



    /**
     * Only TV matches have seasons; a movie or no match gives an empty list.
     */
    suspend fun tmdbSeason(vod: IptvVod, season: Int): List<TmdbEpisode> =
        tmdbFor(vod)?.takeIf { it.isTv }?.let {
            tmdb.seasonEpisodes(it.tmdbId, season)
        }.orEmpty()

    // ── Favorites + watch later ────────────────────────────────────────────

    fun toggleFavorite(channel: IptvChannel) {
        // Both writes use the opposite of the flag on the channel object the caller holds.
        viewModelScope.launch {
            // runCatching wraps both writes, so a failure in either is logged and does not reach
            // the caller.
            runCatching {
                iptvRepository.setFavorite(channel.id, !channel.isFavorite)
                // Mirror the change onto the profile manager.
                profileManager.setFavorite(
                    channel.sourceId,
                    channel.streamId,
                    !channel.isFavorite
                )
            }.onFailure { AppLog.e(it, "IptvViewModel: toggleFavorite failed") }
        }
    }

    /** Saves/removes a VOD title's watch-later entry (toggle). */
    suspend fun toggleWatchLater(vod: IptvVod): Boolean =
        profileManager.toggleWatchLater(
            vod.sourceId, vod.streamId, vod.type == VodType.SERIES
        )



    // ── Trending ───────────────────────────────────────────────────────────

    suspend fun trendingCached(tv: Boolean): List<IptvVod> =
        browseCached(BrowseCategory.TRENDING, tv, null).take(20)

    /**
     * browseList may return up to 60 titles; the trending row keeps 20.
     */
    suspend fun trendingInLibrary(tv: Boolean): List<IptvVod> =
        browseList(BrowseCategory.TRENDING, tv, null).take(20)

    /**
     * The parameter is a maximum age in milliseconds, defaulting to six hours.
     */
    fun trendingStale(tv: Boolean, now: Long = CATEGORIES_TTL_MS): Boolean =
        browseStale(BrowseCategory.TRENDING, tv, null, now)

    // ── VOD browse (VodBrowseFragment) ─────────────────────────────────────

    /** Parental-control revisions, so the VOD lists drop categories blocked since. */
    fun parentalChanges(): StateFlow<Int> = parental.versionFlow
}
