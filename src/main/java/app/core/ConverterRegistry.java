/*
 * Keeps per-type serializers and deserializers in two maps, and seeds the deserializers for
 * String, Boolean and Date from shared static adapters. Each registration puts a type into one map
 * and removes it from the other. After either step, that type sits in only one map.
 */
package app.core;

import java.util.Date;
import java.util.HashMap;

public final class ConverterRegistry implements Converter {
    public static final ObjectAdapter objectAdapter = new ObjectAdapter(0);
    public static final PrimitiveValueWriter stringAdapter = new PrimitiveValueWriter(0);
    public static final PrimitiveValueWriter booleanAdapter = new PrimitiveValueWriter(1);
    public static final DateAdapter dateAdapter = new DateAdapter();
    public final HashMap<Class<?>, MediaListener> serializers = new HashMap<>();
    public final HashMap<Class<?>, Object> deserializers = new HashMap<>();
    public final ObjectAdapter defaultObjectAdapter;
    public boolean nullsAllowed;

    public ConverterRegistry() {
        defaultObjectAdapter = objectAdapter;
        nullsAllowed = false;
        deserializers.put(String.class, stringAdapter);
        serializers.remove(String.class);
        deserializers.put(Boolean.class, booleanAdapter);
        serializers.remove(Boolean.class);
        deserializers.put(Date.class, dateAdapter);
        serializers.remove(Date.class);
    }

    /**
     * Returns this so calls can be chained. A later registration for the same type replaces the
     * earlier serializer.
     */
    public final Converter registerSerializer(Class type, MediaListener serializer) {
        this.serializers.put(type, serializer);
        this.deserializers.remove(type);
        return this;
    }
}
