/*
 * Parses decimal strings into Integer or Long without throwing, and returns null for empty input,
 * a lone sign, any non-digit or overflow. It also extracts the trailing number from a title. Both
 * parsers build the value as a negative number so the minimum value fits, then negate it unless a
 * minus sign was seen. throwInvalidFormat is the throwing counterpart, and its message quotes the
 * input.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public abstract class NumberParser extends NumberConversions {
    public static final void throwInvalidFormat(String str) {
        throw new NumberFormatException(Concat.join('\'', "Invalid number format: '", str));
    }

    public static Integer parseIntOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        CharsKt.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int result = 0;
            char firstChar = str.charAt(0);
            // A first character below '0' must be '+' or '-'; a first character at or above '0' is
            // handed to the digit loop.
            int compared = Intrinsics.compare(firstChar, 48);
            // Lowest accumulated value allowed: -Integer.MAX_VALUE for positive results, widened
            // to Integer.MIN_VALUE after a minus sign.
            int limit = -2147483647;
            int index;
            boolean negative;
            if (compared < 0) {
                index = 1;
                if (length == 1) {
                    return null;
                }
                if (firstChar != '+') {
                    if (firstChar != '-') {
                        return null;
                    }
                    limit = Integer.MIN_VALUE;
                    negative = true;
                } else {
                    negative = false;
                }
            } else {
                negative = false;
                index = 0;
            }
            // Starting bound; the first time the result drops below it, the exact bound limit/10
            // replaces it, and a second drop means overflow.
            int limitBeforeMultiply = -59652323;
            for (; index < length; index++) {
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < limitBeforeMultiply) {
                    if (limitBeforeMultiply != -59652323) {
                        return null;
                    }
                    limitBeforeMultiply = limit / 10;
                    if (result < limitBeforeMultiply) {
                        return null;
                    }
                }
                int multiplied = result * 10;
                // For "2147483648" the last step gives -2147483640, which is below -2147483647+8,
                // so the result is null; "-2147483648" uses limit MIN_VALUE and succeeds.
                if (multiplied < limit + digit) {
                    return null;
                }
                result = multiplied - digit;
            }
            // digits are accumulated as a negative value
            if (negative) {
                return result;
            }
            return -result;
        }
        return null;
    }

    /**
     * Same scheme as parseIntOrNull, carried out in long arithmetic with Long bounds.
     */
    public static Long parseLongOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        CharsKt.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int index = 0;
            char firstChar = str.charAt(0);
            int compared = Intrinsics.compare(firstChar, 48);
            long limit = -9223372036854775807L;
            boolean negative;
            if (compared < 0) {
                negative = true;
                if (length == 1) {
                    return null;
                }
                if (firstChar != '+') {
                    if (firstChar != '-') {
                        return null;
                    }
                    limit = Long.MIN_VALUE;
                    index = 1;
                } else {
                    negative = false;
                    index = 1;
                }
            } else {
                negative = false;
            }
            long result = 0L;
            long limitBeforeMultiply = -256204778801521550L;
            for (; index < length; index++) {
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < limitBeforeMultiply) {
                    if (limitBeforeMultiply != -256204778801521550L) {
                        return null;
                    }
                    limitBeforeMultiply = limit / 10;
                    if (result < limitBeforeMultiply) {
                        return null;
                    }
                }
                long multiplied = result * 10;
                long digitValue = digit;
                if (multiplied < limit + digitValue) {
                    return null;
                }
                result = multiplied - digitValue;
            }
            // digits are accumulated as a negative value
            if (negative) {
                return result;
            }
            return -result;
        }
        return null;
    }

    // ── VOD detail ──────────────────────────────────────────────────────

    /** The last number in a title such as "S01E07" or "Episode 12" (7, 12); 0 when there is none. */
    public static int parseNumber(String str) {
        int result = 0;
        // Skips non-digits from the end, then walks back over the digit run; end marks the
        // position just past the run.
        int n = str.length() - 1;
        while (n >= 0 && !Character.isDigit(str.charAt(n))) {
            n--;
        }
        int end = n + 1;
        while (n >= 0 && Character.isDigit(str.charAt(n))) {
            n--;
        }
        if (end > n + 1) {
            // At most 9 digits from the start of the run are parsed, so the int cannot overflow;
            // for example, "Ep1234567890" gives 123456789.
            Integer value = parseIntOrNull(str.substring(n + 1, Math.min(end, n + 10)));
            result = value != null ? value : 0;
        }
        return result;
    }
}
