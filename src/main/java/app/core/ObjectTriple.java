package app.core;

/**
 * Three values kept together; second can be replaced.
 */
public final class ObjectTriple {
    public final Object first;
    public Object second;
    public final Object third;

    public ObjectTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
