package app.core;

import androidx.media3.common.util.Util;

/**
 * Byte-position estimates for a binary search seek.
 */
public final class SearchPositions {
    /**
     * Interpolates the byte position of targetTime between the floor and ceiling time and byte
     * positions, steps back one frame and a 5 % margin, and keeps the result inside the range.
     */
    public static long estimatePosition(long targetTime, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, long bytesPerFrame) {
        if (floorPosition + 1 >= ceilingPosition || floorTime + 1 >= ceilingTime) {
            return floorPosition;
        }
        long timeToSkip = targetTime - floorTime;
        float bytesPerTimeUnit = (float) (ceilingPosition - floorPosition) / (ceilingTime - floorTime);
        long bytesToSkip = (long) (timeToSkip * bytesPerTimeUnit);
        long margin = bytesToSkip / 20;
        long position = floorPosition + bytesToSkip - bytesPerFrame - margin;
        return Util.constrainValue(position, floorPosition, ceilingPosition - 1);
    }
}
