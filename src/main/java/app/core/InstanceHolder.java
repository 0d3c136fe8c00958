/*
 * Holds one shared instance of itself and has no other state.
 */
package app.core;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
