package app.core;

/**
 * Base of the state holders; it declares no members.
 */
public class BaseState {
}
