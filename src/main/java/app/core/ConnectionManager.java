package app.core;

/**
 * A subchannel: the transports kept for one group of addresses, and their connectivity state.
 */
public final class ConnectionManager {
}
