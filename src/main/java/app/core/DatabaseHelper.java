package app.core;

import java.io.Closeable;

/**
 * Closeable, so whoever opens a helper is responsible for closing it.
 */
public interface DatabaseHelper extends Closeable {
    String getDatabaseName();
    DatabaseConnection getWritableDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
