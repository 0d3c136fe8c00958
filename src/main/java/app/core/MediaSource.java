package app.core;

/**
 * A session over a connection config: it keeps the defaults or config it was made from, the
 * bounds origin, its page size and whether it is active.
 */
public final class MediaSource {
    public final Object defaults;
    public final Object config;
    public final BoundsOrigin boundsOrigin;
    public final int pageSize;
    public final boolean active;

    public MediaSource(SourceDefaults defaults, SessionConfig config) {
        this.defaults = defaults;
        this.config = config;
        this.boundsOrigin = null;
        this.pageSize = 0;
        this.active = false;
    }

    public MediaSource(ConnectionConfig config, BoundsOrigin boundsOrigin, int pageSize, boolean active) {
        this.defaults = null;
        this.config = config;
        this.boundsOrigin = boundsOrigin;
        this.pageSize = pageSize;
        this.active = active;
    }
}
