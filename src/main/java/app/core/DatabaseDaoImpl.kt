/*
 * Implements the guide DAO on the iptv_epg table through Room's performSuspending. Writes run in a
 * writable transaction, and reads run read-only outside a transaction. Inserts go through
 * insertAdapter, and the current, next and ended-row work goes through query-function objects. The
 * range, title and per-source queries prepare their own SQL.
 */
package app.core

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import tv.dorrorio.app.data.db.IptvDatabase_Impl
import tv.dorrorio.app.data.db.entity.IptvEpgEntity

class DatabaseDaoImpl(@JvmField val db: IptvDatabase_Impl) : EpgDao {
    @JvmField val insertAdapter = EntityInsertAdapter(1)

    override suspend fun insertAll(programmes: List<IptvEpgEntity>) {
        performSuspending(db, false, true) { connection -> insertAdapter.insert(connection, programmes) }
    }

    override suspend fun getCurrent(channelId: String, now: Long): IptvEpgEntity? =
        performSuspending(db, true, false) { connection -> IptvQueryFunction(now, channelId, 0).invoke(connection) as IptvEpgEntity? }

    override suspend fun getNext(channelId: String, now: Long): IptvEpgEntity? =
        performSuspending(db, true, false) { connection -> IptvQueryFunction(now, channelId, 1).invoke(connection) as IptvEpgEntity? }

    /**
     * A programme is kept when it ends after from and starts before to. With from 100 and to 200,
     * the spans 50–150 and 150–250 are returned, but 50–100 and 200–300 are not, because both
     * bounds are strict.
     */
    override suspend fun getForChannel(channelId: String, from: Long, to: Long): List<IptvEpgEntity> =
        performSuspending(db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM iptv_epg WHERE channelId = ? AND endTime > ? AND startTime < ? ORDER BY startTime ASC")
            statement.bindText(1, channelId)
            statement.bindLong(2, from)
            statement.bindLong(3, to)
            readProgrammes(statement)
        }

    override suspend fun searchByTitle(query: String, now: Long, limit: Int): List<IptvEpgEntity> =
        performSuspending(db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM iptv_epg WHERE title LIKE ? ESCAPE '\\' AND endTime > ? ORDER BY startTime ASC LIMIT ?")
            // Backslash is escaped first, so the backslashes added for % and _ are not doubled
            // again. For example, "50%_off" becomes "50\%\_off", which inside %...% matches that
            // text literally. A blank query gives "%%", which matches every non-null title.
            val words = query.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
            statement.bindText(1, "%$words%")
            statement.bindLong(2, now)
            // LIMIT applies after ORDER BY, so the earliest-starting matches are kept. SQLite
            // treats a negative limit as no limit.
            statement.bindLong(3, limit.toLong())
            readProgrammes(statement)
        }

    /** Reads every row of a bound SELECT * on iptv_epg, then closes the statement. */
    private fun readProgrammes(statement: androidx.sqlite.SQLiteStatement): List<IptvEpgEntity> {
        try {
            // Columns are looked up by name once, before the loop, so the reads do not depend on
            // column order. A missing column throws before any row is read.
            val id = getColumnIndexOrThrow(statement, "id")
            val channel = getColumnIndexOrThrow(statement, "channelId")
            val title = getColumnIndexOrThrow(statement, "title")
            val description = getColumnIndexOrThrow(statement, "description")
            val startTime = getColumnIndexOrThrow(statement, "startTime")
            val endTime = getColumnIndexOrThrow(statement, "endTime")
            val category = getColumnIndexOrThrow(statement, "category")
            val iconUrl = getColumnIndexOrThrow(statement, "iconUrl")
            val rating = getColumnIndexOrThrow(statement, "rating")
            val episodeNum = getColumnIndexOrThrow(statement, "episodeNum")
            val catchupId = getColumnIndexOrThrow(statement, "catchupId")
            val result = ArrayList<IptvEpgEntity>()
            // step returns false once the rows run out, so a query with no rows gives an empty
            // list.
            while (statement.step()) {
                result.add(IptvEpgEntity(statement.getLong(id), statement.getText(channel), statement.getText(title), statement.getText(description), statement.getLong(startTime), statement.getLong(endTime), statement.getText(category), statement.getText(iconUrl), statement.getText(rating), statement.getText(episodeNum), statement.getText(catchupId)))
            }
            return result
        } finally {
            // Runs both on success and when a read throws, so the statement is closed either way.
            statement.close()
        }
    }

    override suspend fun deleteEndedBefore(cutoff: Long) {
        performSuspending(db, false, true) { connection -> DbQueryFunction(cutoff, 4).invoke(connection) }
    }

    override suspend fun deleteForSource(sourceId: Long) {
        performSuspending(db, false, true) { connection ->
            // A guide id is kept while a channel of another source still points at it.
            val statement = connection.prepare(
                "DELETE FROM iptv_epg WHERE channelId IN (SELECT epgChannelId FROM iptv_channels WHERE sourceId = ? UNION SELECT tvgId FROM iptv_channels WHERE sourceId = ?) " +
                    "AND channelId NOT IN (SELECT epgChannelId FROM iptv_channels WHERE sourceId != ? UNION SELECT tvgId FROM iptv_channels WHERE sourceId != ?)"
            )
            // Each ? is its own parameter, so sourceId is bound four times. For example, say
            // source 1 has channels with guide ids A and B, and another source has a channel with
            // tvgId B. Then the rows of A are deleted and those of B stay.
            try {
                statement.bindLong(1, sourceId)
                statement.bindLong(2, sourceId)
                statement.bindLong(3, sourceId)
                statement.bindLong(4, sourceId)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
