/*
 * A Room DAO for the profiles, profile_favorites and watch_later tables, run on IptvDatabase_Impl.
 * Every method passes a block to Room's performSuspending. Reads run read-only with no
 * transaction. Writes run writable inside a transaction, so each write commits or rolls back as a
 * whole. Whole-entity writes go through the adapter fields, and row queries go through
 * ProfilesQuery, DbQueryFunction, ProfileStreamStatement and IptvQueryFunction. The plain
 * favourites and watch-later reads use the private readers at the end. observeAll and
 * observeWatchLater use Room's createFlow, which re-runs its block whenever a listed table
 * changes.
 */
package app.core

import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.IptvDatabase_Impl
import tv.dorrorio.app.data.db.entity.ProfileEntity
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity
import tv.dorrorio.app.data.db.entity.WatchLaterEntity

class ProfileStoreImpl(@JvmField val db: IptvDatabase_Impl) : ProfileStore {
    /** INSERT OR ABORT into profiles. */
    @JvmField val insertAdapter = EntityInsertAdapter(4)
    /** INSERT OR REPLACE into profiles. */
    @JvmField val replaceAdapter = EntityInsertAdapter(5)
    @JvmField val watchLaterInsertAdapter = EntityInsertAdapter(6)
    /** INSERT OR IGNORE into profile_favorites. */
    @JvmField val favoriteInsertAdapter = EntityInsertAdapter(7)
    /**
     * Updates a profile row matched by its id; both update and ProfileSaveStatement kind 0 use it.
     */
    @JvmField val updateAdapter = EntityDeletionOrUpdateAdapter(2)

    /**
     * Returns every profile ordered by id, or an empty list when the table is empty.
     */
    override suspend fun getAll(): List<ProfileEntity> =
        performSuspending(db, true, false, ProfilesQuery(11))

    /**
     * Gives the same result as getAll; ProfileStore asks for both names.
     */
    override suspend fun getProfiles(): List<ProfileEntity> = getAll()

    /**
     * DbQueryFunction returns Any?, so its result is cast; a null result stays null instead of
     * throwing.
     */
    override suspend fun getById(id: Long): ProfileEntity? =
        performSuspending(db, true, false) { connection -> DbQueryFunction(id, 16).invoke(connection) as ProfileEntity? }

    override suspend fun getProfile(id: Long): ProfileEntity? = getById(id)

    /**
     * Only profiles is listed, so the flow emits a fresh list after each change to that table, but
     * not after changes to favourites or watch_later.
     */
    override fun observeAll(): Flow<List<ProfileEntity>> =
        createFlow(db, false, arrayOf("profiles"), ProfilesQuery(11))

    override suspend fun insert(profile: ProfileEntity): Long =
        performSuspending(db, false, true) { connection -> insertAdapter.insertAndReturnId(connection, profile) }

    override suspend fun addOrUpdate(profile: ProfileEntity): Long =
        performSuspending(db, false, true) { connection -> replaceAdapter.insertAndReturnId(connection, profile) }

    override suspend fun update(profile: ProfileEntity) {
        performSuspending(db, false, true) { connection -> updateAdapter.handle(connection, profile) }
    }

