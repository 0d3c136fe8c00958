/*
 * Maps a COSE integer to its CoseAlgorithm by scanning the enum values, and compares identifiers
 * by that algorithm alone.
 */
package app.core;

/**
 * A COSE algorithm identifier: the algorithm that a COSE number names.
 */
public final class AlgorithmIdentifier {
    public final CoseAlgorithm algorithm;

    private AlgorithmIdentifier(CoseAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * A linear search where the first constant with a matching value wins. An unknown number
     * throws UnsupportedAlgorithmException rather than returning null.
     */
    public static AlgorithmIdentifier fromValue(int value) throws UnsupportedAlgorithmException {
        for (CoseAlgorithm algorithm : CoseAlgorithm.values()) {
            if (algorithm.getValue() == value) {
                return new AlgorithmIdentifier(algorithm);
            }
        }
        throw new UnsupportedAlgorithmException(value);
    }

    @Override
    public final boolean equals(Object o) {
        // Enum constants are singletons, so a reference comparison suffices, and it agrees with
        // hashCode.
        return o instanceof AlgorithmIdentifier && this.algorithm == ((AlgorithmIdentifier) o).algorithm;
    }

    @Override
    public final int hashCode() {
        return this.algorithm.hashCode();
    }
}
