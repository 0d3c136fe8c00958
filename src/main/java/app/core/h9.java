package app.core;

/**
 * Holds the four actions a handler message runs: g for message 1, h for 2, i for 3, j for 4.
 */
public final class h9 {
    public Object g;
    public Object h;
    public Object i;
    public Object j;
}
