/*
 * Converts IPTV sources between models and entities and runs each database operation through
 * Room's performSuspending on the DAO's database. Every method casts the DAO to IptvSourceDaoImpl,
 * so another implementation throws a ClassCastException; the write methods differ only in the
 * integer given to SourceWrite.
 */
package app.core

import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.db.entity.IptvSourceEntity
import tv.dorrorio.app.data.model.iptv.IptvSource

class IptvSourceRepository(val dao: IptvSourceDao) : SourceRepository {
    override fun observeSources(): Flow<List<IptvSource>> =
        (dao as IptvSourceDaoImpl).observeAll().map { entities -> entities.map { entity -> entity.toModel() } }

    override suspend fun saveSource(source: IptvSource): Long {
        val entity = IptvSourceEntity.fromModel(source)
        val daoImpl = dao as IptvSourceDaoImpl
        // False then true means a writable connection inside a transaction; the returned id comes
        // from SourceWrite.
        return performSuspending(daoImpl.db, false, true, SourceWrite(daoImpl, entity, 0))
    }

    override suspend fun getSourceById(sourceId: Long): IptvSource? {
        val daoImpl = dao as IptvSourceDaoImpl
        // Read-only and outside a transaction; an unknown id gives null, which is returned as is.
        val entity = performSuspending(daoImpl.db, true, false, SourceByIdQuery(sourceId, 5))
        return entity?.toModel()
    }

    override suspend fun deleteSource(source: IptvSource) {
        // Only the id is bound; the source's channels and VOD rows go with it (ON DELETE CASCADE).
        val daoImpl = dao as IptvSourceDaoImpl
        performSuspending(daoImpl.db, false, true, SourceWrite(daoImpl, IptvSourceEntity.fromModel(source), 3))
    }

    override suspend fun updateSource(source: IptvSource) {
        val entity = IptvSourceEntity.fromModel(source)
        val daoImpl = dao as IptvSourceDaoImpl
        performSuspending(daoImpl.db, false, true, SourceWrite(daoImpl, entity, 2))
    }

    override suspend fun migrateEncryptedPasswords() {
        // first takes a single snapshot of the table instead of following later changes.
        val sources = (dao as IptvSourceDaoImpl).observeAll().first()
        for (entity in sources) {
            // Empty and already encrypted passwords are skipped, so a second run leaves rows the
            // first converted alone.
            if (entity.password.length > 0 && !Crypto.isEncrypted(entity.password)) {
                // Rebuilding the entity from its model stores the password in encrypted form.
                val saved = IptvSourceEntity.fromModel(entity.toModel())
                val daoImpl = dao as IptvSourceDaoImpl
                performSuspending(daoImpl.db, false, true, SourceWrite(daoImpl, saved, 1))
            }
        }
    }

    override suspend fun syncAllSources() {
        val sources = (dao as IptvSourceDaoImpl).observeAll().first()
        for (entity in sources) {
            val daoImpl = dao as IptvSourceDaoImpl
            // Each stored row is written back as read, with the same runner argument as
            // updateSource.
            performSuspending(daoImpl.db, false, true, SourceWrite(daoImpl, entity, 2))
        }
    }

    override suspend fun deleteStaleEntries(liveRetentionMs: Long) {
        val now = System.currentTimeMillis()
        val daoImpl = dao as IptvSourceDaoImpl
        // The clock is read once and passed with liveRetentionMs to the delete runner.
        performSuspending(daoImpl.db, false, true, StaleSourceDelete(now, liveRetentionMs))
    }
}
