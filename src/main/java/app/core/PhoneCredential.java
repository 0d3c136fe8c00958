package app.core;

/**
 * Credential from a verified phone number.
 */
public final class PhoneCredential {
}
