/*
 * Resolver that builds a new MediaSource on each createSession call from the SessionConfig given
 * at construction and an empty default source.
 */
package app.core;

public final class ConfigProvider extends Resolver {
    public final SessionConfig config;

    public ConfigProvider(SessionConfig sessionConfig) {
        this.config = sessionConfig;
    }

    @Override
    public final MediaSource createSession() {
        SessionConfig config = this.config;
        ActivityScopes.checkNotNullParameter(config, "config");
        return new MediaSource(SourceDefaults.EMPTY, config);
    }
}
