/*
 * Serves the watch-history DAO through Room. Each suspending call runs its block on a connection
 * lent by performSuspending. Reads pass read-only and no transaction, while writes pass writable
 * and in-transaction. Most queries go to DbQueryFunction or IptvQueryFunction with a numeric kind.
 * The two plain deletes prepare their SQL inline.
 */
package app.core

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.IptvDatabase_Impl
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity

class ClockSourceImpl(@JvmField val db: IptvDatabase_Impl) : ClockSource {
    /** INSERT OR REPLACE into watch_history. */
    @JvmField val insertAdapter = EntityInsertAdapter(8)

    override suspend fun upsert(entry: WatchHistoryEntity) {
        performSuspending(db, false, true) { connection -> insertAdapter.insert(connection, entry) }
    }

    /**
     * The nullable cast lets a missing profile and URL pair come back as null instead of failing.
     */
    override suspend fun get(profileId: Long, streamUrl: String): WatchHistoryEntity? =
        performSuspending(db, true, false) { connection -> IptvQueryFunction(profileId, streamUrl, 6).invoke(connection) as WatchHistoryEntity? }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getRecent(profileId: Long): List<WatchHistoryEntity> =
        performSuspending(db, true, false) { connection -> DbQueryFunction(profileId, 19).invoke(connection) as List<WatchHistoryEntity> }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAll(profileId: Long): List<WatchHistoryEntity> =
        performSuspending(db, true, false) { connection -> DbQueryFunction(profileId, 21).invoke(connection) as List<WatchHistoryEntity> }

    /**
     * This uses query kind 19, as getRecent does, so each emission is the list getRecent would
     * return. createFlow runs it again whenever watch_history is invalidated.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeRecent(profileId: Long): Flow<List<WatchHistoryEntity>> =
        createFlow(db, false, arrayOf("watch_history")) { connection -> DbQueryFunction(profileId, 19).invoke(connection) as List<WatchHistoryEntity> }

    override suspend fun delete(profileId: Long, streamUrl: String) {
        performSuspending(db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM watch_history WHERE profileId = ? AND streamUrl = ?")
            try {
                // SQLite parameters are 1-based and follow the placeholders' order: 1 is profileId
                // and 2 is streamUrl.
                statement.bindLong(1, profileId)
                statement.bindText(2, streamUrl)
                statement.step()
            } finally {
                // Closing in finally releases the prepared statement even when bind or step
                // throws. The exception still reaches performSuspending's transaction.
                statement.close()
            }
        }
    }

    override suspend fun deleteForProfile(profileId: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(profileId, 15).invoke(connection) }
    }

    override suspend fun deleteWatchedBefore(cutoff: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(cutoff, 20).invoke(connection) }
    }

    override suspend fun clearAll() {
        // This removes the rows of every profile, unlike deleteForProfile, which is limited to one
        // profile id.
        performSuspending(db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM watch_history")
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
