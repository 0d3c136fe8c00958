/*
 * Ties each credential type to its wire string. fromString looks a string up by exact,
 * case-sensitive equality over values().
 */
package app.core;

/**
 * Type of a public-key credential; only "public-key" exists.
 */
public enum CredentialType {
    PUBLIC_KEY("public-key");

    public final String value;

    CredentialType(String value) {
        this.value = value;
    }

    public static CredentialType fromString(String value) throws UnsupportedCredentialTypeException {
        for (CredentialType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        // Reached for any other string, such as "Public-Key". A null value also lands here,
        // because equals(null) is false; the message then reads "null".
        throw new UnsupportedCredentialTypeException(String.format("PublicKeyCredentialType %s not supported", value));
    }
}
