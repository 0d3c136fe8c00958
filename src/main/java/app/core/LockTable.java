/*
 * Each add writes name=value and puts ", " before every field except the first. toString closes
 * the brace on a copy of the builder, so fields can still be added afterwards.
 */
package app.core;

/**
 * Builds "ClassName{name=value, ...}" strings, one add call per field.
 */
public final class LockTable {
    private final StringBuilder builder;
    private boolean first = true;

    public LockTable(String className) {
        this.builder = new StringBuilder(32).append(className).append('{');
    }

    public final LockTable add(Object value, String name) {
        if (!this.first) {
            this.builder.append(", ");
        }
        this.first = false;
        this.builder.append(name).append('=').append(value);
        return this;
    }

    /**
     * Example: new LockTable("Pos").addLong(5, "id") prints "Pos{id=5}".
     */
    public final LockTable addLong(long value, String name) {
        return add(String.valueOf(value), name);
    }

    @Override
    public final String toString() {
        return new StringBuilder(this.builder).append('}').toString();
    }
}
