/*
 * Abstract callbacks for a phone verification flow; subclasses receive the sent code with its
 * resend token, a completed credential, a failure, or an auto-retrieval timeout.
 */
package app.core;

public abstract class PhoneAuthCallbacks {
    private static final TaggedLogger LOGGER;

    static {
        LOGGER = new TaggedLogger("PhoneAuthProvider");
    }

    public abstract void onCodeAutoRetrievalTimeOut(String verificationId);

    public abstract void onCodeSent(String verificationId, ResendToken token);

    public abstract void onVerificationCompleted(PhoneCredential credential);

    public abstract void onVerificationFailed(AuthException exception);
}
