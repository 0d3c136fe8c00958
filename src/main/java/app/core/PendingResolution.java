/*
 * A Resolver that never yields a MediaSource: every resolve call throws IllegalStateException.
 */
package app.core;

public final class PendingResolution extends Resolver {
    @Override
    public final MediaSource resolve() {
        throw new IllegalStateException("Resolution is pending");
    }
}
