package app.core;

/**
 * Forwards a media source's events: b.h is the listener they reach.
 */
public final class UU {
    public final Relay b;

    public UU(On listener) {
        this.b = new Relay(listener);
    }

    /**
     * Holds the listener (h) that forwarded events reach.
     */
    public static final class Relay {
        public final On h;

        public Relay(On listener) {
            this.h = listener;
        }
    }
}
