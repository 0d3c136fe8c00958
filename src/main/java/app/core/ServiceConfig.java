package app.core;

/**
 * The parsed service config that came with a resolution result (load-balancing policy and method
 * settings).
 */
public final class ServiceConfig {
    public final Object config;

    public ServiceConfig(Object config) {
        this.config = config;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ServiceConfig && CloseUtil.equal(this.config, ((ServiceConfig) obj).config);
    }

    @Override
    public final int hashCode() {
        return this.config == null ? 0 : this.config.hashCode();
    }

    @Override
    public final String toString() {
        return String.valueOf(this.config);
    }
}
