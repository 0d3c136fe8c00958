package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.entity.IptvVodEntity

/** DAO of iptv_vod (IptvDatabase.vodDao()). A category is a groupTitle of one source. */
interface ProbeStatus {
    /** Deletes every VOD row of the source. */
    suspend fun deleteById(sourceId: Long)

    suspend fun insertAll(list: List<IptvVodEntity>)

    suspend fun getByCategory(sourceId: Long, groupTitle: String): List<IptvVodEntity>

    suspend fun countInCategory(sourceId: Long, groupTitle: String): Int

    suspend fun getCategoryStreamIds(sourceId: Long, groupTitle: String): List<String>

    suspend fun deleteCategory(sourceId: Long, groupTitle: String)

    /** The streamIds among [streamIds] that the source already has. */
    suspend fun getExistingStreamIds(sourceId: Long, streamIds: List<String>): List<String>

    suspend fun getByStreamIds(sourceId: Long, streamIds: List<String>): List<IptvVodEntity>

    /** The profile's watch-later VOD of one type ("MOVIE" or "SERIES"), newest first. */
    suspend fun getWatchLater(profileId: Long, type: String): List<IptvVodEntity>

    suspend fun getAnyAddedAt(sourceId: Long): Long?

    suspend fun getAddedAtSample(sourceId: Long): List<Long>

    suspend fun countDistinct(sourceId: Long): Int

    suspend fun getCategoryCounts(sourceId: Long): List<CategoryCount>

    suspend fun getSummaries(sourceId: Long): List<VodSummary>

    suspend fun getCategoryTypeCounts(sourceId: Long): List<GroupTypeCount>

    fun observeByCategory(sourceId: Long, groupTitle: String): Flow<List<IptvVodEntity>>

    /** The newest [limit] rows of one category, for a dashboard row. */
    fun observeCategoryTop(sourceId: Long, groupTitle: String, limit: Int): Flow<List<IptvVodEntity>>

    /** The newest [limit] rows of the source, for "Recently added". */
    fun observeRecent(sourceId: Long, limit: Int): Flow<List<IptvVodEntity>>

    // -- Browse and search reads of IptvSyncService (VodQuery kinds) --

    /** Rows of VodQuery [kind]: [number] is the limit (kind 0: the page offset), [category] the category or words. */
    suspend fun vodQuery(number: Int, kind: Int, sourceId: Long, category: String?): List<IptvVodEntity>

    /** Names of the categories holding series, of every source. */
    suspend fun getSeriesCategories(): List<String>
}
