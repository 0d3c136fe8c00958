package app.core

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase

/**
 * A Room database with its invalidation tracker, as the copied Room code reaches them
 * (DatabaseCallback reads the database, ChannelRefreshLoop refreshes through the tracker).
 */
class TableCache(@JvmField val roomDatabase: RoomDatabase) {
    val loader: InvalidationTracker get() = roomDatabase.invalidationTracker
}
