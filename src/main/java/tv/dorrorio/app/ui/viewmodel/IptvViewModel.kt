package tv.dorrorio.app.ui.viewmodel

import core.AsyncMutex
import core.BackgroundJob
import core.BaseViewModel
import core.EventStream
import core.IptvRepository
import core.LazyValue
import core.MutableEventStream
import core.MutableStateStream
import app.core.ParentalControl
import app.core.ProfileRepository
import core.SourceRepository
import core.StateStream
import core.SyncManager
import app.core.TmdbClient
import core.TrendingStore
import core.WatchHistoryRepository
import java.util.concurrent.ConcurrentHashMap
import tv.dorrorio.app.data.cache.VodDetailCache
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod

class IptvViewModel : BaseViewModel() {

    companion object {
        /**
         * 21,600,000 ms is 6 hours (6 × 60 × 60 × 1000).
         */
        private const val CATEGORIES_TTL_MS = 21600000L
        private const val CATEGORY_ITEM_CAP = 2500
        /**
         * One batch of 1500 stays under the cap of 2500, while a second batch would reach 3000 and
         * pass it.
         */
        private const val LOAD_MORE_SIZE = 1500
    }

    /** VOD rows of one source, grouped by normalized name. */
    class VodIndex(
        val sourceId: Long,
        val count: Int,
        val byNorm: Map<String, List<IndexRow>>
    )

    /**
     * Volatile makes each write to this field visible to other threads at once. The snapshot and
     * the version below are still two separate fields, so reading both is not one atomic step.
     */
    @Volatile
    private var _allCachedSnapshot: List<IptvVod>? = null
    @Volatile
    private var _allCachedVersion: Int = 0
    private var _loadMoreJob: BackgroundJob? = null
    private var _loadVodCategoriesJob: BackgroundJob? = null
    @Volatile
    internal var _vodSource: IptvSource? = null
    private var channelSearchJob: BackgroundJob? = null
    private var detailGen: Int = 0
    private var epgJob: BackgroundJob? = null
    private var selectGroupJob: BackgroundJob? = null
    @Volatile
    private var vodIndex: VodIndex? = null
    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so each of these must be set before its first use.
     */
    internal lateinit var iptvRepository: IptvRepository
    private lateinit var sourceRepository: SourceRepository
    private lateinit var watchHistoryRepository: WatchHistoryRepository
    private lateinit var vodDetailCache: VodDetailCache
    private lateinit var syncManager: SyncManager
    private lateinit var tmdb: TmdbClient
    private lateinit var profileManager: ProfileRepository
    private lateinit var parental: ParentalControl
    private lateinit var trendingStore: TrendingStore
    private lateinit var watchLaterMovies: StateStream
    private lateinit var watchLaterSeries: StateStream
    private lateinit var seriesContextDelegate: LazyValue
    private lateinit var indexMutex: AsyncMutex
    private lateinit var categoriesPrefsDelegate: LazyValue
    private lateinit var sources: StateStream
    private lateinit var _selectedGroup: MutableStateStream
    private lateinit var selectedGroup: StateStream
    private lateinit var groups: StateStream
    private lateinit var allChannels: StateStream
    private lateinit var favoriteChannels: StateStream
    internal lateinit var _channelsInGroup: MutableStateStream
    private lateinit var channelsInGroup: StateStream
    private lateinit var _selectedChannel: MutableStateStream
    private lateinit var selectedChannel: StateStream
    private lateinit var _currentProgram: MutableStateStream
    private lateinit var currentProgram: StateStream
    private lateinit var _nextProgram: MutableStateStream
    private lateinit var nextProgram: StateStream
    private lateinit var _epgForChannel: MutableStateStream
    private lateinit var epgForChannel: StateStream
    internal lateinit var _episodes: MutableStateStream
    private lateinit var episodes: StateStream
    internal lateinit var _vodCategories: MutableStateStream
    private lateinit var vodCategories: StateStream
    private lateinit var _vodItems: MutableStateStream
    private lateinit var vodItems: StateStream
    private lateinit var _vodLoading: MutableStateStream
    private lateinit var vodLoading: StateStream
    private lateinit var _vodTotalItems: MutableStateStream
    private lateinit var vodTotalItems: StateStream
    private lateinit var _vodBackgroundLoading: MutableStateStream
    private lateinit var vodBackgroundLoading: StateStream
    /**
     * ConcurrentHashMap lets several threads read and write without an outer lock. It rejects null
     * keys and null values, so an entry must be removed rather than set to null.
     */
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()
    /**
     * The declared type is read-only Set, so code holding this reference cannot add to it through
     * this type.
     */
    private lateinit var _vodCacheLoaded: Set<String>
    private val _categoryJobs = ConcurrentHashMap<String, BackgroundJob>()
    private val _categoryRealCount = ConcurrentHashMap<String, Int>()
    @Volatile
    private var _vodCurrentCategory: String? = null
    @Volatile
    private var _vodCurrentCategoryName: String? = null
    private lateinit var _seriesSeasons: MutableStateStream
    private lateinit var seriesSeasons: StateStream
    private lateinit var _seasonEpisodes: MutableStateStream
    private lateinit var seasonEpisodes: StateStream
    private lateinit var _seriesDetailLoading: MutableStateStream
    private lateinit var seriesDetailLoading: StateStream
    private lateinit var _pendingSeriesDetail: MutableStateStream
    private lateinit var pendingSeriesDetail: StateStream
    private lateinit var _pendingMovieDetail: MutableStateStream
    private lateinit var pendingMovieDetail: StateStream
    private lateinit var _pendingTabSwitch: MutableStateStream
    private lateinit var pendingTabSwitch: StateStream
    private lateinit var _syncState: MutableStateStream
    private lateinit var syncState: StateStream
    private lateinit var _searchResults: MutableStateStream
    private lateinit var searchResults: StateStream
    private lateinit var recentlyWatched: StateStream
    private lateinit var _activeMagSource: StateStream
    private lateinit var allMovies: StateStream
    private lateinit var allSeries: StateStream
    private lateinit var dashboardVod: StateStream
    private lateinit var recentlyAdded: StateStream
    private lateinit var categoryTypeCounts: StateStream
    private lateinit var categoryCounts: StateStream
    private var _allCachedSnapshotAt: Int = 0
    private lateinit var _allCachedLock: Any
    internal lateinit var _vodCacheReady: MutableEventStream
    private lateinit var vodCacheReady: EventStream
    private val _lastDbCount = ConcurrentHashMap<String, Int>()

}
