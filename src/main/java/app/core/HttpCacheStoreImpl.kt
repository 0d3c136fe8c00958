/*
 * Implements the iptv_sources store on the generated Room database. Each call runs through Room's
 * performSuspending, or createFlow for observation. Reads are read-only and run outside a
 * transaction, while writes run inside one. Listing shares readAll, a lookup by id goes to
 * SourceByIdQuery, and each write builds a SourceDaoTransaction over this store with a kind that
 * picks the operation.
 */
package app.core

import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.IptvDatabase_Impl
import tv.dorrorio.app.data.db.entity.IptvSourceEntity

class HttpCacheStoreImpl(@JvmField val db: IptvDatabase_Impl) : HttpCacheStore {
    /** INSERT OR REPLACE into iptv_sources. */
    @JvmField val sourceDao = EntityInsertAdapter(2)
    /** DELETE FROM iptv_sources by id; channels and VOD of the source cascade. */
    @JvmField val channelDao = EntityDeletionOrUpdateAdapter(0)
    /** UPDATE iptv_sources by id. */
    @JvmField val groupDao = EntityDeletionOrUpdateAdapter(1)

    /**
     * createFlow watches the iptv_sources table and reruns readAll after each change to it, so
     * collectors get a fresh name-sorted list; the false argument keeps the query out of a
     * transaction.
     */
    override fun observeAll(): Flow<List<IptvSourceEntity>> =
        createFlow(db, false, arrayOf("iptv_sources")) { connection -> readAll(connection) }

    override suspend fun getAll(): List<IptvSourceEntity> =
        performSuspending(db, true, false) { connection -> readAll(connection) }

    override suspend fun getById(id: Long): IptvSourceEntity? =
        performSuspending(db, true, false, SourceByIdQuery(id, 5))

    /**
     * Kind 0 of SourceDaoTransaction is the insert; it runs in a write transaction, and its result
     * is cast to the Long this method returns.
     */
    override suspend fun insert(source: IptvSourceEntity): Long =
        performSuspending(db, false, true) { connection -> SourceDaoTransaction(this, source, 0).invoke(connection) as Long }

    override suspend fun update(source: IptvSourceEntity) {
        // Kind 2 selects the update path of the same transaction class, and delete below uses kind
        // 1.
        performSuspending(db, false, true) { connection -> SourceDaoTransaction(this, source, 2).invoke(connection) }
    }

    override suspend fun delete(source: IptvSourceEntity) {
        performSuspending(db, false, true) { connection -> SourceDaoTransaction(this, source, 1).invoke(connection) }
    }

    private fun readAll(connection: SQLiteConnection): List<IptvSourceEntity> {
        val statement = connection.prepare("SELECT * FROM iptv_sources ORDER BY name ASC")
        try {
            // Column indexes are looked up by name once, before the loop, so rows read correctly
            // whatever the table's column order; a missing column throws before any row is read.
            val id = getColumnIndexOrThrow(statement, "id")
            val name = getColumnIndexOrThrow(statement, "name")
            val type = getColumnIndexOrThrow(statement, "type")
            val serverUrl = getColumnIndexOrThrow(statement, "serverUrl")
            val username = getColumnIndexOrThrow(statement, "username")
            val password = getColumnIndexOrThrow(statement, "password")
            val m3uUrl = getColumnIndexOrThrow(statement, "m3uUrl")
            val magPortalUrl = getColumnIndexOrThrow(statement, "magPortalUrl")
            val magMac = getColumnIndexOrThrow(statement, "magMac")
            val magDeviceId = getColumnIndexOrThrow(statement, "magDeviceId")
            val magDeviceId2 = getColumnIndexOrThrow(statement, "magDeviceId2")
            val magSerial = getColumnIndexOrThrow(statement, "magSerial")
            val userAgent = getColumnIndexOrThrow(statement, "userAgent")
            val referer = getColumnIndexOrThrow(statement, "referer")
            val epgUrl = getColumnIndexOrThrow(statement, "epgUrl")
            val isEnabled = getColumnIndexOrThrow(statement, "isEnabled")
            val lastSynced = getColumnIndexOrThrow(statement, "lastSynced")
            val result = ArrayList<IptvSourceEntity>()
            // Each step advances to the next row; with no rows the loop is skipped and an empty
            // list is returned.
            while (statement.step()) {
                // isEnabled is stored as an integer, so any nonzero value becomes true and 0
                // becomes false.
                result.add(IptvSourceEntity(statement.getLong(id), statement.getText(name), statement.getText(type), statement.getText(serverUrl), statement.getText(username), statement.getText(password), statement.getText(m3uUrl), statement.getText(magPortalUrl), statement.getText(magMac), statement.getText(magDeviceId), statement.getText(magDeviceId2), statement.getText(magSerial), statement.getText(userAgent), statement.getText(referer), statement.getText(epgUrl), statement.getLong(isEnabled).toInt() != 0, statement.getLong(lastSynced)))
            }
            return result
        } finally {
            // Closing in finally releases the statement even when a lookup or a row read throws.
            statement.close()
        }
    }
}

typealias IptvSourceDaoImpl = HttpCacheStoreImpl
