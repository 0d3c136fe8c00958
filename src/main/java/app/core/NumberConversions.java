package app.core;

/**
 * Base of the NumberParser helpers; it adds no members.
 */
public abstract class NumberConversions {
}
