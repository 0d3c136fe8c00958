/*
 * FlowUtils subclass whose only behavior is printing as SUCCESS.
 */
package app.core;

public final class SuccessResult extends FlowUtils {
    public final String toString() {
        return "SUCCESS";
    }
}
