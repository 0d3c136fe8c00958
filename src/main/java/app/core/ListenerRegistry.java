/*
 * Holds one process-wide copy-on-write listener list, so iteration sees a stable snapshot while
 * others add or remove listeners.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
   public static final ListenerRegistry INSTANCE = new ListenerRegistry();
   public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
}
