/*
 * A builder that hands the given default message instance to ForwardingBase.
 */
package app.core;

public final class StructMessageBuilder extends ForwardingBase {
    public StructMessageBuilder(LiteMessage defaultInstance) {
        super(defaultInstance);
    }
}
