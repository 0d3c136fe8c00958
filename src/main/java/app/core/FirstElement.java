package app.core;

/**
 * First value of a PlayerTuple.
 */
public interface FirstElement {
}
