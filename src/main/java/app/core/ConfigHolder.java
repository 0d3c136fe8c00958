/*
 * Holds one Settings reference, set once in the constructor.
 */
package app.core;

public final class ConfigHolder {
    public final Settings delegate;

    public ConfigHolder(Settings delegate) {
        this.delegate = delegate;
    }
}
