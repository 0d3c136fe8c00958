package app.core;

import android.content.Context;
import android.os.Handler;

/**
 * Shared state of the bound-service connections: the app context, the connection tracker that
 * binds and unbinds, the handler that times out pending binds, the lock and the bind timeout.
 */
public final class BindingHub {
    public final Context context;
    public final TaskQueue taskQueue;
    public final Handler handler;
    public final Object lock = new Object();
    public final long bindTimeoutMillis;

    public BindingHub(Context context, TaskQueue taskQueue, Handler handler, long bindTimeoutMillis) {
        this.context = context.getApplicationContext();
        this.taskQueue = taskQueue;
        this.handler = handler;
        this.bindTimeoutMillis = bindTimeoutMillis;
    }
}
