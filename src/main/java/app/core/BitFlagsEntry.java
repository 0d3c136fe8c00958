package app.core;

/**
 * A BitFlags value held as a constant.
 */
public final class BitFlagsEntry extends BitFlags {
    public BitFlagsEntry(int bits, boolean primary, boolean secondary) {
        super(bits, primary, secondary);
    }
}
