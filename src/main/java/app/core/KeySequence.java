package app.core;

/**
 * A sequence of key codes, read by position.
 */
public interface KeySequence {
    int keyAt(int index);
}
