/*
 * Provides one shared SingletonBase instance through INSTANCE.
 */
package app.core;

public final class DefaultSingleton extends SingletonBase {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
