package app.core;

/**
 * A matcher cheap enough to use as it is, without precomputing a table.
 */
public abstract class FastCharMatcherBase extends CharMatcherBase {
}
