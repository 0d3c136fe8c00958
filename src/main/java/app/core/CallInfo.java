package app.core;

/**
 * What a call is made with besides its method and options: its credentials (null for none).
 */
public final class CallInfo {
    public final CallCredentials credentials;

    public CallInfo(CallCredentials credentials) {
        this.credentials = credentials;
    }
}
