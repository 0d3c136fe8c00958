package app.core;

/**
 * Second value of a PlayerTuple.
 */
public interface SecondElement {
}
