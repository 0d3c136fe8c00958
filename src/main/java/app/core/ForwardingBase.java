package app.core;

/**
 * Base of the wrappers that forward to one delegate given at construction. For a message builder
 * the delegate is the message's default instance and instance is the message being built: build()
 * hands it out, and the next change first copies it (copyOnWrite), so built messages stay as they
 * were.
 */
public class ForwardingBase {
    public final Object delegate;
    public LiteMessage instance;
    private boolean built;

    public ForwardingBase(Object delegate) {
        this.delegate = delegate;
        if (delegate instanceof LiteMessage) {
            this.instance = (LiteMessage) ((LiteMessage) delegate).h(4);
        }
    }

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
