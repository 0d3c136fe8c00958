package app.core;

import java.util.UUID;

/**
 * A request for background work (WorkManager's WorkRequest); a is its id.
 */
public class SZ {
    public final UUID a;

    public SZ(UUID id) {
        this.a = id;
    }
}
