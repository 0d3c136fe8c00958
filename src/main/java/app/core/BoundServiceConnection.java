/*
 * Manages one service binding for a ChannelEntry2 key for a BindingHub, and passes the binding's
 * callbacks on to every ServiceConnection in connections. bindService binds through the hub's
 * TaskQueue and posts a delayed handler message with what 1 and object key. The connect and
 * disconnect callbacks remove that message. state starts at 2, is 3 while a bind is in flight,
 * becomes 1 after a connection, and returns to 2 after a refused bind or a disconnect.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class BoundServiceConnection implements ServiceConnection {
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;
    public final BindingHub owner;
    public final ChannelEntry2 key;
    public final HashMap connections;
    public int state;

    public BoundServiceConnection(BindingHub bindingHub, ChannelEntry2 channelEntry2) {
        Objects.requireNonNull(bindingHub);
        this.owner = bindingHub;
        this.key = channelEntry2;
        this.connections = new HashMap();
        this.state = 2;
    }

    /**
     * When no intent can be built, the IntentException's own result is returned and state stays at
     * 2. A bind the TaskQueue refuses returns a BindResult with code 16.
     */
    public final BindResult bindService(String str, Executor executor) {
        Intent intent;
        try {
            intent = IntentFactory.createIntent(this.owner.context, this.key);
        } catch (IntentException e) {
            return e.result;
        }
        this.state = 3;
        // On API 31 and up, the VM policy is relaxed through StrictModeCompat only around the bind
        // call. The finally block restores the saved policy on every path, including a thrown
        // exception.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(StrictModeCompat.relax(new StrictMode.VmPolicy.Builder(vmPolicy)).build());
        }
        try {
            BindingHub bindingHub = this.owner;
            TaskQueue taskQueue = bindingHub.taskQueue;
            Context context = bindingHub.context;
            ChannelEntry2 iptvLocalChannel = this.key;
            boolean isBound = taskQueue.bind(context, str, intent, this, 4225, executor);
            this.bound = isBound;
            if (isBound) {
                // schedules the bind timeout
                Message message = bindingHub.handler.obtainMessage(1, iptvLocalChannel);
                bindingHub.handler.sendMessageDelayed(message, bindingHub.bindTimeoutMillis);
                return BindResult.SUCCESS;
            }
            this.state = 2;
            // The refused binding is still unbound, and any IllegalArgumentException from that is
            // swallowed so the failure result is still returned.
            try {
                bindingHub.taskQueue.unbind(bindingHub.context, this);
            } catch (IllegalArgumentException unused) {
            }
            return new BindResult(16, null, null);
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    /**
     * A dead binding is handled exactly like a disconnect: the binder is cleared, listeners are
     * told and state goes back to 2.
     */
    @Override
    public final void onBindingDied(ComponentName componentName) {
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (this.owner.lock) {
            // Removing the pending message first means a connection that arrives in time keeps the
            // delayed message from ever being delivered.
            this.owner.handler.removeMessages(1, this.key);
            this.binder = iBinder;
            this.componentName = componentName;
            Iterator it = this.connections.values().iterator();
            while (it.hasNext()) {
                ((ServiceConnection) it.next()).onServiceConnected(componentName, iBinder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.owner.lock) {
            this.owner.handler.removeMessages(1, this.key);
            this.binder = null;
            this.componentName = componentName;
            Iterator it = this.connections.values().iterator();
            while (it.hasNext()) {
                ((ServiceConnection) it.next()).onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
