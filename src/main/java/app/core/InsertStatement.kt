package app.core

import androidx.sqlite.SQLiteConnection
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity
import tv.dorrorio.app.data.db.entity.WatchLaterEntity

/** Kind 5 inserts a profile favourite (ignored when present), kind 6 a watch-later entry. */
class InsertStatement(private val kind: Int, private val store: ProfileStoreImpl, private val entity: Any) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        if (kind == 5) store.favoriteInsertAdapter.insert(connection, entity as ProfileFavoriteEntity)
        else store.watchLaterInsertAdapter.insert(connection, entity as WatchLaterEntity)
    }
}
