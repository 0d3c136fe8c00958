package app.core;

import java.lang.reflect.Field;

/**
 * The platform's sun.misc.Unsafe, for reading and writing message fields by offset.
 */
public final class UnsafeAccess {
    public static final sun.misc.Unsafe INSTANCE = load();

    private static sun.misc.Unsafe load() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void putObject(Object target, long offset, Object value) {
        INSTANCE.putObject(target, offset, value);
    }
}
