package app.core;

/**
 * Base of the stateless singletons; it declares no members.
 */
public class SingletonBase {
}
