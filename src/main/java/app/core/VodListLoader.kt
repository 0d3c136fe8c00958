package app.core

import androidx.room.util.performSuspending
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvVod

// Reads the VOD rows of a source for [query] through a read-only query and maps them to models.
class VodListLoader(
    private val database: IptvSyncService,
    private val sourceId: Long,
    private val query: String,
    private val limit: Int,
) {
    suspend fun load(): List<IptvVod> {
        val dao = database.vodDao
        val vodQuery = VodQuery(limit, 2, sourceId, query)
        // The dao is cast to ProfileDao to reach its database, so any other dao type throws
        // ClassCastException.
        return (performSuspending((dao as ProfileDao).__db, true, false, vodQuery) as List<IptvVodEntity>).map { it.toModel() }
    }
}
