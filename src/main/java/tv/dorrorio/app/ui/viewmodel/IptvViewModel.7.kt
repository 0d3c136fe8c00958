package tv.dorrorio.app.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import app.core.BrowseCategory
import app.core.HistoryRepository
import app.core.HistoryRepositoryImpl
import app.core.IptvRepositoryImpl
import app.core.ParentalControl
import app.core.SeriesContext
import app.core.SyncServices
import app.core.TmdbClient
import app.core.TrendingStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import tv.dorrorio.app.DorroRioApp
import tv.dorrorio.app.data.model.iptv.EpgProgram
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.model.iptv.VodQuality
import tv.dorrorio.app.data.model.iptv.VodType
import app.core.Sf0

class IptvViewModel : ViewModel() {

    private val iptvRepository: SyncServices
    private val watchHistoryRepository: HistoryRepository
    private val tmdb: TmdbClient
    private val parental: ParentalControl
    private val trendingStore: TrendingStore

    /** True if [vod]'s category is not blocked by parental control. */
    private fun visible(vod: IptvVod): Boolean = !parental.isBlocked(vod.groupTitle)

    private val _activeMagSource: StateFlow<IptvSource?>

    val sources: StateFlow<List<IptvSource>>
    val selectedGroup: StateFlow<String>

    val groups: StateFlow<List<String>>

    val allChannels: StateFlow<List<IptvChannel>>

    /** Channels marked Favorite. */
    val favoriteChannels: StateFlow<List<IptvChannel>>

    val channelsInGroup: StateFlow<List<IptvChannel>>

    val selectedChannel: StateFlow<IptvChannel?>

    val currentProgram: StateFlow<EpgProgram?>

    val nextProgram: StateFlow<EpgProgram?>

    val epgForChannel: StateFlow<List<EpgProgram>>

    val episodes: StateFlow<List<MagEpisode>>

    private val _vodCategories = MutableStateFlow<Map<String, String>>(emptyMap())
    /** Subscription category names keyed by the IDs used on VOD items. */
    val vodCategories: StateFlow<Map<String, String>> = _vodCategories

    val vodBackgroundLoading: StateFlow<Boolean>

    // All items per category.
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    // Series detail
    private val _seriesSeasons = MutableStateFlow<List<MagEpisode>>(emptyList())
    val seriesSeasons: StateFlow<List<MagEpisode>> = _seriesSeasons

    private val _seasonEpisodes = MutableStateFlow<List<MagEpisode>>(emptyList())
    val seasonEpisodes: StateFlow<List<MagEpisode>> = _seasonEpisodes

    // True while the series detail (seasons) is loading.
    private val _seriesDetailLoading = MutableStateFlow(false)
    val seriesDetailLoading: StateFlow<Boolean> = _seriesDetailLoading

    // Generation counter for series detail; bumped whenever the detail or its episodes are cleared.
    private var detailGen = 0

    // Tab index to switch to; -1 means no pending switch.
    private val _pendingTabSwitch = MutableStateFlow(-1)
    val pendingTabSwitch: StateFlow<Int> = _pendingTabSwitch

    private val _pendingMovieDetail = MutableStateFlow<IptvVod?>(null)
    val pendingMovieDetail: StateFlow<IptvVod?> = _pendingMovieDetail

    private val _pendingSeriesDetail = MutableStateFlow<IptvVod?>(null)
    val pendingSeriesDetail: StateFlow<IptvVod?> = _pendingSeriesDetail

    /**
     * One-shot read: the value is returned once and reset, so a second call returns -1.
     */
    fun consumePendingTabSwitch(): Int {
        val t = _pendingTabSwitch.value; _pendingTabSwitch.value = -1; return t
    }

    /**
     * One-shot read: a second call returns null.
     */
    fun consumePendingMovieDetail(): IptvVod? {
        val m = _pendingMovieDetail.value; _pendingMovieDetail.value = null; return m
    }

    fun consumePendingSeriesDetail(): IptvVod? {
        val s = _pendingSeriesDetail.value; _pendingSeriesDetail.value = null; return s
    }

    val syncState: StateFlow<*>

    val searchResults: StateFlow<List<IptvVod>>

    val recentlyWatched: StateFlow<*>

    /** Revision counter of the parental settings. */
    val parentalRevision
        get() = parental.revision

    /** Per-category (movies, series) counts. */
    val categoryTypeCounts: StateFlow<Map<String, Pair<Int, Int>>>

    val categoryCounts: StateFlow<Map<String, Int>>

    val vodCacheReady: Sf0

