/*
 * Maps stream timestamps to playback time by adding one offset, fixed from the first timestamp
 * seen. reset chooses the mode and syncTimestamp applies or sets the offset. The two conversion
 * methods first correct 33-bit wraparound against the last timestamp, rescaling with
 * Constants.scaleLargeValue, and then call syncTimestamp. Every method that reads or writes state
 * holds the instance monitor, and waitForOffset lets one thread supply the start time through a
 * thread-local while others wait for the offset to appear.
 */
package app.core;

import java.math.RoundingMode;

public final class TimestampMapper {
    /**
     * Target time for the first synced timestamp; Long.MAX_VALUE means offset 0, and
     * Long.MAX_VALUE - 1 means the time comes from pendingTime.
     */
    public long sourceTimeUs;
    /**
     * Added to each input; Long.MIN_VALUE + 1 means it is not yet set.
     */
    public long offsetUs;
    public long lastTimestampUs;
    /**
     * Per-thread time stored by waitForOffset and read by that same thread's first syncTimestamp.
     */
    public final ThreadLocal pendingTime = new ThreadLocal();

    public TimestampMapper(long firstSampleTimestampUs) {
        reset(firstSampleTimestampUs);
    }

    public final synchronized long syncTimestamp(long c90kHzTimestamp) {
        // The unset sentinel passes through unchanged and leaves the offset and the last timestamp
        // alone.
        if (c90kHzTimestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        // The first input fixes the offset so that it maps to the source time; e.g. source 1000000
        // and first input 400000 give offset 600000, so a later 500000 maps to 1100000.
        if (!isInitialized()) {
            long j = this.sourceTimeUs;
            if (j == 9223372036854775806L) {
                Long l = (Long) this.pendingTime.get();
                // Throws NullPointerException if this thread stored no time through waitForOffset.
                l.getClass();
                j = l.longValue();
            }
            this.offsetUs = j - c90kHzTimestamp;
            // Wakes the threads blocked in waitForOffset now that the offset exists.
            notifyAll();
        }
        this.lastTimestampUs = c90kHzTimestamp;
        return this.offsetUs + c90kHzTimestamp;
    }

    public final synchronized long toPlaybackUs(long untilSegmentIndex) {
        if (untilSegmentIndex == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        // Without a previous timestamp, the input is used as it is, with no wraparound correction.
        long rawTimestamp = this.lastTimestampUs;
        if (rawTimestamp != -9223372036854775807L) {
            String str = Constants.LABEL;
            long scaleLargeTimestamp = Constants.scaleLargeValue(rawTimestamp, 90000L, 1000000L, RoundingMode.DOWN);
            // Pick the 33-bit wraparound closest to the last timestamp.
            long wrapOffset = (4294967296L + scaleLargeTimestamp) / 8589934592L;
            // Adding 2^32 before dividing by the 2^33 period rounds to the nearest period; e.g. a
            // rescaled last value of 2^33 + 100 and input 50 give candidates 50 and 2^33 + 50, and
            // the latter wins at 50 away.
            long candidateDown = ((wrapOffset - 1L) * 8589934592L) + untilSegmentIndex;
            long candidateUp = (wrapOffset * 8589934592L) + untilSegmentIndex;
            if (Math.abs(candidateDown - scaleLargeTimestamp) < Math.abs(candidateUp - scaleLargeTimestamp)) {
                candidateUp = candidateDown;
            }
            untilSegmentIndex = candidateUp;
        }
        String str2 = Constants.LABEL;
        // The corrected value is rescaled back before syncTimestamp adds the offset.
        return syncTimestamp(Constants.scaleLargeValue(untilSegmentIndex, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final long toPlaybackUsWrapped(long timeUs) {
        synchronized (this) {
            if (timeUs == -9223372036854775807L) {
                return -9223372036854775807L;
            }
            long lastTs = this.lastTimestampUs;
            if (lastTs != -9223372036854775807L) {
                String str = Constants.LABEL;
                long scaleLargeTimestamp = Constants.scaleLargeValue(lastTs, 90000L, 1000000L, RoundingMode.DOWN);
                // Pick the first 33-bit wraparound not before the last timestamp.
                long wrapOffset = scaleLargeTimestamp / 8589934592L;
                // Unlike toPlaybackUs, this never picks a value below the rescaled last value:
                // with last 2^33 + 100 and input 50, 2^33 + 50 is too small, so 2·2^33 + 50 is
                // used.
                long candidateDown = (wrapOffset * 8589934592L) + timeUs;
                long candidateUp = ((wrapOffset + 1) * 8589934592L) + timeUs;
                if (candidateDown >= scaleLargeTimestamp) {
                    candidateUp = candidateDown;
                }
                timeUs = candidateUp;
            }
            String str2 = Constants.LABEL;
            return syncTimestamp(Constants.scaleLargeValue(timeUs, 1000000L, 90000L, RoundingMode.DOWN));
        }
    }

    public final synchronized long getSourceTime() {
        long j;
        j = this.sourceTimeUs;
        // Both special source times are reported as the unset sentinel.
        if (j == Long.MAX_VALUE || j == 9223372036854775806L) {
            j = -9223372036854775807L;
        }
        return j;
    }

    public final synchronized long getOffset() {
        return this.offsetUs;
    }

    public final synchronized boolean isInitialized() {
        boolean z;
        if (this.offsetUs != -9223372036854775807L) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public final synchronized void reset(long timeUs) {
        this.sourceTimeUs = timeUs;
        // Long.MAX_VALUE turns the mapping off with offset 0; any other value leaves the offset
        // unset until the next syncTimestamp.
        this.offsetUs = timeUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastTimestampUs = -9223372036854775807L;
    }

    public final synchronized void waitForOffset(long timeUs, boolean canSetOffset) throws InterruptedException {
        // Valid only for a mapper reset with Long.MAX_VALUE - 1, which the state check requires.
        Helpers.checkState(this.sourceTimeUs == 9223372036854775806L);
        if (isInitialized()) {
            return;
        }
        // A thread allowed to set the offset only records its time and returns; its own next
        // syncTimestamp then fixes the offset.
        if (canSetOffset) {
            this.pendingTime.set(Long.valueOf(timeUs));
        } else {
            // Other threads block until some thread's syncTimestamp calls notifyAll; the loop
            // guards against early wakeups, and InterruptedException propagates.
            while (!isInitialized()) {
                wait();
            }
        }
    }
}
