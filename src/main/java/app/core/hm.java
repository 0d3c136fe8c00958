package app.core;

/**
 * Splits text on one separator character.
 */
public final class hm {
    public final char separator;

    private hm(char separator) {
        this.separator = separator;
    }

    public static hm A(char separator) {
        return new hm(separator);
    }
}
