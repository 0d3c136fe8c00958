/*
 * Runs one statement on the watch_later or profile_favorites row keyed by profile, source and
 * stream id. Kind 2 deletes from watch_later and kind 3 counts there; these return Unit and an
 * Int.
 */
package app.core

import androidx.sqlite.SQLiteConnection

/**
 * One stream of a profile: kind 2 deletes it from watch_later, kind 3 counts it in watch_later,
 * kind 4 deletes it from profile_favorites.
 */
class ProfileStreamStatement(
    private val profileId: Long,
    private val sourceId: Long,
    private val streamId: String,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        // Any kind other than 2 or 3, such as 4, falls through to the favourites delete.
        val sql = when (kind) {
            2 -> "DELETE FROM watch_later WHERE profileId = ? AND sourceId = ? AND streamId = ?"
            3 -> "SELECT COUNT(*) FROM watch_later WHERE profileId = ? AND sourceId = ? AND streamId = ?"
            else -> "DELETE FROM profile_favorites WHERE profileId = ? AND sourceId = ? AND streamId = ?"
        }
        val statement = connection.prepare(sql)
        try {
            statement.bindLong(1, profileId)
            statement.bindLong(2, sourceId)
            statement.bindText(3, streamId)
            val hasRow = statement.step()
            // COUNT(*) returns a row even when nothing matches, giving 0; deletes return Unit.
            return if (kind == 3) (if (hasRow) statement.getLong(0).toInt() else 0) else Unit
        } finally {
            statement.close()
        }
    }
}
