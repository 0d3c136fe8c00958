package app.core

import androidx.room.withTransaction
import tv.dorrorio.app.data.db.entity.IptvVodEntity

/**
 * Replaces the VOD rows of this playlist id with the entity list, in one transaction.
 */
class VodListSaver(
    private val dao: ProfileDao,
    private val playlistId: Long,
    private val entities: ArrayList<IptvVodEntity>,
) {
    suspend operator fun invoke() {
        dao.__db.withTransaction {
            dao.deleteById(playlistId)
            dao.insertAll(entities)
        }
    }
}
