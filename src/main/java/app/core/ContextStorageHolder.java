/*
 * Picks the ContextStorage once, when the class loads. If a class named
 * io.grpc.override.ContextStorageOverride exists, it is loaded by reflection and built with its
 * public no-argument constructor. Otherwise a DefaultContextStorage is used.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public abstract class ContextStorageHolder {
    public static final ContextStorage CONTEXT_STORAGE;

    static {
        ContextStorage contextStorage;
        // Holds the ClassNotFoundException so that it is logged only after CONTEXT_STORAGE has
        // been assigned.
        AtomicReference atomicReference = new AtomicReference();
        try {
            Class asSubclass = Class.forName("io.grpc.override.ContextStorageOverride").asSubclass(
                    ContextStorage.class
            );
            Class[] clsArr = new Class[0];
            Constructor constructor = asSubclass.getConstructor(
                    clsArr
            );
            contextStorage = (ContextStorage) constructor.newInstance(
                    null
            );
        } catch (ClassNotFoundException e) {
            atomicReference.set(
                    e
            );
            contextStorage = new DefaultContextStorage();
        } catch (Exception e2) {
            throw new RuntimeException(
                    "Storage override failed to initialize",
                    e2
            );
        }
        CONTEXT_STORAGE = contextStorage;
        Throwable th = (Throwable) atomicReference.get();
        if (th != null) {
            ContextLog.LOGGER.log(
                    Level.FINE,
                    "Storage override doesn't exist. Using default",
                    th
            );
        }
    }
}
