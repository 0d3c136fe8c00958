package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * The saved IPTV sources. Deleting a source also deletes its channels and VOD rows (foreign keys
 * with ON DELETE CASCADE); its EPG rows are removed by EpgDao.deleteForSource.
 */
interface DatabaseProvider {
    fun observeSources(): Flow<List<IptvSource>>

    /** Inserts the source, or replaces the row with the same id, and returns its id. */
    suspend fun saveSource(source: IptvSource): Long

    suspend fun getSourceById(sourceId: Long): IptvSource?

    suspend fun updateSource(source: IptvSource)

    suspend fun deleteSource(source: IptvSource)

    suspend fun migrateEncryptedPasswords()

    suspend fun syncAllSources()

    suspend fun deleteStaleEntries(liveRetentionMs: Long)
}

typealias SourceRepository = DatabaseProvider
