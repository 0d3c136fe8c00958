/*
 * Declares contains and indexOf lookups for implementing types.
 */
package app.core;

public interface Searchable {

    boolean contains(Object element);

    int indexOf(Object element);
}
