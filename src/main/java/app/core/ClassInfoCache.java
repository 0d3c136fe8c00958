/*
 * Builds and caches a ClassInfo per observer class by reading OnLifecycleEvent annotations through
 * reflection. A class's map begins with copies of its superclass's lists, built recursively if not
 * cached, and then its own annotated methods are added, replacing the inherited methods they
 * override.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * ClassInfo per observer class, built once by reflection over OnLifecycleEvent methods.
 */
public final class ClassInfoCache {
    /**
     * One shared instance, so every caller reads the same cache.
     */
    public static final ClassInfoCache INSTANCE = new ClassInfoCache();
    /**
     * Maps each Class to its ClassInfo.
     */
    public final HashMap callbacksByClass = new HashMap();

    /**
     * methods may be null, in which case the class's declared methods are read.
     */
    public final ClassInfo createInfo(Class cls, Method[] methods) {
        HashMap byEvent = new HashMap();
        Class superclass = cls.getSuperclass();
        // The recursion stops below Object, which contributes no callbacks.
        if (superclass != null && superclass != Object.class) {
            ClassInfo parent = (ClassInfo) this.callbacksByClass.get(superclass);
            if (parent == null) {
                // A cache miss builds the superclass's info, and that call also caches it.
                parent = createInfo(superclass, null);
            }
            for (Object entry : parent.callbacksByEvent.entrySet()) {
                java.util.Map.Entry e = (java.util.Map.Entry) entry;
                // Each list is copied so this class's changes do not alter the superclass's cached
                // lists.
                byEvent.put(e.getKey(), new ArrayList((List) e.getValue()));
            }
        }
        if (methods == null) {
            // With no methods given, only the class's own declared methods are read; inherited
            // ones come from the superclass step above.
            methods = cls.getDeclaredMethods();
        }
        for (Method method : methods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null) {
                continue;
            }
            Lifecycle.Event event = annotation.value();
            // Lets private and non-public callbacks be invoked later.
            method.setAccessible(true);
            List list = (List) byEvent.get(event);
            if (list == null) {
                list = new ArrayList();
                byEvent.put(event, list);
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                Method inherited = (Method) list.get(i);
                // A non-private inherited method with the same name and parameter types is
                // overridden by this one, so it is removed and only the override is kept;
                // inherited private methods stay.
                if (inherited.getDeclaringClass() != cls
                        && !Modifier.isPrivate(inherited.getModifiers())
                        && inherited.getName().equals(method.getName())
                        && Arrays.equals(inherited.getParameterTypes(), method.getParameterTypes())) {
                    list.remove(i);
                }
            }
            // Keeps a method from being listed twice for one event.
            if (!list.contains(method)) {
                list.add(method);
            }
        }
        ClassInfo info = new ClassInfo(byEvent);
        // The result is cached under the class, and a later call for the same class replaces it.
        this.callbacksByClass.put(cls, info);
        return info;
    }
}
