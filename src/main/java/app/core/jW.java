package app.core;

/**
 * Task executor of the background-work runtime; d is the serial executor that runs its tasks.
 */
public final class jW {
    public final rc0 d;

    public jW(rc0 d) {
        this.d = d;
    }
}
