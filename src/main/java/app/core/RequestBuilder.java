/*
 * Collects request settings and builds a BuiltRequest. The build requires a dataSource; renderers,
 * the cache flag and priority are passed through as they are.
 */
package app.core;

public final class RequestBuilder {
    public ExecuteAction dataSource;
    public int priority;
    public RendererInfo[] renderers;
    public boolean useCache;

    public final BuiltRequest build() {
        SharedUtils.checkArgument("execute parameter required", this.dataSource != null);
        return new BuiltRequest(this, this.renderers, this.useCache, this.priority);
    }
}
