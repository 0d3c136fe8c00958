/*
 * Holds one observer class's lifecycle callback methods, keyed by event, and calls them by
 * reflection. ClassInfoCache builds these maps, and invokeCallbacks is given one event's list from
 * them.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * The annotated callback methods of one observer class, grouped by event.
 */
public final class ClassInfo {
    /**
     * Maps each Lifecycle.Event to the list of Methods to call for it.
     */
    public final HashMap callbacksByEvent;

    public ClassInfo(HashMap callbacksByEvent) {
        this.callbacksByEvent = callbacksByEvent;
    }

    /**
     * Calls each method with no argument, the source, or the source and the event, as it declares.
     */
    public static void invokeCallbacks(List methods, LifecycleSource source, Lifecycle.Event event, Object target) {
        // A null list means the class has no callbacks for this event.
        if (methods == null) {
            return;
        }
        // Runs from last to first; since ClassInfoCache appends a class's own methods after the
        // inherited ones, subclass methods run before superclass ones.
        for (int i = methods.size() - 1; i >= 0; i--) {
            Method method = (Method) methods.get(i);
            try {
                // The parameter count picks the arguments, and any count of two or more gets the
                // source and the event.
                switch (method.getParameterTypes().length) {
                    case 0:
                        method.invoke(target);
                        break;
                    case 1:
                        method.invoke(target, source);
                        break;
                    default:
                        method.invoke(target, source, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                // The method's own exception is unwrapped as the cause of the RuntimeException.
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
