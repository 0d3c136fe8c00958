package app.core;

/**
 * A call in progress on a connection; CANCELLED is the status its other streams close with when
 * it is cancelled.
 */
public final class ActiveCall {
    public static final Object CANCELLED = "CANCELLED";

    public final Connection connection;

    public ActiveCall(Connection connection) {
        this.connection = connection;
    }

    /** The connection a call runs on; owner is its CallManager. */
    public static final class Connection {
        public final Object owner;

        public Connection(Object owner) {
            this.owner = owner;
        }
    }
}
