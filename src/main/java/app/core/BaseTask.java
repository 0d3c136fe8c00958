/*
 * Gives subclasses a base that always passes 0 to the TaskBase constructor.
 */
package app.core;

public abstract class BaseTask extends TaskBase {
    protected BaseTask() {
        super(0);
    }
}
