/*
 * ForwardingBase subclass that only hands its Delegate to the base constructor.
 */
package app.core;

public final class ResponseWrapper extends ForwardingBase {
    public ResponseWrapper(Delegate delegate) {
        super(delegate);
    }
}
