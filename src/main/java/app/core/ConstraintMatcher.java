/*
 * Evaluates up to four comparisons packed into one flag word and returns false at the first
 * enabled one whose outcome bit is unset. A group whose three bits are all zero is skipped, so
 * flags of 0 always match.
 */
package app.core;

/**
 * Checks {@link #position} and {@link #size} against {@link #startBound} and {@link #endBound}.
 * Each 3-bit group of {@link #flags} accepts greater (1), equal (2) or less (4).
 */
public final class ConstraintMatcher {

    public int flags;

    public int startBound;

    public int endBound;

    public int position;

    public int size;

    public final boolean matches() {
        int f = this.flags;

        if ((f & 7) != 0) {
            int n = this.position;
            int startBound = this.startBound;
            // Each outcome is one bit. For position 5 and startBound 3, v is 1, so flags 0x3
            // (greater or equal) pass while flags 0x4 fail.
            int v = (n > startBound ? 1 : (n == startBound ? 2 : 4));
            if ((f & v) == 0) {
                return false;
            }
        }

        // continue with shift-based flags

        if ((f & 0x70) != 0) {
            int n = this.position;
            int endBound = this.endBound;
            int v = (n > endBound ? 1 : (n == endBound ? 2 : 4));
            // Shifting by 4 lines the bit up with the second group: position equal to endBound
            // tests bit 0x20.
            if ((f & (v << 4)) == 0) {
                return false;
            }
        }

        if ((f & 0x700) != 0) {
            int n = this.size;
            int startBound = this.startBound;
            int v = (n > startBound ? 1 : (n == startBound ? 2 : 4));
            if ((f & (v << 8)) == 0) {
                return false;
            }
        }

        // Size against endBound uses the fourth group, so the outcome bit is shifted by 12.
        if ((f & 0x7000) != 0) {
            int n = this.size;
            int endBound = this.endBound;
            int v;
            if (n > endBound) {
                v = 1;
            } else if (n == endBound) {
                v = 2;
            } else {
                v = 4;
            }
            if ((f & (v << 12)) == 0) {
                return false;
            }
        }

        return true;
    }

}
