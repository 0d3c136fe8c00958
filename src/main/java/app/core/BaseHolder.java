package app.core;

/**
 * Extras with no entries of their own.
 */
public abstract class BaseHolder extends BaseExtras {
}
