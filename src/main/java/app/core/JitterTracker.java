/*
 * Tracks whether timestamps arrive at a steady rate: the first two samples fix a base interval,
 * and each later interval is compared with it and recorded as regular or outlier in one of 15
 * rotating slots. isStable is true once more than 15 samples have arrived and no slot holds an
 * outlier. reset zeroes the counts, so the next two samples set a new start and base interval.
 */
package app.core;

import java.util.Arrays;

public final class JitterTracker {
    public long baseInterval;
    public long inlierCount;
    public long intervalSum;
    public long lastTime;
    public long startTime;
    public final boolean[] outlierFlags = new boolean[15];
    public int outlierCount = 0;
    public long sampleCount = 0;

    public final boolean isStable() {
        return this.sampleCount > 15 && this.outlierCount == 0;
    }

    public final void addSample(long timeNanos) {
        long j = this.sampleCount;
        if (j == 0) {
            this.startTime = timeNanos;
        } else if (j == 1) {
            long j2 = timeNanos - this.startTime;
            this.baseInterval = j2;
            this.intervalSum = j2;
            this.inlierCount = 1L;
        } else {
            long j3 = timeNanos - this.lastTime;
            // Slot for this interval: sample 17 uses slot 2 and overwrites the flag written at
            // sample 2, so outlierCount only reflects the latest 15 intervals.
            int i = (int) (j % 15);
            // intervals within 1 ms of the base interval count as regular
            if (Math.abs(j3 - this.baseInterval) <= 1000000) {
                this.inlierCount++;
                this.intervalSum += j3;
                boolean[] zArr = this.outlierFlags;
                if (zArr[i]) {
                    zArr[i] = false;
                    this.outlierCount--;
                }
            } else {
                boolean[] zArr2 = this.outlierFlags;
                if (!zArr2[i]) {
                    zArr2[i] = true;
                    this.outlierCount++;
                }
            }
        }
        this.sampleCount++;
        this.lastTime = timeNanos;
    }

    public final void reset() {
        this.sampleCount = 0L;
        this.intervalSum = 0L;
        this.inlierCount = 0L;
        this.outlierCount = 0;
        Arrays.fill(this.outlierFlags, false);
    }
}
