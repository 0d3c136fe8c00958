package app.core

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvVod

// Loads the VOD rows of a source whose stream ids are in [streamIds], one row per stream id.
class VodsByStreamIdsLoader(
    private val streamIds: List<Any>,
    private val database: IptvSyncService,
    private val sourceId: Long,
) {
    suspend fun load(): List<IptvVod> {
        // Skips the query when there is nothing to match.
        if (streamIds.isEmpty()) {
            return emptyList()
        }
        val dao = database.vodDao
        val sql = buildString {
            append("SELECT * FROM iptv_vod WHERE sourceId = ? AND streamId IN (")
            // One placeholder per id, bound in order after sourceId.
            appendPlaceholders(this, streamIds.size)
            // GROUP BY returns one row per stream id even when duplicates are stored.
            append(") GROUP BY streamId")
        }
        return (performSuspending((dao as ProfileDao).__db, true, false, EntityQuery(sql, sourceId, streamIds, 1)) as List<IptvVodEntity>).map { it.toModel() }
    }
}
