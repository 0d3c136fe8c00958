/*
 * Runs a DbQueryFunction built from delayMillis on the database behind holder's vodDao through
 * Room's performSuspending and returns its result.
 */
package app.core

import androidx.room.util.performSuspending

class FetchWithTimeoutJob(
    private val holder: IptvSyncService,
    private val delayMillis: Long,
) {
    suspend fun run(): Any? {
        val syncRepository: ProbeStatus = holder.vodDao
        val profileDao = syncRepository as ProfileDao
        return performSuspending(profileDao.__db, true, false, DbQueryFunction(delayMillis, 7))
    }
}
