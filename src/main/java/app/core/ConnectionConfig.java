/*
 * Holds connection settings: two fixed timeouts of 15 seconds and one minute in milliseconds, a
 * page size of 50, two workers on the same sync controller built with 0 and 1, and a media source
 * built from this config.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class ConnectionConfig {

    public static final long shortTimeoutMillis = TimeUnit.SECONDS.toMillis(15);
    public static final long longTimeoutMillis = TimeUnit.MINUTES.toMillis(1L);
    public final Store next;
    public final int pageSize;
    public final Worker primaryWorker;
    public final MediaSource session;
    public final Worker secondaryWorker;

    public ConnectionConfig(Store store, BoundsOrigin boundsOrigin, SyncController syncController) {
        Worker worker = new Worker(syncController, 0);
        Worker worker2 = new Worker(syncController, 1);
        this.pageSize = 50;
        this.next = store;
        // MediaSource gets this before primaryWorker and secondaryWorker are set, so it sees them
        // as null if its constructor reads them.
        this.session = new MediaSource(this, boundsOrigin, 12, false);
        this.primaryWorker = worker;
        this.secondaryWorker = worker2;
    }
}
