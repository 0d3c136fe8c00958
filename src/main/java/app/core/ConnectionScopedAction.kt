@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.room.PooledConnection
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection

/**
 * Hands the raw connection behind a pooled connection to [block].
 */
internal fun <R> withRawConnection(
    block: (SQLiteConnection) -> R,
): suspend (PooledConnection) -> R = { connection ->
    block((connection as RawConnectionAccessor).rawConnection)
}
