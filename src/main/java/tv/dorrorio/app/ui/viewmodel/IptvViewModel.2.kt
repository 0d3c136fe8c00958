package tv.dorrorio.app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import tv.dorrorio.app.App
import tv.dorrorio.app.data.cache.VodDetailCache
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvVod
import app.core.DataSourceProvider
import app.core.ParentalControl
import app.core.ProfileRepository
import app.core.ResourceResolver
import app.core.SyncManager
import app.core.SyncServices
import app.core.TmdbClient
import app.core.WatchHistoryRepository

/**
 * Holds IPTV browsing state. Most VOD flows are derived from the first source that is both active
 * and Mag, and they restart when it changes.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class IptvViewModel(
    internal val iptvRepository: SyncServices,
    private val sourceRepository: DataSourceProvider,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val vodDetailCache: VodDetailCache,
    private val syncManager: SyncManager,
    private val tmdb: TmdbClient,
    private val profileManager: ProfileRepository,
    private val parental: ParentalControl,
    private val trendingStore: ResourceResolver
) : ViewModel() {

    // -- Watch Later ------------------------------------------------------
    val watchLaterMovies = profileManager.observeWatchLater(false)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * WhileSubscribed stops upstream collection once the UI stops collecting. It resumes on the
     * next subscriber, which first sees the last cached value.
     */
    val watchLaterSeries = profileManager.observeWatchLater(true)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // -- Series context ---------------------------------------------------
    private val seriesContext by lazy { ConcurrentHashMap<String, IptvVod>() }

    // -- Mutex for indexing -----------------------------------------------
    private val indexMutex = Mutex()

    // -- Persisted category cache -----------------------------------------
    private val categoriesPrefs by lazy {
        // Lazy, so the preferences file is opened on first use and not while the ViewModel is
        // constructed.
        App.instance.getSharedPreferences("iptv_categories", Context.MODE_PRIVATE)
    }

    // -- Source --------------------------------------------------------
    val sources = sourceRepository.activeSources
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _selectedGroup = MutableStateFlow<String?>(null)
    val selectedGroup: StateFlow<String?> = _selectedGroup.asStateFlow()

    // -- Groups and channels, re-filtered whenever the parental settings change --
    val groups: StateFlow<List<String>> = combine(
        iptvRepository.observeGroups(),
        parental.changes
    ) { list, _ ->
        list.filter { !parental.isGroupHidden(it) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * This fast path must stay in step with isGroupHidden. It assumes no group is hidden while
     * hideAdult is off and hiddenGroups is empty. If that stops being true, hidden channels will
     * leak through.
     */
    val allChannels: StateFlow<List<IptvChannel>> = combine(
        iptvRepository.observeAllChannels(),
        parental.changes
    ) { list, _ ->
        // Nothing to hide: hand the list through unfiltered
        if (!parental.prefs().getBoolean("hideAdult", false) && parental.hiddenGroups().isEmpty()) {
            list
        } else {
            list.filter { !parental.isGroupHidden(it.groupTitle) }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val favoriteChannels: StateFlow<List<IptvChannel>> = combine(
        iptvRepository.observeFavoriteChannels(),
        parental.changes
    ) { list, _ ->
        list.filter { !parental.isGroupHidden(it.groupTitle) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Internal, so code elsewhere in the module can write the list directly. Only the read-only
     * view below should be exposed to UI.
     */
    internal val _channelsInGroup = MutableStateFlow<List<IptvChannel>>(emptyList())
    val channelsInGroup: StateFlow<List<IptvChannel>> = _channelsInGroup.asStateFlow()

    private val _selectedChannel = MutableStateFlow<IptvChannel?>(null)
    val selectedChannel: StateFlow<IptvChannel?> = _selectedChannel.asStateFlow()

    // Now / Next programs for selected channel
    private val _currentProgram = MutableStateFlow<Any?>(null)
    val currentProgram: StateFlow<Any?> = _currentProgram.asStateFlow()
    private val _nextProgram = MutableStateFlow<Any?>(null)
    val nextProgram: StateFlow<Any?> = _nextProgram.asStateFlow()
    private val _epgForChannel = MutableStateFlow<List<Any?>>(emptyList())
    val epgForChannel: StateFlow<List<Any?>> = _epgForChannel.asStateFlow()

    internal val _episodes = MutableStateFlow<List<Any?>>(emptyList())
    val episodes: StateFlow<List<Any?>> = _episodes.asStateFlow()

    internal val _vodCategories = MutableStateFlow<Map<String, String>>(emptyMap())
    val vodCategories: StateFlow<Map<String, String>> = _vodCategories.asStateFlow()

    private val _vodItems = MutableStateFlow<List<IptvVod>>(emptyList())
    val vodItems: StateFlow<List<IptvVod>> = _vodItems.asStateFlow()
    private val _vodLoading = MutableStateFlow(false)
    val vodLoading: StateFlow<Boolean> = _vodLoading.asStateFlow()

    private val _vodTotalItems = MutableStateFlow(0)
    val vodTotalItems: StateFlow<Int> = _vodTotalItems.asStateFlow()
    private val _vodBackgroundLoading = MutableStateFlow(false)
    val vodBackgroundLoading: StateFlow<Boolean> = _vodBackgroundLoading.asStateFlow()

    // In-memory VOD cache keyed by category id
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    private val _vodCacheLoaded: Set<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val _categoryJobs = ConcurrentHashMap<String, Job>()

    private val _categoryRealCount = ConcurrentHashMap<String, Int>()
    /**
     * Volatile, because the current category is written and read from different coroutines without
     * a lock. "*" pairs with the display name "All".
     */
    @Volatile private var _vodCurrentCategory: String = "*"
    @Volatile private var _vodCurrentCategoryName: String? = "All"

    // -- Series ---------------------------------------------------------
    private val _seriesSeasons = MutableStateFlow<List<Any?>>(emptyList())
    val seriesSeasons: StateFlow<List<Any?>> = _seriesSeasons.asStateFlow()

    private val _seasonEpisodes = MutableStateFlow<List<Any?>>(emptyList())
    val seasonEpisodes: StateFlow<List<Any?>> = _seasonEpisodes.asStateFlow()
    private val _seriesDetailLoading = MutableStateFlow(false)
    val seriesDetailLoading: StateFlow<Boolean> = _seriesDetailLoading.asStateFlow()

    // -- Pending deep-navigation -------
    private val _pendingSeriesDetail = MutableStateFlow<Any?>(null)
    val pendingSeriesDetail: StateFlow<Any?> = _pendingSeriesDetail.asStateFlow()

    private val _pendingMovieDetail = MutableStateFlow<Any?>(null)
    val pendingMovieDetail: StateFlow<Any?> = _pendingMovieDetail.asStateFlow()

    /**
     * Starts at -1, so collectors see no tab request until an index is set.
     */
    private val _pendingTabSwitch = MutableStateFlow(-1)
    val pendingTabSwitch: StateFlow<Int> = _pendingTabSwitch.asStateFlow()

    // -- Sync state -------------------------------------------------
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    // -- Global Search ---------------------------------------------------
    private val _searchResults = MutableStateFlow<List<Any?>>(emptyList())
    val searchResults: StateFlow<List<Any?>> = _searchResults.asStateFlow()

    // -- Recently Watched ------------------------------------------
    val recentlyWatched = watchHistoryRepository.observeRecentlyWatched()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // -- Active Mag source ------------------------------------
    private val _activeMagSource = sourceRepository.activeSources
        .map { list -> list.firstOrNull { it.isActive && it.isMag } }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // -- All movies / series ----------------------------------------------
    val allMovies = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeMovies(source) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * Switching source cancels the old observeSeries flow before the new one starts. Items from
     * two sources are never mixed.
     */
    val allSeries = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeSeries(source) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * _activeMagSource is a StateFlow, so this collector runs once right away with the current
     * value and then again on every source change. Both cached VOD lists and counts belong to one
     * source, so they are dropped whenever it changes.
     */
    init {
        viewModelScope.launch {
            _activeMagSource
                .catch { }
                .collect {
                    // All three maps are cleared together so that no category keeps a "loaded"
                    // mark or count without its list.
                    _vodCache.clear()
                    _vodCacheLoaded.clear()
                    _categoryRealCount.clear()
                }
        }
    }

    /**
     * flowOn moves the groupBy, and everything upstream of it, off the main thread. stateIn then
     * collects on viewModelScope.
     */
    val dashboardVod = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeDashboardVod(source) }
        .map { vods -> vods.groupBy { it.categoryId } }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    val recentlyAdded = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeRecentlyAdded(source) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // -- Category type counts ---------------------------------------------
    val categoryTypeCounts: StateFlow<Map<String, Int>> = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeCategoryTypeCounts(source) }
        .debounce(300)
        .catch { emit(emptyMap()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Unlike categoryTypeCounts, this flow is neither debounced nor guarded by catch, and upstream
     * stops when there are no subscribers.
     */
    val categoryCounts: StateFlow<Map<String, Int>> = _activeMagSource
        .flatMapLatest { source -> iptvRepository.observeCategoryCounts(source) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyMap())

    private var _allCachedSnapshotAt = -1
    private val _allCachedLock = Any()

    /**
     * replay = 1 lets a late collector still see the last readiness signal. Once replay plus the 8
     * extra slots are full, emit suspends and tryEmit returns false until slow collectors catch
     * up.
     */
    internal val _vodCacheReady = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val vodCacheReady: SharedFlow<Unit> = _vodCacheReady

    private val _lastDbCount = ConcurrentHashMap<String, Int>()

    // -- Init ---------------------------------------------------------------
    init {
        // Mirrors the sync manager's state for as long as viewModelScope lives.
        viewModelScope.launch {
            syncManager.syncState.collect { state -> _syncState.value = state }
        }
        // flatMapLatest cancels the previous source's category flow on each switch. After an error
        // the empty catch ends the collection, and _vodCategories keeps its last value.
        viewModelScope.launch {
            _activeMagSource
                .flatMapLatest { source -> iptvRepository.observeVodCategories(source) }
                .catch { }
                .collect { categories -> _vodCategories.value = categories }
        }
        // This is called last in the last init block. Property initializers and init blocks run in
        // textual order, so every property above is set by then.
        observeLibraryChanges()
    }
}
