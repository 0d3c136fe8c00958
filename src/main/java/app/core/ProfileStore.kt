package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.entity.ProfileEntity
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity
import tv.dorrorio.app.data.db.entity.WatchLaterEntity

/** DAO of profiles, profile_favorites and watch_later (IptvDatabase.profileDao()). */
interface ProfileStore {
    suspend fun getAll(): List<ProfileEntity>

    suspend fun getProfiles(): List<ProfileEntity>

    suspend fun getById(id: Long): ProfileEntity?

    suspend fun getProfile(id: Long): ProfileEntity?

    fun observeAll(): Flow<List<ProfileEntity>>

    /** Inserts a new profile (fails on an existing id) and returns its id. */
    suspend fun insert(profile: ProfileEntity): Long

    /** Inserts the profile or replaces the row with the same id, and returns its id. */
    suspend fun addOrUpdate(profile: ProfileEntity): Long

    suspend fun update(profile: ProfileEntity)

    suspend fun deleteProfile(id: Long)

    suspend fun addFavorite(favorite: ProfileFavoriteEntity)

    suspend fun removeFavorite(profileId: Long, sourceId: Long, streamId: String)

    suspend fun getFavorites(profileId: Long): List<ProfileFavoriteEntity>

    suspend fun allFavorites(): List<ProfileFavoriteEntity>

    suspend fun deleteFavoritesOf(profileId: Long)

    suspend fun addWatchLater(entry: WatchLaterEntity)

    suspend fun removeWatchLater(profileId: Long, sourceId: Long, streamId: String)

    suspend fun countWatchLater(profileId: Long, sourceId: Long, streamId: String): Int

    suspend fun getWatchLater(profileId: Long): List<WatchLaterEntity>

    /** The profile's watch-later titles of one type ("MOVIE" or "SERIES"), newest first, re-read on change. */
    fun observeWatchLater(profileId: Long, type: String): Flow<List<tv.dorrorio.app.data.db.entity.IptvVodEntity>>

    suspend fun allWatchLater(): List<WatchLaterEntity>

    suspend fun deleteWatchLaterOf(profileId: Long)

    /** Deletes the profile's watch history. */
    suspend fun deleteRecentsOf(profileId: Long)

    suspend fun clearFavorites()

    suspend fun clearWatchLater()

    /** Marks iptv_channels.isFavorite from the profile's favourites. */
    suspend fun applyFavoritesOf(profileId: Long)
}
