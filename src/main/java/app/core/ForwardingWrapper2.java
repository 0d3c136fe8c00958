/*
 * Final subclass that only hands its delegate to ForwardingBase and adds no behaviour.
 */
package app.core;

public final class ForwardingWrapper2 extends ForwardingBase {
    public ForwardingWrapper2(Delegate delegate) {
        super(delegate);
    }
}
