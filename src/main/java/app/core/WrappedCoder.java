/*
 * Passes a BaseCoder delegate to ForwardingBase and adds no behaviour of its own.
 */
package app.core;

public final class WrappedCoder extends ForwardingBase {
    public WrappedCoder(BaseCoder delegate) {
        super(delegate);
    }
}
