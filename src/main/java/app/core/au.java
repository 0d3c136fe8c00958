package app.core;

/**
 * Enqueues a Gw0 on the work manager's task thread (WorkManager's EnqueueRunnable). The work runtime
 * itself is not part of this build, so the run marks the continuation enqueued and logs its ids.
 */
public final class au implements Runnable {
    public final Gw0 a;

    public au(Gw0 continuation) {
        this.a = continuation;
    }

    @Override
    public void run() {
        this.a.m = true;
        aR.e().c(Gw0.n, "Enqueued work ids (" + android.text.TextUtils.join(", ", this.a.k) + ")");
    }
}
