/*
 * Immutable holder for one boolean flag that is set at construction.
 */
package app.core;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
