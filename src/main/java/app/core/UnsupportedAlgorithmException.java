package app.core;

/**
 * Thrown for a COSE algorithm number that no supported algorithm has.
 */
public final class UnsupportedAlgorithmException extends Exception {
    public UnsupportedAlgorithmException(int value) {
        super("Algorithm with COSE value " + value + " not supported");
    }
}
