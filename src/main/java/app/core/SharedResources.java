/*
 * Keeps one live instance per SharedResource key, matched by identity, together with a count of
 * its users. acquire creates the instance on first use and raises the count; release lowers it
 * and, at zero, drops and closes the instance, so a later acquire creates a new one. Both methods
 * synchronize on the class.
 */
package app.core;

import java.util.IdentityHashMap;

/**
 * Reference-counts shared resources: acquire makes the instance on first use, release closes it
 * when the last user has released it.
 */
public final class SharedResources {
    private static final IdentityHashMap instances = new IdentityHashMap();
    private static final IdentityHashMap counts = new IdentityHashMap();

    private SharedResources() {
    }

    public static synchronized Object acquire(SharedResource resource) {
        Object instance = instances.get(resource);
        if (instance == null) {
            instance = resource.create();
            instances.put(resource, instance);
            counts.put(resource, 0);
        }
        // Example: two acquires leave the count at 2; one release leaves 1, and the next reaches 0
        // and closes the instance.
        counts.put(resource, (Integer) counts.get(resource) + 1);
        return instance;
    }

    public static synchronized Object release(SharedResource resource, Object instance) {
        Object current = instances.get(resource);
        LifecycleScopes.checkArgument("Releasing the wrong instance", current == instance);
        int count = (Integer) counts.get(resource) - 1;
        LifecycleScopes.checkState("Refcount has already reached zero", count >= 0);
        if (count == 0) {
            instances.remove(resource);
            counts.remove(resource);
            resource.close(instance);
        } else {
            counts.put(resource, count);
        }
        return null;
    }
}
