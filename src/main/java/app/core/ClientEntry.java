package app.core;

/**
 * One client of a ServiceHost: its listener, started and stopped on the host's executor, and the
 * group it belongs to.
 */
public final class ClientEntry {
    public final Listener listener;
    public final ClientGroup group;

    public ClientEntry(ClientGroup group, Listener listener) {
        this.group = group;
        this.listener = listener;
    }

    public interface Listener {
        void start();

        void stop();
    }
}
