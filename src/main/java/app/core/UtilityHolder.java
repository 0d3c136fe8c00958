package app.core;

/**
 * A final class with no members beyond the default constructor.
 */
public final class UtilityHolder {
}
