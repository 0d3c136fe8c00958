/*
 * These suppressions let the file reference Room internals. The function passes the accessor's raw
 * SQLite connection to the callback and returns the callback's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.core

import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection

suspend fun <T : Any?> RawConnectionAccessor.runRawConnectionTask(callback: (SQLiteConnection) -> T): T {
    return callback((this as BundledRawConnectionAccessor).connection())
}
