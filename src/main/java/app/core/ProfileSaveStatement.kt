package app.core

import androidx.sqlite.SQLiteConnection
import tv.dorrorio.app.data.db.entity.ProfileEntity

/** Kind 0 updates the profile by id; any other kind inserts it and returns the new id. */
class ProfileSaveStatement(
    private val store: ProfileStoreImpl,
    private val profile: ProfileEntity,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        if (kind == 0) store.updateAdapter.handle(connection, profile)
        else store.insertAdapter.insertAndReturnId(connection, profile)
}
