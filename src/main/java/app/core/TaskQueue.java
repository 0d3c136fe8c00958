package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Queue that runs a component's tasks in order. transport is the owner given at construction;
 * pending holds the tasks not yet run (null once drained and finished); future is the result that
 * task failures are reported to. It also binds and unbinds service connections.
 */
public class TaskQueue {
    public final Object transport;
    public Object future;
    public List pending = new ArrayList();
    public boolean finished;

    public TaskQueue(Object owner) {
        this.transport = owner;
    }

    public boolean bind(Context context, String tag, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        if (executor != null && Build.VERSION.SDK_INT >= 29) {
            return context.bindService(intent, flags, executor, connection);
        }
        return context.bindService(intent, connection, flags);
    }

    public void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
