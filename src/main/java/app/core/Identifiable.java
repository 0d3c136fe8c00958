/*
 * Gives implementing types an integer id, read through getId.
 */
package app.core;

public interface Identifiable {
    int getId();
}
