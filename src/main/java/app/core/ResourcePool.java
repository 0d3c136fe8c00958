package app.core;

/**
 * Hands out the instance of one shared resource (through SharedResources).
 */
public final class ResourcePool {
    public final Object holder;

    public ResourcePool(SharedResource resource) {
        this.holder = resource;
    }
}
