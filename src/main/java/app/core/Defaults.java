package app.core;

/**
 * Declares no members; it is an empty type.
 */
public final class Defaults {
}
