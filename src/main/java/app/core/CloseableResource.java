/*
 * Adapts a ResourceHandle to AutoCloseable, so try-with-resources closes the handle through
 * close().
 */
package app.core;

public final class CloseableResource implements AutoCloseable {
    public final ResourceHandle resource;

    public CloseableResource(ResourceHandle resource) {
        this.resource = resource;
    }

    @Override
    public final void close() {
        this.resource.close();
    }
}
