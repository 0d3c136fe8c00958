/*
 * ForwardingBase subclass that passes its delegate straight to the superclass and adds nothing.
 */
package app.core;

public final class SharedTask extends ForwardingBase {
    public SharedTask(TaskDelegate delegate) {
        super(delegate);
    }
}
