/*
 * Holds three fixed long times plus mutable state for each instance: a new y3, a released flag,
 * and lastAdjustedUs. lastAdjustedUs starts at the same value that UNSET_TIMESTAMP uses for all
 * three times.
 */
package app.core;

import app.core.y3;

public final class TimeWindow {
    public static final TimeWindow UNSET_TIMESTAMP = new TimeWindow(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);
    public final long startUs;
    public final long endUs;
    public final long durationUs;
    public final y3 buffer;
    public boolean released;
    public long lastAdjustedUs;

    public TimeWindow(long startUs, long endUs, long durationUs) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.durationUs = durationUs;
        this.buffer = new y3();
        this.lastAdjustedUs = -9223372036854775807L;
    }
}
