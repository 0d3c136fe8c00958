package app.core;

/** Receives StallDetector's stall errors through its messenger. */
public final class StallListener {
    public final SafeHandler messenger;

    public StallListener(SafeHandler messenger) {
        this.messenger = messenger;
    }
}