    /** Non-blank, non-blocked subscription category names, without duplicates. */
    fun allVodCategoryNames(): List<String> =
        _vodCategories.value.values.filter { !it.isBlank() && !parental.isBlocked(it) }.distinct()

    /**
     * Category names for [forSeries]. Once type counts are known, a category is kept
     * only if it holds at least 3 titles of the requested type making up at least
     * 10% of its titles.
     */
    fun categoryNamesFor(forSeries: Boolean): List<String> {
        val all = _vodCategories.value.values
            .filter { !it.isBlank() && !parental.isBlocked(it) }.distinct()
        val byName = categoryTypeCounts.value
        // Before any type counts are loaded, every visible category is returned unfiltered.
        if (byName.isEmpty()) return all
        return all.filter { name ->
            val (movies, series) = byName[name] ?: return@filter false
            val sz = if (forSeries) series else movies
            val tz = movies + series
            // Keeps a category when it has at least 3 titles of the type and they make up at least
            // 10% of all its titles. With 4 series out of 40 titles, 40 >= 40 keeps it; with 4 out
            // of 41 it is dropped.
            sz >= 3 && sz * 10 >= tz
        }
    }

    val availableCategoryNames: List<String>
        get() = categoryNamesFor(forSeries = false)

    /** Cached VOD (movies + series) not hidden by parental control. */
    val allCachedVod: List<IptvVod>
        get() = getAllCachedVodRaw().filter(::visible)

    /** Subscription category names, or the item group titles when there are none. */
    val availableCategoryNamesAll: List<String>
        get() {
            val subscribed = _vodCategories.value.values.toList()
            // Subscription names are returned as-is: not sorted, and with no blank, duplicate or
            // parental filtering, unlike the fallback.
            if (subscribed.isNotEmpty()) return subscribed
            val fromItems = (allMovies.value + allSeries.value)
                .map { it.groupTitle }
                .filter { !it.isBlank() }
                .distinct()
            return fromItems.sorted()
        }

    fun getCategoryItemsByName(categoryName: String): List<IptvVod> {
        // Names match case- and whitespace-insensitively.
        val key = categoryName.trim().lowercase()
        return _vodCache.values.asSequence()
            .flatten()
            .filter { it.groupTitle.trim().lowercase() == key }
            .distinctBy { it.streamId }
            .toList()
    }

    fun getChannelsForGroup(group: String, limit: Int): List<IptvChannel> {
        val all = allChannels.value
        // "Favorites" and "All" are checked before the group filter, so they always map to
        // favorites or every channel.
        if (group == "Favorites") return favoriteChannels.value.take(limit)
        if (group == "All") return all.take(limit)
        return all.filter { it.groupTitle == group }.take(limit)
    }

    /** Visible dashboard items of [categoryName]; [series] restricts to series or movies when set. */
    fun getDashboardItems(categoryName: String, limit: Int, series: Boolean?): List<IptvVod> {
        // Twice the limit is fetched to leave room for the type and parental filters. With limit
        // 10, 20 raw items are read, and fewer than 10 may still come back.
        var items: List<IptvVod> = getDashboardItemsRaw(categoryName, limit * 2)
        if (series != null) {
            items = items.filter { (it.type == VodType.SERIES) == series }
        }
        return items.filter(::visible).take(limit)
    }

    suspend fun browseCached(kind: BrowseCategory, forSeries: Boolean, lang: String?) =
        fromStore(browseKey(kind, forSeries, lang))

    val allMovies: StateFlow<List<IptvVod>>

    val allSeries: StateFlow<List<IptvVod>>

    val dashboardVod: StateFlow<List<IptvVod>>

    val recentlyAdded: StateFlow<List<IptvVod>>

    val tmdbEnabled: Boolean
        get() = tmdb.hasApiKey()

    /** Persisted trending-store age in ms for [key] — null when nothing stored. */
    private fun storeAge(key: String): Long? {
        val src = _activeMagSource.value ?: return null
        val entry = trendingStore.load("${src.id}_$key")
            ?: return null
        return System.currentTimeMillis() - entry.savedAt
    }

