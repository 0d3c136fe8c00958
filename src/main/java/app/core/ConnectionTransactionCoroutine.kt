/*
 * Gets a writable pooled connection through useConnection(false, ...) and hands its raw
 * SQLiteConnection to the block. The block is wrapped in Room's transactor unless the work is
 * already inside a compatibility-mode transaction. The outermost transaction syncs the
 * invalidation tracker before it starts and refreshes it after it ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.room.RoomDatabase
import androidx.room.Transactor
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection

// Runs the block on a writer connection, inside an immediate transaction unless one is already held in compatibility mode.
private suspend fun <R> connectionTransactionCoroutine(
    database: RoomDatabase,
    block: (SQLiteConnection) -> R,
): R {
    // False only when compatibility mode is on and a transaction is already open; that case runs
    // the block directly on the connection.
    val controlledExternally = !database.inCompatibilityMode() || !database.inTransaction()
    val action: suspend (Transactor) -> R = { transactor ->
        if (controlledExternally) {
            val type = Transactor.SQLiteTransactionType.IMMEDIATE
            // Syncing only outside a transaction keeps nested calls from syncing again
            // mid-transaction.
            if (!transactor.inTransaction()) {
                database.invalidationTracker.sync()
            }
            val result = transactor.withTransaction(type) {
                block((this as RawConnectionAccessor).rawConnection)
            }
            // Refreshes only once the outermost transaction has ended, not after nested ones.
            if (!transactor.inTransaction()) {
                database.invalidationTracker.refreshAsync()
            }
            result
        } else {
            block((transactor as RawConnectionAccessor).rawConnection)
        }
    }
    return database.useConnection(false, action)
}
