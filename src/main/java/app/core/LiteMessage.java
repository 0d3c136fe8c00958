package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated lite messages. h(method) is the generated dispatch; methods are numbered
 * from 1: 1 and 2 the memoized isInitialized, 3 the message info, 4 a new mutable instance, 5 a
 * new builder, 6 the default instance, 7 the parser.
 */
public abstract class LiteMessage implements HolderOwner {
    public static final ConcurrentHashMap defaultInstances = new ConcurrentHashMap();

    public abstract Object h(int method);

    /**
     * Registers the default instance of a message class.
     */
    public static void r(Class cls, LiteMessage defaultInstance) {
        defaultInstances.put(cls, defaultInstance);
    }

    /**
     * A new instance of the same class holding the same field values.
     */
    public final LiteMessage copy() {
        LiteMessage copy = (LiteMessage) h(4);
        for (Class cls = getClass(); cls != LiteMessage.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(copy, field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return copy;
    }
}
