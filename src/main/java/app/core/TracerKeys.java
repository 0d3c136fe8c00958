package app.core;

/**
 * Attribute keys of the stream tracers.
 */
public final class TracerKeys {
    /** The tracer hook a subchannel adds to each call picked for it. */
    public static final Object HOOK = new Object();

    private TracerKeys() {
    }
}
