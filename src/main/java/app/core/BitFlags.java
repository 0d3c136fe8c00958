/*
 * Pairs two boolean flags that must not both be true, or the constructor throws; the static
 * initializer builds three instances at class load, and each one passes that check.
 */
package app.core;

public class BitFlags {
    public static final BitFlagsEntry DEFAULT = new BitFlagsEntry(-1, false, false);
    public final boolean primary;
    public final boolean secondary;

    public BitFlags(int bits, boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
        if (primary && secondary) { throw new IllegalArgumentException("Failed requirement."); }
    }

    static {
        new BitFlags(-1, true, false);
        new BitFlags(76, false, true);
        new BitFlags(64, false, true);
    }
}
