package app.core;

import java.util.List;

/**
 * Tracks the constraints of scheduled work and tells its callback a when all of a work's
 * constraints are met (b when they are not). c is the lock; d the log tag.
 */
public final class Fw0 {
    public static final String d = aR.g("WorkConstraintsTracker");

    public final Ew0 a;
    public final Object c = new Object();
    public final Sj[] controllers;

    public Fw0(Ew0 callback, Sj[] controllers) {
        this.a = callback;
        this.controllers = controllers;
    }

    /** Whether every controller lets the work with this id run. */
    public final boolean a(String workId) {
        synchronized (this.c) {
            for (Sj controller : this.controllers) {
                Object state = controller.state;
                if (state != null && controller.isStateValid(state) && controller.workIds.contains(workId)) {
                    aR.e().c(d, "Work " + workId + " constrained by " + controller.getClass().getSimpleName());
                    return false;
                }
            }
            return true;
        }
    }

    public final void b(List workIds) {
        synchronized (this.c) {
            if (this.a != null) {
                this.a.f(workIds);
            }
        }
    }
}
