/*
 * Runs a DbQueryFunction, built from the id and kind, on the connection and casts its result to an
 * IptvSourceEntity, which may be null.
 */
package app.core

import androidx.sqlite.SQLiteConnection
import tv.dorrorio.app.data.db.entity.IptvSourceEntity

/** DbQueryFunction's source-by-id body (kind 5), typed for Kotlin callers. */
class SourceByIdQuery(private val sourceId: Long, private val kind: Int) : (SQLiteConnection) -> IptvSourceEntity? {
    override fun invoke(connection: SQLiteConnection): IptvSourceEntity? =
        DbQueryFunction(sourceId, kind).invoke(connection) as IptvSourceEntity?
}
