package app.core;

/**
 * Only the full message is passed on; the short message is checked but not kept.
 */
public final class DualMessageException extends StreamMessageException {
    public DualMessageException(String fullMessage, String shortMessage) {
        super(fullMessage);
        // The null checks can only follow the super call, which must come first.
        RuntimeChecks.checkNotNullParameter(fullMessage, "fullMessage");
        RuntimeChecks.checkNotNullParameter(shortMessage, "shortMessage");
    }
}
