/*
 * A builder for NestedValue, started from the default instance passed in.
 */
package app.core;

public final class NestedValueBuilder extends ForwardingBase {
    public NestedValueBuilder(NestedValue defaultInstance) {
        super(defaultInstance);
    }
}
