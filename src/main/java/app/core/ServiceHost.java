package app.core;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A service kept active while it has pending clients. When the last one goes it is deactivated
 * through controller, and completion is completed with DONE once it has also been released.
 */
public final class ServiceHost {
    public static final Object DONE = new Object();
    public final Controller controller;
    public final Object token;
    public Collection pendingClients = new LinkedHashSet();
    public final AtomicBoolean released = new AtomicBoolean();
    public final CompletableFuture completion = new CompletableFuture();

    public ServiceHost(Controller controller, Object token) {
        this.controller = controller;
        this.token = token;
    }

    public interface Controller {
        void setActive(Object token, boolean active);
    }
}
