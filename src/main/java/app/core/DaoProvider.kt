package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.entity.IptvChannelEntity

/** DAO of iptv_channels (IptvDatabase.channelDao()). */
interface DaoProvider {
    /** Number of channels of the source. */
    suspend fun queryById(sourceId: Long): Int

    suspend fun insertAll(channels: List<IptvChannelEntity>)

    suspend fun deleteBySource(sourceId: Long)

    /** "streamId|name|groupTitle|streamUrl" of each channel of the source. */
    suspend fun getFingerprints(sourceId: Long): List<String>

    suspend fun getFavoriteStreamIds(sourceId: Long): List<String>

    suspend fun getByGroup(sourceId: Long, groupTitle: String): List<IptvChannelEntity>

    /** Marks as favourite exactly the channels in the profile's profile_favorites. */
    suspend fun applyProfileFavorites(profileId: Long)

    fun observeAll(): Flow<List<IptvChannelEntity>>

    fun observeByGroup(groupTitle: String): Flow<List<IptvChannelEntity>>

    fun observeFavorites(): Flow<List<IptvChannelEntity>>

    fun observeGroups(): Flow<List<String>>

    // -- Asked for by IptvSyncService.setFavorite --

    /** Sets isFavorite of the channel row [channelId]. */
    suspend fun setFavorite(channelId: Long, favorite: Boolean)
}
