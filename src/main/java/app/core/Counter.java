/*
 * Holds a count plus settings; only increment is synchronized on the instance.
 */
package app.core;

public final class Counter {
    public int count;
    public int limit;
    public int mode;
    public boolean ready;

    public final synchronized void increment() {
        this.count++;
    }
}
