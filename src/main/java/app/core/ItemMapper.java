package app.core;

/**
 * Maps one element to the element that a view shows in its place.
 */
public interface ItemMapper {
    Object apply(Object item);
}
