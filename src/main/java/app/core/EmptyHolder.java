/*
 * Single shared instance of a BaseHolder subclass that declares no members of its own.
 */
package app.core;

public final class EmptyHolder extends BaseHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
