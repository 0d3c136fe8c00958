package app.core;

/**
 * Base of the IterablesKt helpers; it adds no members.
 */
public abstract class IterableHelpers {
}
