/*
 * Builds on a message's default instance; ForwardingBase does all the work.
 */
package app.core;

public final class TypedAnyBuilder extends ForwardingBase {
    public TypedAnyBuilder(LiteMessage defaultInstance) {
        super(defaultInstance);
    }
}
