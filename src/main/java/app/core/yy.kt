package app.core

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** Room's FlowUtil.createFlow outside a transaction: re-runs [block] whenever [tables] change. */
object yy {
    @JvmStatic
    fun <R> h(db: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> R): Flow<R> =
        createFlow(db, false, tables, block)
}
