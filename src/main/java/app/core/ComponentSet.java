/*
 * Holds one data source, one cache store and one settings store as final fields set once in the
 * constructor.
 */
package app.core;

public final class ComponentSet {
    public final DataSource dataSource;
    public final CacheStore cache;
    public final SettingsStore settings;

    public ComponentSet(DataSource dataSource, CacheStore cacheStore, SettingsStore settingsStore) {
        this.dataSource = dataSource;
        this.cache = cacheStore;
        this.settings = settingsStore;
    }
}
