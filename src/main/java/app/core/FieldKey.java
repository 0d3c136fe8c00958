package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Describes one field of an encoded object: its name and its properties (such as its proto tag).
 */
public class FieldKey {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldKey(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldKey of(String name) {
        return new FieldKey(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldKey && this.name.equals(((FieldKey) o).name) && this.properties.equals(((FieldKey) o).properties);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
