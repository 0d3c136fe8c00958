package app.core

import androidx.sqlite.SQLiteConnection

/** One of DbQueryFunction's per-profile bodies (13 favourites, 14 apply favourites, 15 history, 17 profile, 18 watch later). */
class ProfileIdStatement(private val profileId: Long, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = DbQueryFunction(profileId, kind).invoke(connection)
}
