/*
 * Each constant stores a negative integer identifier in value, and getValue is how callers read
 * it.
 */
package app.core;

/**
 * The COSE signature algorithms and their numbers.
 */
public enum CoseAlgorithm {
    ES256(-7),
    EDDSA(-8),
    PS256(-37),
    ES384(-35),
    ES512(-36),
    RS256(-257),
    RS384(-258),
    RS512(-259),
    RS1(-65535);

    private final int value;

    CoseAlgorithm(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
