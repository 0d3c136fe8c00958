package app.core;

/** The cause StallDetector reports: what got stuck (type) and for how long (timeoutMs). */
public final class MessageData extends IllegalStateException {
    public final int type;
    public final int timeoutMs;

    public MessageData(int type, int timeoutMs) {
        super("Player stuck for " + timeoutMs + " ms (type " + type + ")");
        this.type = type;
        this.timeoutMs = timeoutMs;
    }
}
