package app.core;

import android.database.sqlite.SQLiteDatabase;
import androidx.sqlite.SQLite;

/** Base statement bound to a connection and an SQL string. */
public abstract class AbstractStatement implements SQLiteStatement2 {

    public final SQLiteDatabase connection;
    public final String sql;
    public boolean closed;

    public AbstractStatement(SQLiteDatabase connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    /** Whether the first column is non-zero. */
    @Override
    public final boolean getBoolean() {
        // Any non-zero value in column 0 counts as true, for example 2 or -1.
        return getLong(0) != 0L;
    }

    /**
     * Call before each use of the statement; it fails once closed is true.
     */
    public final void checkNotClosed() {
        if (closed) {
            SQLite.throwSQLiteException(21, "statement is closed");
            throw null;
        }
    }
}
