package app.core;

/**
 * The flow a Collector collects.
 */
public interface DataFlow {
}
