package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.model.iptv.MagSeason

/**
 * Loading sources into the database and reading them back: channel, VOD and guide sync of every
 * source type, the per-category VOD paging the background sync walks, and the browse queries.
 */
interface SyncServices {
    val portalClient: MagClient

    /** Portal requests running now (PortalThrottle keeps it). */
    var portalThrottleCount: Int

    /** First sync of a new source: channels, and the VOD the source lists with them. */
    suspend fun syncSource(source: IptvSource): SyncResult

    /** Sync of a saved source; same work as [syncSource]. */
    suspend fun sync(source: IptvSource): SyncResult

    /** Loads the source's guide; gives the number of programmes stored. */
    suspend fun syncEpg(source: IptvSource): Int

    /** Deletes the source's channels, titles and guide, keeping the source row. */
    suspend fun deleteSourceData(sourceId: Long)

    /** VOD categories of the source, id to name ("*" is the portals' "all"). */
    suspend fun fetchCategories(source: IptvSource): Map<String, String>

    /** One page of a VOD category. */
    suspend fun fetchPage(source: IptvSource, categoryId: String, categoryName: String, page: Int): VodPage

    /** The streamIds among [streamIds] already stored in the category. */
    suspend fun findCategoryStreamIds(streamIds: List<String>, sourceId: Long, categoryName: String): Set<String>

    /** The streamIds among [streamIds] already stored for the source. */
    suspend fun findExistingStreamIds(streamIds: List<String>, sourceId: Long): Set<String>

    suspend fun saveVods(vods: List<IptvVod>)

    /** Replaces the category's titles with [vods]. */
    suspend fun replaceCategory(sourceId: Long, categoryName: String, vods: List<IptvVod>)

    /** Stored titles per category name. */
    fun observeCategoryCounts(sourceId: Long): Flow<Map<String, Int>>

    fun observeAllChannels(): Flow<List<IptvChannel>>

    fun observeFavoriteChannels(): Flow<List<IptvChannel>>

    fun observeGroups(): Flow<List<String>>

    suspend fun getCurrentProgram(channelId: String): IptvProgram?

    suspend fun getNextProgram(channelId: String): IptvProgram?

    suspend fun getEpgForChannel(channelId: String, from: Long, to: Long): List<IptvProgram>

    /** Channels whose name contains [query], ignoring case. */
    suspend fun searchChannels(query: String): List<IptvChannel>

    suspend fun getVodByCategory(sourceId: Long, categoryName: String, limit: Int): List<IptvVod>

    suspend fun getVodCategoryCount(sourceId: Long, categoryName: String): Int

    /** Titles of the source with these streamIds. */
    suspend fun getVodByStreamIdsAndSource(streamIds: List<String>, sourceId: Long): List<IptvVod>

    /** Same as [observeCategoryCounts]. */
    fun observeVodCategoryCounts(sourceId: Long): Flow<Map<String, Int>>

    // -- Asked for by IptvViewModel and the screens --

    /** Opens the source's portal session (MAG handshake and token) before direct portal calls. */
    suspend fun prepareSource(source: IptvSource)

    /** Number of titles stored for the source. */
    suspend fun vodCount(sourceId: Long): Int

    /** streamId, name, type and year of every title of the source (for the title index). */
    suspend fun titleRows(sourceId: Long): List<VodSummary>

    /** Movies of the source ([source] null: none). */
    fun observeMovies(source: IptvSource?): Flow<List<IptvVod>>

    /** Series of the source ([source] null: none). */
    fun observeSeries(source: IptvSource?): Flow<List<IptvVod>>

    /** Titles for the dashboard rows of the source, best rated first. */
    fun observeDashboardVod(source: IptvSource?): Flow<List<IptvVod>>

    /** Titles of the source, newest added first. */
    fun observeRecentlyAdded(source: IptvSource?): Flow<List<IptvVod>>

    /** Per category name: (movies, series) stored. */
    fun observeCategoryTypeCounts(source: IptvSource?): Flow<Map<String, Pair<Int, Int>>>

    /**
     * VOD categories of the source as stored, id to name: the stored group titles, each its own id.
     * A MAG portal's categories come from the portal, so none are emitted for it.
     */
    fun observeVodCategories(source: IptvSource?): Flow<Map<String, String>>

    /** Series categories (names) of every source. */
    val seriesCategories: Flow<List<String>>

    /** Episodes stored for the series [seriesId]. */
    fun getEpisodes(seriesId: String): Flow<List<IptvVod>>

    /** The next stored titles of a category from [offset]. */
    suspend fun loadVodPage(sourceId: Long, categoryName: String?, offset: Int): List<IptvVod>

    /** A movie's files (MAG: the portal's file list; others: the title itself). */
    suspend fun loadVodFiles(source: IptvSource, vod: IptvVod): List<MagEpisode>

    /** Seasons of the series [seriesId]. */
    suspend fun loadSeasons(source: IptvSource, seriesId: String): Result<List<MagSeason>>

    /** Episodes of the season [seasonId] of [seriesId]. */
    suspend fun loadEpisodes(source: IptvSource, seasonId: String, seriesId: String): Result<List<IptvVod>>

    /** Titles of every source whose name contains [query]. */
    suspend fun searchAll(query: String): List<IptvVod>

    /** At most [limit] titles of the source whose name contains [query]. */
    suspend fun searchVodInSource(sourceId: Long, query: String, limit: Int): List<IptvVod>

    /** Guide programmes whose title contains [query]. */
    suspend fun searchPrograms(query: String): List<IptvProgram>

    /** Titles of one group and kind, without [excludeStreamId]. */
    suspend fun vodsInGroup(sourceId: Long, group: String, series: Boolean, excludeStreamId: String): List<IptvVod>

    suspend fun setFavorite(channelId: Long, favorite: Boolean)

    /** True when VOD category rows are stored for the source. */
    suspend fun hasCachedVodCategories(sourceId: Long): Boolean

    /** The category ids of the source's stored VOD rows. */
    suspend fun loadCachedVodCategoryIds(sourceId: Long): List<String>

    /** Deletes the source's stored VOD category rows. */
    suspend fun clearVodCategories(sourceId: Long)

    /** Stored titles per category name, for ranking the dashboard's categories. */
    fun observeCategoryStats(sourceId: Long): Flow<Map<String, List<IptvVod>>>

    /** Stored titles grouped by group title. */
    fun observeCategoryGroups(sourceId: Long): Flow<Map<String, List<IptvVod>>>
}
