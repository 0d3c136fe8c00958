package app.core;

/**
 * Picks the transport for each call.
 */
public abstract class CallPicker {
    public abstract PickOutcome pickSubchannel(CallArgs args);
}
