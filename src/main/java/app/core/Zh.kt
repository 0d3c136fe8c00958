/*
 * Reorders the arguments so callers can pass the block first, then runs it through Room's
 * performSuspending.
 */
package app.core

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Room's DBUtil.performSuspending, with the block first. */
object Zh {
    /**
     * Static, so Java callers need no INSTANCE.
     */
    @JvmStatic
    suspend fun <R> U(block: (SQLiteConnection) -> R, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): R =
        performSuspending(db, isReadOnly, inTransaction, block)
}
