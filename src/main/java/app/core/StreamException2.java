/*
 * AbortSignal subclass that only forwards its message to the superclass constructor.
 */
package app.core;

public final class StreamException2 extends AbortSignal {

    public StreamException2(String message) {
        super(message);
    }
}
