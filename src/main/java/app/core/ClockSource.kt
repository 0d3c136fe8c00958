package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity

/** DAO of watch_history (IptvDatabase.watchHistoryDao()), one row per profile and stream URL. */
interface ClockSource {
    /** Inserts the row or replaces the profile's row for the same stream URL. */
    suspend fun upsert(entry: WatchHistoryEntity)

    suspend fun get(profileId: Long, streamUrl: String): WatchHistoryEntity?

    /** The 30 most recent rows of the profile, newest first. */
    suspend fun getRecent(profileId: Long): List<WatchHistoryEntity>

    /** Up to 1000 rows of the profile, newest first. */
    suspend fun getAll(profileId: Long): List<WatchHistoryEntity>

    fun observeRecent(profileId: Long): Flow<List<WatchHistoryEntity>>

    suspend fun delete(profileId: Long, streamUrl: String)

    suspend fun deleteForProfile(profileId: Long)

    suspend fun deleteWatchedBefore(cutoff: Long)

    suspend fun clearAll()
}
