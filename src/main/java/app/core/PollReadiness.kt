package app.core

import androidx.room.util.performSuspending

internal suspend fun IptvSyncService.pollReadiness(sourceId: Long): Boolean {
    val dao = vodDao as ProfileDao
    // Returns true only when the query yields a non-null result: the addedAt of one stored title
    // of the source.
    return performSuspending(dao.__db, true, false, DbQueryFunction(sourceId, 6)) != null
}
