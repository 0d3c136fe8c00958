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

    // -- Asked for by IptvViewModel (added by vod in the smallest form). The bodies belong in
    // IptvSyncService; until it overrides them, a call fails with UnsupportedOperationException. --

    /** Opens the source's portal session (MAG handshake and token) before direct portal calls. */
    suspend fun prepareSource(source: IptvSource) {
        throw UnsupportedOperationException("prepareSource: not implemented by ${javaClass.simpleName}")
    }

    /** Number of titles stored for the source. */
    suspend fun vodCount(sourceId: Long): Int

    /** streamId, name, type and year of every title of the source (for the title index). */
    suspend fun titleRows(sourceId: Long): List<VodSummary> =
        throw UnsupportedOperationException("titleRows: not implemented by ${javaClass.simpleName}")

    /** Movies of the source ([source] null: none). */
    fun observeMovies(source: IptvSource?): Flow<List<IptvVod>> =
        throw UnsupportedOperationException("observeMovies: not implemented by ${javaClass.simpleName}")

    /** Series of the source ([source] null: none). */
    fun observeSeries(source: IptvSource?): Flow<List<IptvVod>> =
        throw UnsupportedOperationException("observeSeries: not implemented by ${javaClass.simpleName}")

    /** Titles for the dashboard rows of the source, best rated first. */
    fun observeDashboardVod(source: IptvSource?): Flow<List<IptvVod>> =
        throw UnsupportedOperationException("observeDashboardVod: not implemented by ${javaClass.simpleName}")

    /** Titles of the source, newest added first. */
    fun observeRecentlyAdded(source: IptvSource?): Flow<List<IptvVod>> =
        throw UnsupportedOperationException("observeRecentlyAdded: not implemented by ${javaClass.simpleName}")

    /** Per category name: (movies, series) stored. */
    fun observeCategoryTypeCounts(source: IptvSource?): Flow<Map<String, Pair<Int, Int>>> =
        throw UnsupportedOperationException("observeCategoryTypeCounts: not implemented by ${javaClass.simpleName}")

    /** VOD categories of the source as stored, id to name. */
    fun observeVodCategories(source: IptvSource?): Flow<Map<String, String>> =
        throw UnsupportedOperationException("observeVodCategories: not implemented by ${javaClass.simpleName}")

    /** Series categories (names) of every source. */
    val seriesCategories: Flow<List<String>>
        get() = throw UnsupportedOperationException("seriesCategories: not implemented by ${javaClass.simpleName}")

    /** Episodes stored for the series [seriesId]. */
    fun getEpisodes(seriesId: String): Flow<List<IptvVod>> =
        throw UnsupportedOperationException("getEpisodes: not implemented by ${javaClass.simpleName}")

    /** The next stored titles of a category from [offset]. */
    suspend fun loadVodPage(sourceId: Long, categoryName: String?, offset: Int): List<IptvVod> =
        throw UnsupportedOperationException("loadVodPage: not implemented by ${javaClass.simpleName}")

    /** A movie's files (MAG: the portal's file list; others: the title itself). */
    suspend fun loadVodFiles(source: IptvSource, vod: IptvVod): List<MagEpisode> =
        throw UnsupportedOperationException("loadVodFiles: not implemented by ${javaClass.simpleName}")

    /** Seasons of the series [seriesId]. */
    suspend fun loadSeasons(source: IptvSource, seriesId: String): Result<List<MagSeason>>

    /** Episodes of the season [seasonId] of [seriesId]. */
    suspend fun loadEpisodes(source: IptvSource, seasonId: String, seriesId: String): Result<List<IptvVod>>

    /** Titles of every source whose name contains [query]. */
    suspend fun searchAll(query: String): List<IptvVod> =
        throw UnsupportedOperationException("searchAll: not implemented by ${javaClass.simpleName}")

    /** At most [limit] titles of the source whose name contains [query]. */
    suspend fun searchVodInSource(sourceId: Long, query: String, limit: Int): List<IptvVod> =
        throw UnsupportedOperationException("searchVodInSource: not implemented by ${javaClass.simpleName}")

    /** Guide programmes whose title contains [query]. */
    suspend fun searchPrograms(query: String): List<IptvProgram> =
        throw UnsupportedOperationException("searchPrograms: not implemented by ${javaClass.simpleName}")

    /** Titles of one group and kind, without [excludeStreamId]. */
    suspend fun vodsInGroup(sourceId: Long, group: String, series: Boolean, excludeStreamId: String): List<IptvVod> =
        throw UnsupportedOperationException("vodsInGroup: not implemented by ${javaClass.simpleName}")

    suspend fun setFavorite(channelId: Long, favorite: Boolean) {
        throw UnsupportedOperationException("setFavorite: not implemented by ${javaClass.simpleName}")
    }

    /** True when VOD category rows are stored for the source. */
    suspend fun hasCachedVodCategories(sourceId: Long): Boolean =
        throw UnsupportedOperationException("hasCachedVodCategories: not implemented by ${javaClass.simpleName}")

    /** The category ids of the source's stored VOD rows. */
    suspend fun loadCachedVodCategoryIds(sourceId: Long): List<String> =
        throw UnsupportedOperationException("loadCachedVodCategoryIds: not implemented by ${javaClass.simpleName}")

    /** Deletes the source's stored VOD category rows. */
    suspend fun clearVodCategories(sourceId: Long) {
        throw UnsupportedOperationException("clearVodCategories: not implemented by ${javaClass.simpleName}")
    }

    /** Stored titles per category name, for ranking the dashboard's categories. */
    fun observeCategoryStats(sourceId: Long): Flow<Map<String, List<IptvVod>>> =
        throw UnsupportedOperationException("observeCategoryStats: not implemented by ${javaClass.simpleName}")

    /** Stored titles grouped by group title. */
    fun observeCategoryGroups(sourceId: Long): Flow<Map<String, List<IptvVod>>> =
        throw UnsupportedOperationException("observeCategoryGroups: not implemented by ${javaClass.simpleName}")
}
