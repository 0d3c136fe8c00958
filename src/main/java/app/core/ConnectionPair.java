/*
 * Immutable holder that pairs a pooled connection with the streams used on it.
 */
package app.core;

public final class ConnectionPair {
    public final PooledConnection realConnection;
    public final ConnectionStreams streams;

    public ConnectionPair(PooledConnection realConnection, ConnectionStreams streams) {
        this.realConnection = realConnection;
        this.streams = streams;
    }
}
