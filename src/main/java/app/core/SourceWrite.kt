package app.core

import androidx.sqlite.SQLiteConnection
import tv.dorrorio.app.data.db.entity.IptvSourceEntity

/**
 * Writes one source row: kind 0 inserts (or replaces) it and returns its id, kind 3 deletes it,
 * any other kind updates it by id and returns the number of rows changed.
 */
class SourceWrite(
    private val dao: HttpCacheStoreImpl,
    private val entity: IptvSourceEntity,
    private val kind: Int,
) : (SQLiteConnection) -> Long {
    override fun invoke(connection: SQLiteConnection): Long = when (kind) {
        0 -> dao.sourceDao.insertAndReturnId(connection, entity)
        3 -> dao.channelDao.handle(connection, entity).toLong()
        else -> dao.groupDao.handle(connection, entity).toLong()
    }
}
