package app.core

import androidx.sqlite.SQLiteConnection

/** Deletes the guide entries that ended before now minus the given retention. */
class StaleSourceDelete(private val now: Long, private val retentionMs: Long) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        DbQueryFunction(now - retentionMs, 4).invoke(connection)
    }
}
