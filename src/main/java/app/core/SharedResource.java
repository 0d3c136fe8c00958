package app.core;

/**
 * Something expensive that is made when first acquired and closed when the last user releases it.
 */
public interface SharedResource {
    Object create();

    void close(Object instance);
}
