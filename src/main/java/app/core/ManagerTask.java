package app.core;

/**
 * Final step of a subchannel's shutdown, run on its executor once its last transport is gone.
 */
public final class ManagerTask implements Runnable {
    public final ConnectionManager manager;
    public final int kind;

    public ManagerTask(ConnectionManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.manager.terminated = true;
    }
}
