package app.core;

public final class QueryTask implements Initializer {
    public final String databaseName;
    public final ConnectionOpener opener;
    public final int kind;

    public QueryTask(ConnectionOpener connectionOpener, String str, int i) {
        this.kind = i;
        this.opener = connectionOpener;
        this.databaseName = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // read-only connection
                Ob0 connection = this.opener.open(this.databaseName);
                SH.E(connection, "PRAGMA query_only = 1");
                return connection;
            default:
                return this.opener.open(this.databaseName);
        }
    }
}
