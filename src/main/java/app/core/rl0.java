package app.core;

/**
 * Stopwatch on System.nanoTime: b says whether it is running, b() starts it, a() gives the
 * nanoseconds elapsed since the start.
 */
public final class rl0 {
    public boolean b;
    private long startTick;

    public final rl0 b() {
        EU.w("This stopwatch is already running.", !this.b);
        this.b = true;
        this.startTick = System.nanoTime();
        return this;
    }

    public final long a() {
        return this.b ? System.nanoTime() - this.startTick : 0L;
    }
}
