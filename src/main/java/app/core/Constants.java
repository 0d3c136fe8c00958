/*
 * Gathers static helpers for the player code. Most pass their arguments straight to
 * androidx.media3's Util. parseXsDateTime also swaps the parser's checked exception for
 * MalformedDataException, and checkValue does its own range check. No state is kept beyond the two
 * constants.
 */
package app.core;

import android.os.Handler;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Util;

import java.math.RoundingMode;
import java.util.List;

/**
 * The media3 Util helpers that the player code calls, each handing on to androidx.media3's Util.
 */
public final class Constants {
    public static final String LABEL = Util.DEVICE_DEBUG_INFO;
    public static final String DEFAULT_TAG = "ExoPlayerLib";

    /**
     * Gives value * multiplier / divisor, rounded by roundingMode. For example, 3, 1000 and 7 with
     * FLOOR give 428, since 3000 / 7 is about 428.57.
     */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    public static String normalizeLanguageCode(String language) {
        return Util.normalizeLanguageCode(language);
    }

    public static long parseXsDateTime(String value) throws MalformedDataException {
        try {
            return Util.parseXsDateTime(value);
        } catch (ParserException e) {
            throw new MalformedDataException(e);
        }
    }

    public static String fromUtf8Bytes(byte[] bytes) {
        return Util.fromUtf8Bytes(bytes);
    }

    /**
     * Divides by 1000 with integer division, so 1,500,000 µs gives 1500 ms and 1999 µs gives 1 ms.
     */
    public static long toMillis(long timeUs) {
        return Util.usToMs(timeUs);
    }

    /**
     * The handler runs on the calling thread's Looper, or on the main Looper when that thread has
     * none.
     */
    public static Handler createHandler(Handler.Callback callback) {
        return Util.createHandlerForCurrentOrMainLooper(callback);
    }

    public static <T> void removeRange(List<T> list, int fromIndex, int toIndex) {
        Util.removeRange(list, fromIndex, toIndex);
    }

    private Constants() {
    }

    /**
     * The bundle key of a field number, as media3 writes it (Util.intToStringMaxRadix).
     */
    public static String intToKey(int field) {
        return Util.intToStringMaxRadix(field);
    }

    /**
     * Checks that a count or index is not negative.
     */
    public static int checkValue(int value) {
        // Zero passes, so checkValue(0) returns 0, while checkValue(-1) throws.
        if (value < 0) {
            throw new IllegalArgumentException("Negative value: " + value);
        }
        return value;
    }

    public static int divide(int numerator, int denominator) {
        // Rounds up, so divide(7, 2) gives 4 and divide(8, 2) gives 4.
        return Util.ceilDivide(numerator, denominator);
    }
}
