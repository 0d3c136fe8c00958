package app.core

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
        val dao = database.dao
        val sql = buildString {
            append("SELECT * FROM iptv_vod WHERE sourceId = ? AND streamId IN (")
            // One placeholder per id, bound in order after sourceId.
            Logger4.appendPlaceholders(streamIds.size, this)
            // GROUP BY returns one row per stream id even when duplicates are stored.
            append(") GROUP BY streamId")
        }
        return FlowUtils.runQuery(EntityQuery(sql, sourceId, streamIds, 1), (dao as ProfileDao).database, true, false).map { it.toModel() }
    }
}
