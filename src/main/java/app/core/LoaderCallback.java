package app.core;

/**
 * Marker supertype of the loader callbacks; it declares no members.
 */
public interface LoaderCallback {
}
