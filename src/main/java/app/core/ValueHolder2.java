/*
 * Value source that exposes its current value through getValue.
 */
package app.core;

public interface ValueHolder2 extends ValueSource {
    Object getValue();
}
