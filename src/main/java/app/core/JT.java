package app.core;

/**
 * A renderer's own media clock.
 */
public interface JT extends GT {
}
