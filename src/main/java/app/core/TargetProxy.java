/*
 * Wraps a Target by handing it to ForwardingBase, adding no behavior.
 */
package app.core;

public final class TargetProxy extends ForwardingBase {
    public TargetProxy(Target target) {

        super(target);
    }

}
