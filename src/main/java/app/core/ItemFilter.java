package app.core;

/**
 * Says whether an element is kept.
 */
public interface ItemFilter {
    boolean apply(Object item);
}
