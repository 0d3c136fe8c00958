package app.core;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of listeners (d), its handler (b) and the event sent when an iteration finishes (c).
 */
public final class TP {
    public final gn0 b;
    public final RP c;
    public final CopyOnWriteArraySet d = new CopyOnWriteArraySet();

    public TP(gn0 handler, RP iterationFinished) {
        this.b = handler;
        this.c = iterationFinished;
    }
}
