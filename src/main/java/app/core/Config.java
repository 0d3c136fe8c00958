package app.core;

public final class Config {
    public final DatabaseHolder store = new DatabaseHolder();
    public final boolean enabled;

    /**
     * Every instance is enabled and gets its own store.
     */
    public Config() {
        enabled = true;
    }
}
