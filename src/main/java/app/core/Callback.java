/*
 * Declares an empty interface that types can implement without providing any methods.
 */
package app.core;

public interface Callback {}
