package app.core;

import java.util.concurrent.TimeUnit;

/**
 * The two timer tasks of a PingScheduler. Kind 0 is the ping timeout: it marks the transport
 * disconnected (state 6) and reports the timeout once. Kind 1 sends the ping when one is scheduled
 * (state 2 to 4, arming the timeout), or reschedules it when data arrived meanwhile (state 3).
 */
public final class NN implements Runnable {
    public final PingScheduler owner;
    public final int kind;

    public NN(PingScheduler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PingScheduler owner = this.owner;
        switch (this.kind) {
            case 0: {
                boolean shutdown = false;
                synchronized (owner) {
                    if (owner.state != 6) {
                        owner.state = 6;
                        shutdown = true;
                    }
                }
                if (shutdown) {
                    owner.transport.onPingTimeout();
                }
                return;
            }
            default: {
                boolean sendPing = false;
                synchronized (owner) {
                    owner.pingFuture = null;
                    if (owner.state == 2) {
                        sendPing = true;
                        owner.state = 4;
                        owner.disconnectFuture = owner.scheduler.schedule(owner.shutdownRunnable, owner.pingTimeoutNanos, TimeUnit.NANOSECONDS);
                    } else if (owner.state == 3) {
                        owner.pingFuture = owner.scheduler.schedule(owner.pingRunnable, owner.pingDelayNanos - owner.stopwatch.a(), TimeUnit.NANOSECONDS);
                        owner.state = 2;
                    }
                }
                if (sendPing) {
                    owner.transport.ping();
                }
                return;
            }
        }
    }
}
