package app.core;

/**
 * Delegate type of a ForwardingBase wrapper; it declares no members.
 */
public interface TaskDelegate {
}
