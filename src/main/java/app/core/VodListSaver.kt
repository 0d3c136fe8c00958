package app.core

import tv.dorrorio.app.data.db.entity.IptvVodEntity

/**
 * Hands the entity list to IptvDaoTransactions.saveEntities under this playlist id.
 */
class VodListSaver(
    private val dao: IptvDaoImpl,
    private val playlistId: Long,
    private val entities: ArrayList<IptvVodEntity>,
) {
    suspend operator fun invoke() {
        IptvDaoTransactions.saveEntities(dao, playlistId, entities)
    }
}
