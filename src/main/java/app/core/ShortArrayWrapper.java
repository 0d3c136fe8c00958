package app.core;

/**
 * A UShortArray as the copied code holds it: the shorts in data are read as unsigned.
 */
public final class ShortArrayWrapper {
    public final short[] data;

    public ShortArrayWrapper(short[] data) {
        this.data = data;
    }
}
