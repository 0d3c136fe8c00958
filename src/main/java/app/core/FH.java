package app.core;

/**
 * Task queued on a subchannel's context: kind 2 marks it terminated once shut down with no
 * transports left.
 */
public final class FH implements Runnable {
    public final NH owner;
    public final int kind;

    public FH(NH owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NH owner = this.owner;
        if (owner.w.a == ConnectivityState.SHUTDOWN && owner.s.isEmpty()) {
            owner.terminated = true;
        }
    }
}
