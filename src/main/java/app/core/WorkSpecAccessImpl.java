package app.core;

import android.database.Cursor;

import java.io.IOException;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Work-spec states in the work database's workspec table (state -1 when the spec is unknown).
 */
public final class WorkSpecAccessImpl implements WorkSpecAccess {
    public final RoomDatabase db;

    public WorkSpecAccessImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public final int getState(String id) {
        try (Cursor cursor = this.db.query("SELECT state FROM workspec WHERE id=?", new Object[]{id})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Override
    public final void setState(int state, String id) {
        try (SupportSQLiteStatement statement = this.db.compileStatement("UPDATE workspec SET state=? WHERE id=?")) {
            statement.bindLong(1, state);
            statement.bindString(2, id);
            statement.executeUpdateDelete();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
