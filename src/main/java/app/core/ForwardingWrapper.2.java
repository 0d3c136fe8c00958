package app.core;

/**
 * Adds nothing; all behaviour comes from ForwardingBase and its delegate.
 */
public final class ForwardingWrapper extends ForwardingBase {
    public ForwardingWrapper(Delegate delegate) {
        super(delegate);
    }
}
