package app.core;

import java.util.List;

/**
 * Base of a track selection over some tracks of one group: c holds the selected track indices in
 * the group (b of them), and each track may be excluded until a given elapsed time.
 */
public abstract class bb {
    public final Ep0 a;
    public final int b;
    public final int[] c;
    public final long[] excludeUntilTimes;

    public bb(Ep0 trackGroup, int[] tracks) {
        this.a = trackGroup;
        this.b = tracks.length;
        this.c = tracks.clone();
        this.excludeUntilTimes = new long[this.b];
    }

    /** The selected index. */
    public abstract int n();

    /** The reason for the selection. */
    public abstract int m();

    /** Data attached to the selection. */
    public abstract Object q();

    /** Updates the selection. */
    public abstract void h(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, FT[] iterators);

    /**
     * Whether track i is excluded at elapsed time nowMs.
     */
    public final boolean b(int i, long nowMs) {
        return this.excludeUntilTimes[i] > nowMs;
    }
}
