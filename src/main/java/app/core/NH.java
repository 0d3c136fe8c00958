package app.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A subchannel as the shutdown task sees it: w its state, x_3 the shutdown status, v and u the
 * active and pending transports, s all its transports, k its synchronization context, p and q the
 * scheduled reconnect and shutdown tasks (n and r go with them), l its address index.
 */
public final class NH {
    public final State w = new State();
    public CallStatus x_3;
    public bA v;
    public bA u;
    public final AddressIndex l = new AddressIndex();
    public final Collection s = new ArrayList();
    public final Context k;
    public o00 p;
    public Object n;
    public o00 q;
    public bA r;
    public boolean terminated;

    public NH(SynchronizationContext syncContext) {
        this.k = new Context(syncContext);
    }

    /** Moves to a new state; SHUTDOWN is final. */
    public static void a(NH subchannel, ConnectivityState state) {
        if (subchannel.w.a != state && subchannel.w.a != ConnectivityState.SHUTDOWN) {
            subchannel.w.a = state;
        }
    }

    public static final class State {
        public ConnectivityState a = ConnectivityState.IDLE;
    }

    /** Position in the address list; d() goes back to the first address. */
    public static final class AddressIndex {
        public int groupIndex;
        public int addressIndex;

        public final void d() {
            this.groupIndex = 0;
            this.addressIndex = 0;
        }
    }

    /** The synchronization context: executeLater queues a task, drain runs the queued ones. */
    public static final class Context {
        public final SynchronizationContext syncContext;

        public Context(SynchronizationContext syncContext) {
            this.syncContext = syncContext;
        }

        public final void executeLater(Runnable runnable) {
            this.syncContext.executeLater(runnable);
        }

        public final void drain() {
            this.syncContext.drain();
        }
    }
}
