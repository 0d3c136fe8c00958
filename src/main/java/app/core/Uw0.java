package app.core;

/**
 * A work's spec; a is its id.
 */
public final class Uw0 {
    public final String a;

    public Uw0(String id) {
        this.a = id;
    }
}
