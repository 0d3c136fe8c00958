package app.core;

/**
 * Receives a name resolver's results and errors.
 */
public abstract class ResolutionCallback {
    public abstract void onError(CallStatus status);

    public abstract void onResult(ResolvedAddresses update);
}
