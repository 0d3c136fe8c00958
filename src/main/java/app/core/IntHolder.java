package app.core;

/**
 * Holds one int fixed at construction.
 */
public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
