package app.core;

import androidx.room.driver.SupportSQLiteConnection;

/**
 * A pooled connection handed to a SessionCollector block (Room's SupportSQLitePooledConnection,
 * which Room keeps package-private): connection is Room's own connection over the database.
 */
public final class SqlSession {
    public final SupportSQLiteConnection connection;

    public SqlSession(SupportSQLiteConnection connection) {
        this.connection = connection;
    }
}
