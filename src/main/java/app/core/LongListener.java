/*
 * Extends BaseListener with a single callback that takes a long value.
 */
package app.core;

public interface LongListener extends BaseListener {
    void onValue(long j);
}
