package app.core;

/**
 * One action handed to an ActionHandler.
 */
public interface Action {
}
