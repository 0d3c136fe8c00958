/*
 * Performs one of two shutdown steps on an NH, chosen by kind. Kind 0 runs at most once per owner.
 * It records the cause, moves the owner's state to SHUTDOWN, clears the handles it holds, queues
 * an FH task when s is empty, drains the executor, and then passes the cause to each handle it
 * detached. Any other kind calls q(cause) on every KS in s.
 */
package app.core;

import java.util.ArrayList;

import app.core.FH;
import app.core.KS;
import app.core.CallStatus;
import app.core.NH;
import app.core.ConnectivityState;
import app.core.bA;
import app.core.o00;

public final class ShutdownTask2 implements Runnable {
    public final int kind;
    public final NH owner;
    public final CallStatus cause;

    public ShutdownTask2(NH owner, CallStatus cause, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.cause = cause;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The guard makes a second kind-0 run a no-op once the state is already SHUTDOWN.
                if (this.owner.w.a != ConnectivityState.SHUTDOWN) {
                    NH manager = this.owner;
                    manager.x_3 = this.cause;
                    // v and u are saved in locals before being set to null, so they can still
                    // receive the cause at the end, after the state change and the drain.
                    bA handleV = manager.v;
                    NH manager1 = this.owner;
                    bA handleU = manager1.u;
                    manager1.v = null;
                    NH manager2 = this.owner;
                    manager2.u = null;
                    NH.a(manager2, ConnectivityState.SHUTDOWN);
                    this.owner.l.d();
                    if (this.owner.s.isEmpty()) {
                        NH manager3 = this.owner;
                        manager3.getClass();
                        FH shutdownTask = new FH(manager3, 2);
                        // executeLater only queues the FH task; drain below runs the queued work
                        // after the state is already SHUTDOWN.
                        manager3.k.executeLater(shutdownTask);
                    }
                    NH manager3 = this.owner;
                    manager3.k.drain();
                    o00 firstTracker = manager3.p;
                    // p is released and cleared together with n, so both are null afterwards.
                    if (firstTracker != null) {
                        firstTracker.J();
                        manager3.p = null;
                        manager3.n = null;
                    }
                    o00 secondTracker = this.owner.q;
                    if (secondTracker != null) {
                        secondTracker.J();
                        // r receives the cause only when q was set; both are then cleared.
                        this.owner.r.x(this.cause);
                        NH manager4 = this.owner;
                        manager4.q = null;
                        manager4.r = null;
                    }
                    if (handleV != null) {
                        handleV.x(this.cause);
                    }
                    if (handleU != null) {
                        handleU.x(this.cause);
                    }
                }
                break;
            default:
                // s is copied first, so the loop keeps its size and order even if q(cause) changes
                // s during iteration.
                ArrayList list = new ArrayList(this.owner.s);
                int size = list.size();
                int index = 0;
                while (index < size) {
                    Object item = list.get(index);
                    index++;
                    ((KS) item).q(this.cause);
                }
                break;
        }
    }
}
