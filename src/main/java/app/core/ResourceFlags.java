package app.core;

/**
 * Flag value read when a context's resources are checked.
 */
public final class ResourceFlags {
    public static final int VALUE = 0;

    private ResourceFlags() {
    }
}
