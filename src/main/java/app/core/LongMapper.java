/*
 * A single function that maps one long to another.
 */
package app.core;

public interface LongMapper {
    long map(long value);
}
