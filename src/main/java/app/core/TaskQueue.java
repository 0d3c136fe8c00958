package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue that runs a component's tasks in order. transport is the owner given at construction;
 * pending holds the tasks not yet run (null once drained and finished); future is the result that
 * task failures are reported to.
 */
public class TaskQueue {
    public final Object transport;
    public Object future;
    public List pending = new ArrayList();
    public boolean finished;

    public TaskQueue(Object owner) {
        this.transport = owner;
    }
}
