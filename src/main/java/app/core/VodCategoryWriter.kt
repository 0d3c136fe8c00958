package app.core

import androidx.room.util.performSuspending
import androidx.room.withTransaction
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvVod

class VodCategoryWriter(
    private val repository: IptvSyncService,
    private val playlistId: Long,
    private val categoryId: String,
    private val vods: List<IptvVod>,
) {
    suspend operator fun invoke() {
        val vodDao = repository.vodDao as ProfileDao
        val ids = performSuspending(vodDao.__db, true, false, IptvQueryFunction(playlistId, categoryId, 3)) as List<*>
        // Skip the write when the stored stream ids already match the new list
        if (ids.size == vods.size && ids.toSet() == vods.map { v -> v.streamId }.toSet()) {
            AppLog.logger.debug("IptvRepository: saveVodCategory($categoryId) unchanged — skipping write")
            return
        }
        val writeDao = repository.vodDao as ProfileDao
        val entities = vods.map { v: IptvVod -> IptvVodEntity.Companion.fromModel(v) }
        // Entities are built only after the unchanged check, so a skipped write costs no
        // conversion.
        // One transaction: the category never shows half replaced.
        writeDao.__db.withTransaction {
            writeDao.deleteCategory(playlistId, categoryId)
            writeDao.insertAll(entities)
        }
    }
}
