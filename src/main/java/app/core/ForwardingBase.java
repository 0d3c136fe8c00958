package app.core;

/**
 * Base of the wrappers that forward to one delegate given at construction.
 */
public class ForwardingBase {
    public final Object delegate;

    public ForwardingBase(Object delegate) {
        this.delegate = delegate;
    }
}
