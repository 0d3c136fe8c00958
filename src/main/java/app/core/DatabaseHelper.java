/*
 * Contract for a closeable SQLite helper that names its database, opens it for writing and toggles
 * write-ahead logging.
 */
package app.core;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Closeable;

public interface DatabaseHelper extends Closeable {
    String getDatabaseName();
    SupportSQLiteDatabase getWritableDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
