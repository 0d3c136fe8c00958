package app.core;

/**
 * Queue that runs a component's tasks in order.
 */
public class TaskQueue {
}
