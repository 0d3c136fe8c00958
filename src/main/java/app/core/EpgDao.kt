package app.core

import tv.dorrorio.app.data.db.entity.IptvEpgEntity

/** DAO of iptv_epg (IptvDatabase.epgDao()). channelId is the guide id of a channel. */
interface EpgDao {
    suspend fun insertAll(programmes: List<IptvEpgEntity>)

    /** The programme airing at [now]: startTime <= now < endTime. */
    suspend fun getCurrent(channelId: String, now: Long): IptvEpgEntity?

    /** The first programme starting after [now]. */
    suspend fun getNext(channelId: String, now: Long): IptvEpgEntity?

    /** Programmes of the channel overlapping [from, to), by start time. */
    suspend fun getForChannel(channelId: String, from: Long, to: Long): List<IptvEpgEntity>

    suspend fun deleteEndedBefore(cutoff: Long)

    /** Removes the guide of the source's channels that no other source's channel uses. */
    suspend fun deleteForSource(sourceId: Long)

    /** Drops the programmes ended before [cutoff], then stores [programmes] (IptvEpgEntity rows). */
    suspend fun writeList(cutoff: Long, programmes: List<*>) {
        deleteEndedBefore(cutoff)
        insertAll(programmes.filterIsInstance<IptvEpgEntity>())
    }

    // -- Asked for by IptvSyncService.searchPrograms --

    /** At most [limit] programmes not ended at [now] whose title contains [query], by start time. */
    suspend fun searchByTitle(query: String, now: Long, limit: Int): List<IptvEpgEntity>
}
