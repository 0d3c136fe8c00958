package app.core;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;

public final class QueryTask implements Initializer {
    public final String databaseName;
    public final SQLiteDriver opener;
    /**
     * 0 opens read-only; any other value opens a plain connection.
     */
    public final int kind;

    public QueryTask(SQLiteDriver connectionOpener, String str, int i) {
        this.kind = i;
        this.opener = connectionOpener;
        this.databaseName = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // read-only connection
                SQLiteConnection connection = this.opener.open(this.databaseName);
                SQLite.execSQL(connection, "PRAGMA query_only = 1");
                return connection;
            default:
                return this.opener.open(this.databaseName);
        }
    }
}
