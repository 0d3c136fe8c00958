package app.core;

/**
 * A progression of chars from a to b with step 1 (Kotlin's CharProgression); it may be empty
 * when a is after b.
 */
public class Nf {
    public final char a;
    public final char b;

    public Nf(char start, char endInclusive) {
        this.a = start;
        this.b = endInclusive;
    }
}
