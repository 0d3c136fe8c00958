package app.core;

/**
 * The next link a connection config hands work on to.
 */
public class Store {
}
