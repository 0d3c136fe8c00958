/*
 * A mutable holder for one boolean flag, false until it is set.
 */
package app.core;

public final class Toggle
{
    public boolean enabled;
}
