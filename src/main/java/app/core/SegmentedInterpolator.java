package app.core;

import android.animation.TimeInterpolator;

public final class SegmentedInterpolator implements TimeInterpolator {
    public int totalDuration;
    public int segmentCount;
    public int[] segments;

    /**
     * Maps a normalized animation fraction into the segmented timeline:
     * - Convert the input fraction into an absolute time inside the full animation.
     * - Walk through each segment, subtracting its duration until we reach the one that contains the current time.
     * - When the time falls inside a segment:
     * <p>
     * i is that segment index.
     * <p>
     * time is the remaining time within that segment.
     * - If we exhaust all segments:
     * <p>
     * i equals segmentCount, and the leftover time is ignored.
     * - Return the local progress inside the selected segment (time / segment duration / segmentCount) plus the segment index
     *   normalized by segmentCount. When the time is not in any segment, the second term is zeroed so the
     *   return value simply points to the current segment boundary.
     */
    @Override
    public float getInterpolation(float input) {
        // Rounds to the nearest whole time unit.
        int time = (int) (input * totalDuration + 0.5f);
        int segmentCount = this.segmentCount;
        int[] segments = this.segments;
        int i;
        // segmentCount must be positive, and segments must hold at least segmentCount entries.
        for (i = 0; i < segmentCount; i++) {
            int duration = segments[i];
            if (time < duration) {
                break;
            }
            time = time - duration;
        }
        // For example, with total 100, segments {30, 70} and input 0.5: time 50 leaves 20 in
        // segment 1, so 1/2 + (20/70)/2 ≈ 0.643. An input of 1.0 gives exactly 1.0.
        float t = (float) i / segmentCount;
        if (i < segmentCount) {
            t += (float) time / segments[i] / segmentCount;
        }
        return t;
    }
}
