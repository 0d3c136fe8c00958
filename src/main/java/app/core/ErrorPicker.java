package app.core;

/**
 * Fails every pick with an internal error caused by the given throwable.
 */
public final class ErrorPicker extends CallPicker {
    public final PickOutcome result;

    public ErrorPicker(Throwable cause) {
        CallStatus status = new CallStatus(13, "INTERNAL", "Panic! This is a bug!", cause);
        this.result = new PickOutcome(null, status, true);
    }

    @Override
    public final PickOutcome pickSubchannel(CallArgs args) {
        return this.result;
    }
}
