/*
 * Empties each named table with a DELETE statement, in array order, on the given connection.
 */
package app.core

import androidx.room.PooledConnection
import androidx.room.execSQL

private suspend fun deleteTablesCoroutine(connection: PooledConnection, deferForeignKeys: Boolean, tableNames: Array<String>) {
    if (deferForeignKeys) {
        // Deferring the checks until commit lets tables be emptied in any order.
        connection.execSQL("PRAGMA defer_foreign_keys = TRUE")
    }

    for (tableName in tableNames) {
        val query = "DELETE FROM ${'`' + tableName + '`'}"
        connection.execSQL(query)
    }
}
