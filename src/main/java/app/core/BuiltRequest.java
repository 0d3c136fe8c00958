package app.core;

/**
 * An API request ready to run: its remote call, the features it needs, whether it may be
 * answered from cache, and its priority.
 */
public final class BuiltRequest {
    public final ExecuteAction action;
    public final RendererInfo[] features;
    public final boolean useCache;
    public final int priority;

    public BuiltRequest(RequestBuilder builder, RendererInfo[] features, boolean useCache, int priority) {
        this.action = builder.dataSource;
        this.features = features;
        this.useCache = features != null && useCache;
        this.priority = priority;
    }
}
