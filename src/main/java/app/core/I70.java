package app.core;

/**
 * Schema information of one message class.
 */
public interface I70 {
}
