package app.core;

/**
 * A one-argument function (Guava's Function).
 */
public interface Mapper {
    Object apply(Object input);
}
