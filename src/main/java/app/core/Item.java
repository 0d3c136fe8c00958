package app.core;

/**
 * One item a log sink is told about.
 */
public interface Item {
}
