/*
 * Holds a new Koin container and an enabled flag that the constructor sets to true.
 */
package app.core;

import org.koin.core.Koin;

public final class Config {
    public final Koin store = new Koin();
    public final boolean enabled;

    public Config() {
        enabled = true;
    }
}
