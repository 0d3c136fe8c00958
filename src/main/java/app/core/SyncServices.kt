package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod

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
}
