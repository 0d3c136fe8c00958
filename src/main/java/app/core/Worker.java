package app.core;

/**
 * One worker of a sync controller; the index tells the primary (0) from the secondary (1).
 */
public final class Worker {
    public final SyncController controller;
    public final int index;

    public Worker(SyncController controller, int index) {
        this.controller = controller;
        this.index = index;
    }
}