    suspend fun browseList(kind: BrowseCategory, forSeries: Boolean, lang: String?): List<IptvVod> {
        val src = _activeMagSource.value ?: return emptyList()
        val tmdbData = if (tmdb.hasApiKey()) {
            val type = if (forSeries) "tv" else "movie"
            // A blank lang adds no language filter, but below it still counts as non-English
            // because only null and "en" count as English.
            val langParam = lang?.takeUnless { it.isBlank() }?.let { "&with_original_language=$it" } ?: ""
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            // Five years back.
            val past = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(Date(System.currentTimeMillis() - 157680000000L))
            val dateField = if (forSeries) "first_air_date" else "primary_release_date"
            val nonEnglish = lang != null && lang != "en"
            // Vote-count floors, lower for non-English languages.
            val popMov = if (nonEnglish) 30 else 400
            val popTv = if (nonEnglish) 8 else 150
            val voteMov = if (nonEnglish) 100 else 2500
            val voteTv = if (nonEnglish) 15 else 800
            when (kind) {
                BrowseCategory.TRENDING -> {
                    // The trending endpoint is used only when no language is given; with a
                    // language it becomes a popularity-sorted discover over the 150-day window.
                    if (lang == null) {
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
                BrowseCategory.POPULAR -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=popularity.desc&include_adult=false$langParam",
                    4)
                BrowseCategory.TOP_RATED -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=vote_average.desc&vote_count.gte=${if (forSeries) voteTv else voteMov}&include_adult=false$langParam",
                    4)
                // New releases reuse the lower popularity floors with a rating sort, limited to
                // the five-year window.
                BrowseCategory.NEW_RELEASES -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=vote_average.desc&vote_count.gte=${if (forSeries) popTv else popMov}&$dateField.gte=$past&include_adult=false$langParam",
                    4)
                BrowseCategory.RECENT_POPULAR -> tmdb.fetchList(forSeries,
                    "/discover/$type",
                    "&sort_by=$dateField.desc&$dateField.lte=$todayStr&vote_count.gte=${if (forSeries) 5 else 20}&include_adult=false$langParam",
                    4)
            }
        } else emptyList()
        val result = matchToLibrary(tmdbData, 60)
        Log.i(
            "DorroRioPerf",
            "browse ${kind.name} ${if (forSeries) "series" else "movies"} lang=${lang ?: "all"}: TMDB ${tmdbData.size} → in library ${result.size}"
        )
        // An empty match is never saved, so the last non-empty list and its age stay in the store.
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
     * The loading flag is cleared too, so a cleared detail never stays in the loading state.
     */
    fun clearSeriesDetail() { detailGen++; _seriesDetailLoading.value = false; _seriesSeasons.value = emptyList(); _seasonEpisodes.value = emptyList() }

    /**
     * Only the episodes are cleared; the seasons list is kept.
     */
    fun clearEpisodes() { detailGen++; _seasonEpisodes.value = emptyList() }

    suspend fun getMovieLinks(vod: IptvVod): Any? {
        // When the item's source is not known, no portal call is made and one "Play" quality with
        // the item's own URL is returned.
        val src = sources.value.firstOrNull { it.id == vod.sourceId } ?: return VodQuality("Play", vod.streamUrl).let { listOf(it) }
        val streamId = vod.streamId
        val streamUrl = vod.streamUrl
        // This requires the repository to be IptvRepositoryImpl; any other SyncServices throws
        // ClassCastException here.
        val repo = iptvRepository as IptvRepositoryImpl
        repo.prepareSource(src)
        val portalUrl = src.magPortalUrl
        val mac = src.magMac
        val client = repo.magClient
        // The portal request runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            client.getMovieLinks(portalUrl, mac, streamUrl, streamId)
        }
    }

    suspend fun getEpisodeLinks(episode: MagEpisode, source: IptvSource): Any? {
        val id = episode.id
        val streamUrl = episode.streamUrl
        val repo = iptvRepository as IptvRepositoryImpl
        repo.prepareSource(source)
        val portalUrl = source.magPortalUrl
        val mac = source.magMac
        val client = repo.magClient
        return withContext(Dispatchers.IO) {
            client.getEpisodeLinks(portalUrl, mac, streamUrl, id)
        }
    }

    suspend fun getEpisodeWatchMap(keys: List<String>): Any? {
        val repo = watchHistoryRepository as HistoryRepositoryImpl
        return withContext(Dispatchers.IO) {
            repo.loadEpisodeWatchMap(keys)
        }
    }

    companion object {
        private fun seriesContextDelegate(): SeriesContext {
            return SeriesContext(DorroRioApp.instance)
        }

        private fun similarForAdd(item: IptvVod, scored: LinkedHashMap<String, IptvVod>, genreMatches: List<IptvVod>) {
            for (vod in genreMatches) {
                // The item itself is never added, and putIfAbsent keeps the first entry and its
                // insertion position for each streamId.
                if (vod.streamId != item.streamId) scored.putIfAbsent(vod.streamId, vod)
            }
        }
    }
}
