package app.core;

/**
 * The app a measurement call is made for.
 */
public final class AppInfo {
}
