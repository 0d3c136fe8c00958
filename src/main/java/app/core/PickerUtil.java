package app.core;

public final class PickerUtil {
    private PickerUtil() {
    }

    /**
     * The transport a pick gave; else, for an error status, a transport that fails the call
     * (always when dropped, otherwise only when the call does not wait for ready); else null, and
     * the call waits for the next picker.
     */
    public static CallTransport getTransport(PickOutcome result, boolean waitForReady) {
        if (result.transport != null) {
            return result.transport;
        }
        CallStatus status = result.status;
        if (status != null && !status.isOk()) {
            if (result.drop) {
                return new FailingTransport(status, RefusalReason.DROPPED);
            }
            if (!waitForReady) {
                return new FailingTransport(status, RefusalReason.PROCESSED);
            }
        }
        return null;
    }
}