    override suspend fun deleteProfile(id: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(id, 17).invoke(connection) }
    }

    override suspend fun addFavorite(favorite: ProfileFavoriteEntity) {
        performSuspending(db, false, true) { connection -> favoriteInsertAdapter.insert(connection, favorite) }
    }

    override suspend fun removeFavorite(profileId: Long, sourceId: Long, streamId: String) {
        // ProfileStreamStatement kind 4 deletes the favourite that matches all three keys; with no
        // match the table is left as it was.
        performSuspending(db, false, true, ProfileStreamStatement(profileId, sourceId, streamId, 4))
    }

    override suspend fun getFavorites(profileId: Long): List<ProfileFavoriteEntity> =
        performSuspending(db, true, false) { connection -> readFavorites(connection, "SELECT * FROM profile_favorites WHERE profileId = ?", profileId) }

    override suspend fun allFavorites(): List<ProfileFavoriteEntity> =
        performSuspending(db, true, false) { connection -> readFavorites(connection, "SELECT * FROM profile_favorites", null) }

    override suspend fun deleteFavoritesOf(profileId: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(profileId, 13).invoke(connection) }
    }

    override suspend fun addWatchLater(entry: WatchLaterEntity) {
        performSuspending(db, false, true) { connection -> watchLaterInsertAdapter.insert(connection, entry) }
    }

    override suspend fun removeWatchLater(profileId: Long, sourceId: Long, streamId: String) {
        performSuspending(db, false, true, ProfileStreamStatement(profileId, sourceId, streamId, 2))
    }

    /**
     * ProfileStreamStatement kind 3 always returns an Int (0 when no row comes back), so this cast
     * holds; two matching rows give 2.
     */
    override suspend fun countWatchLater(profileId: Long, sourceId: Long, streamId: String): Int =
        performSuspending(db, true, false, ProfileStreamStatement(profileId, sourceId, streamId, 3)) as Int

    /**
     * Returns entries newest first by addedAt; profileId binds the single placeholder.
     */
    override suspend fun getWatchLater(profileId: Long): List<WatchLaterEntity> =
        performSuspending(db, true, false) { connection -> readWatchLater(connection, "SELECT * FROM watch_later WHERE profileId = ? ORDER BY addedAt DESC", profileId) }

    /**
     * Both tables are listed so the query re-runs when either changes; the unchecked cast relies
     * on IptvQueryFunction kind 5 returning IptvVodEntity rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeWatchLater(profileId: Long, type: String): Flow<List<tv.dorrorio.app.data.db.entity.IptvVodEntity>> =
        createFlow(db, false, arrayOf("iptv_vod", "watch_later")) { connection ->
            IptvQueryFunction(profileId, type, 5).invoke(connection) as List<tv.dorrorio.app.data.db.entity.IptvVodEntity>
        }

    override suspend fun allWatchLater(): List<WatchLaterEntity> =
        performSuspending(db, true, false) { connection -> readWatchLater(connection, "SELECT * FROM watch_later", null) }

    override suspend fun deleteWatchLaterOf(profileId: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(profileId, 18).invoke(connection) }
    }

    override suspend fun deleteRecentsOf(profileId: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(profileId, 15).invoke(connection) }
    }

    /**
     * Empties profile_favorites for every profile at once, unlike deleteFavoritesOf.
     */
    override suspend fun clearFavorites() {
        performSuspending(db, false, true) { connection -> execute(connection, "DELETE FROM profile_favorites") }
    }

    override suspend fun clearWatchLater() {
        performSuspending(db, false, true) { connection -> execute(connection, "DELETE FROM watch_later") }
    }

    override suspend fun applyFavoritesOf(profileId: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(profileId, 14).invoke(connection) }
    }

    /**
     * Runs a statement with no parameters and no result rows in a single step; close sits in
     * finally so the statement is released even when step throws.
     */
    private fun execute(connection: SQLiteConnection, sql: String) {
        val statement = connection.prepare(sql)
        try {
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun readFavorites(connection: SQLiteConnection, sql: String, profileId: Long?): List<ProfileFavoriteEntity> {
        val statement = connection.prepare(sql)
        try {
            // The SQL must have exactly one placeholder when profileId is given and none when it
            // is null; allFavorites passes null to read every row.
            if (profileId != null) statement.bindLong(1, profileId)
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong one.
            val profile = getColumnIndexOrThrow(statement, "profileId")
            val source = getColumnIndexOrThrow(statement, "sourceId")
            val stream = getColumnIndexOrThrow(statement, "streamId")
            val result = ArrayList<ProfileFavoriteEntity>()
            // step returns false after the last row, so an empty result gives an empty list.
            while (statement.step()) {
                result.add(ProfileFavoriteEntity(statement.getLong(profile), statement.getLong(source), statement.getText(stream)))
            }
            return result
        } finally {
            statement.close()
        }
    }

    /**
     * Follows the same pattern as readFavorites, adding the type column read as text and addedAt
     * read as a long.
     */
    private fun readWatchLater(connection: SQLiteConnection, sql: String, profileId: Long?): List<WatchLaterEntity> {
        val statement = connection.prepare(sql)
        try {
            if (profileId != null) statement.bindLong(1, profileId)
            val profile = getColumnIndexOrThrow(statement, "profileId")
            val source = getColumnIndexOrThrow(statement, "sourceId")
            val stream = getColumnIndexOrThrow(statement, "streamId")
            val type = getColumnIndexOrThrow(statement, "type")
            val addedAt = getColumnIndexOrThrow(statement, "addedAt")
            val result = ArrayList<WatchLaterEntity>()
            while (statement.step()) {
                result.add(WatchLaterEntity(statement.getLong(profile), statement.getLong(source), statement.getText(stream), statement.getText(type), statement.getLong(addedAt)))
            }
            return result
        } finally {
            statement.close()
        }
    }
}

/**
 * Lets code that names ProfileStore_Impl reach this class.
 */
typealias ProfileStore_Impl = ProfileStoreImpl
