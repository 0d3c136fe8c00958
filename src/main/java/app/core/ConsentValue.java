package app.core;

/**
 * A consent setting's value.
 */
public enum ConsentValue {
    UNINITIALIZED,
    POLICY,
    DENIED,
    GRANTED
}
