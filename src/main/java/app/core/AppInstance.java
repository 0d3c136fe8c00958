package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A named app instance; instances holds them all under lock. flag tells whether it manages its
 * resources automatically, listeners are its background-state listeners.
 */
public final class AppInstance {
    public static final Object lock = new Object();
    public static final Map<String, AppInstance> instances = new HashMap<>();

    public final AtomicBoolean flag = new AtomicBoolean();
    public final List<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
}
