package app.core;

/**
 * Marks an iterator over the values of a JSON stream (kotlinx.serialization's JsonIterator); it
 * adds no member.
 */
public interface Sequence4 {
}
