package app.core;

public final class DispatcherDefaults {
    /** The tracer factory channels use unless told otherwise. */
    public static final TracerFactory DEFAULT = new TracerFactory();
}
