package app.core

import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvVod

class VodCategoryWriter(
    private val repository: IptvRepository,
    private val playlistId: Long,
    private val categoryId: String,
    private val vods: List<IptvVod>,
) {
    suspend operator fun invoke() {
        val vodDao = repository.dao as IptvDaoImpl
        val ids = FlowUtils.runQuery(IptvQueryFunction(playlistId, categoryId, 3), vodDao.database, true, false) as List<*>
        // Skip the write when the stored stream ids already match the new list
        if (ids.size == vods.size && ids.toSet() == vods.map { v -> v.streamId }.toSet()) {
            AppLog.logger.debug("IptvRepository: saveVodCategory($categoryId) unchanged — skipping write")
            return
        }
        val writeDao = repository.dao as IptvDaoImpl
        val entities = vods.map { v: IptvVod -> IptvVodEntity.Companion.fromModel(v) }
        // Entities are built only after the unchanged check, so a skipped write costs no
        // conversion.
        FlowUtils.saveCategory(writeDao.database, VodCategoryTransaction(writeDao, playlistId, categoryId, entities))
    }
}
