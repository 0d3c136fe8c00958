/*
 * Links a shared ConstraintTracker to a list of work ids. trackWork picks the Uw0 entries that
 * this subclass matches and registers or unregisters with the tracker. notifyTracker then reports
 * the current state to an Fw0 callback. Subclasses decide which work applies and how a state is
 * judged, and registration and first-listener startup run under the tracker's lock.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

public abstract class Sj
{
    /**
     * The last state copied from the controller; it stays null until this listener first
     * registers.
     */
    public Object state;
    public Fw0 tracker;
    public final ArrayList workIds;
    public final ConstraintTracker controller;
    
    public Sj(final ConstraintTracker controller) {
        this.workIds = new ArrayList();
        this.controller = controller;
    }
    
    /**
     * Rebuilds workIds from scratch on each call, so work that no longer matches is dropped.
     */
    public final void trackWork(final Collection collection) {
        this.workIds.clear();
        for (final Uw0 spec : (Collection<Uw0>)collection) {
            if (this.matchesWork(spec)) {
                this.workIds.add(spec.a);
            }
        }
        // With no matching work this listener is unregistered; otherwise it is added.
        if (this.workIds.isEmpty()) {
            this.controller.removeListener(this);
        }
        else {
            final ConstraintTracker controller = this.controller;
            synchronized (controller.lock) {
                // add returns false when this listener is already registered, so the state is
                // copied only on first registration. The first listener overall reads the initial
                // state and starts tracking.
                if (controller.listeners.add(this)) {
                    if (controller.listeners.size() == 1) {
                        controller.state = controller.readState();
                        aR.e().c(ConstraintTracker.TAG, String.format("%s: initial state = %s", controller.getClass().getSimpleName(), controller.state));
                        controller.startTracking();
                    }
                    this.state = this.controller.state;
                    this.notifyTracker(this.tracker, this.state);
                }
            }
        }
        // Runs in both cases, so a listener that was already registered still reports its state; a
        // fresh registration reports twice.
        this.notifyTracker(this.tracker, this.state);
    }
    
    public final void notifyTracker(final Fw0 fw0, final Object o) {
        if (!this.workIds.isEmpty()) {
            if (fw0 != null) {
                // A null state, or one that isStateValid accepts, hands all ids to fw0.b.
                // Otherwise, under the lock on fw0.c, each id that passes fw0.a is logged, and the
                // passing ids go to fw0.a's e when it is set.
                if (o != null && !this.isStateValid(o)) {
                    final ArrayList list = this.workIds;
                    synchronized (fw0.c) {
                        final ArrayList list2 = new ArrayList();
                        for (final Object item : list) {
                            final String s = (String)item;
                            if (fw0.a(s)) {
                                aR.e().c(Fw0.d, "Constraints met for " + s);
                                list2.add(s);
                            }
                        }
                        final Ew0 a = fw0.a;
                        if (a != null) {
                            a.e(list2);
                        }
                    }
                }
                else {
                    fw0.b(this.workIds);
                }
            }
        }
    }
    
    public abstract boolean isStateValid(final Object p0);
    
    public abstract boolean matchesWork(final Uw0 p0);
}
