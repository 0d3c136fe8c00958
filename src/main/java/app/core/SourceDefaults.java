package app.core;

/**
 * The defaults a session starts from; EMPTY holds none.
 */
public final class SourceDefaults {
    public static final SourceDefaults EMPTY = new SourceDefaults();
}
