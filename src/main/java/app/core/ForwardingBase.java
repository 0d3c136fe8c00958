package app.core;

/**
 * Base of the wrappers that forward to one delegate given at construction.
 */
public class ForwardingBase {
    public final Object delegate;

    public ForwardingBase(Object delegate) {
        this.delegate = delegate;
    }

    public LiteMessage instance;

    private boolean built;

    public final void copyOnWrite() {
        if (this.built) {
            this.instance = this.instance.copy();
            this.built = false;
        }
    }

    public final LiteMessage build() {
        this.built = true;
        return this.instance;
    }
}
