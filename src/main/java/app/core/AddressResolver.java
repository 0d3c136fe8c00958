package app.core;

/**
 * Resolves a channel's target name to addresses.
 */
public abstract class AddressResolver {
}
