/*
 * Concrete ForwardingBase that hands its target to the base constructor and adds nothing else.
 */
package app.core;

public final class ForwardingWrapper extends ForwardingBase {

    public ForwardingWrapper(ForwardingTarget target) {
        super(target);
    }
}
