/*
 * Builds the main-thread coroutine dispatcher once, when the class loads. It reads an optional
 * system property and lists the available MainDispatcherSource factories. It requires at least one
 * factory and a main Looper, then wraps a handler for that Looper in a MainHandlerDispatcher. Any
 * failure throws during static initialisation, so the class cannot be used afterwards.
 */
package app.core;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherHolder {
    public static final MainHandlerDispatcher mainDispatcher;

    static {
        int loadMainDispatchersSequentially = DispatcherFlags.mode;
        Object first = null;
        String fastServiceLoader = null;
        // A security manager may forbid reading system properties; the catch leaves the value null
        // instead of failing.
        try {
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused2) {
            // property not readable, keep the default loader
        }
        if (fastServiceLoader != null) {
            Boolean.parseBoolean(fastServiceLoader);
        }
        Iterator factories;
        try {
            // The list here holds exactly one MainDispatcherSource; any exception while building
            // it is rethrown as a ServiceConfigurationError.
            factories = Arrays.asList(
                    new MainDispatcherSource[]{
                            new MainDispatcherSource()
                    }
            ).iterator();
        } catch (Throwable th2) {
            throw new ServiceConfigurationError(th2.getMessage(), th2);
        }

        // The first factory the iterator yields is kept; any later ones are only walked past.
        Iterator it = ((Iterable) Sequences.asIterable(Sequences.asSequence(factories))).iterator();
        if (it.hasNext()) {
            first = it.next();
            if (it.hasNext()) {
                ((MainDispatcherSource) first).getClass();
                do {
                    ((MainDispatcherSource) it.next()).getClass();
                } while (it.hasNext());
            }
        }
        MainDispatcherSource mainDispatcherFactory2 = (MainDispatcherSource) first;
        if (mainDispatcherFactory2 == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }

        // Without a main Looper there is nothing to build the handler from, so initialisation
        // stops here.
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        mainDispatcher = new MainHandlerDispatcher(
                HandlerDispatchers.of(
                        mainLooper
                ),
                false
        );
    }
}
