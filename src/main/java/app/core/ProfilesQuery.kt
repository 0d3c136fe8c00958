/*
 * Maps every profiles row, in ascending id order, to a ProfileEntity; an empty table gives an
 * empty list. The statement is closed in finally whether mapping succeeds or throws.
 */
package app.core

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import tv.dorrorio.app.data.db.entity.ProfileEntity

/** Every profile, by id. */
class ProfilesQuery(private val kind: Int) : (SQLiteConnection) -> List<ProfileEntity> {
    override fun invoke(connection: SQLiteConnection): List<ProfileEntity> {
        val statement = connection.prepare("SELECT * FROM profiles ORDER BY id ASC")
        try {
            // Indexes come from column names, so the column order of SELECT * does not matter; a
            // missing column throws.
            val id = getColumnIndexOrThrow(statement, "id")
            val name = getColumnIndexOrThrow(statement, "name")
            val colorIdx = getColumnIndexOrThrow(statement, "colorIdx")
            val startupTab = getColumnIndexOrThrow(statement, "startupTab")
            val createdAt = getColumnIndexOrThrow(statement, "createdAt")
            val result = ArrayList<ProfileEntity>()
            while (statement.step()) {
                // colorIdx is read as a long and narrowed to Int.
                result.add(ProfileEntity(statement.getLong(id), statement.getText(name), statement.getLong(colorIdx).toInt(), statement.getText(startupTab), statement.getLong(createdAt)))
            }
            return result
        } finally {
            statement.close()
        }
    }
}
