package app.core;

/**
 * The load or data information an event carries.
 */
public interface tU {
}
