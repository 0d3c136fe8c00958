/*
 * An Outcome that carries a value together with an integer index.
 */
package app.core;

public final class KeyedValue extends Outcome {
    public final Object value;
    public final int index;

    public KeyedValue(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
