package app.core;

/**
 * An event a StateMachine is resumed with.
 */
public interface StateMachineEvent {
}
