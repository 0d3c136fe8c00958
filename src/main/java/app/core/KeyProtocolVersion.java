/*
 * Maps the version strings of a security key to enum constants, and back through value.
 */
package app.core;

/**
 * Protocol version of a security key; UNKNOWN when none was given.
 */
public enum KeyProtocolVersion {
    UNKNOWN("UNKNOWN"),
    V1("U2F_V1"),
    V2("U2F_V2");

    public final String value;

    KeyProtocolVersion(String value) {
        this.value = value;
    }

    public static KeyProtocolVersion fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        for (KeyProtocolVersion version : values()) {
            // Matches on value, not on the constant name: "U2F_V2" gives V2, while "V2" matches
            // nothing and throws below.
            if (version.value.equals(value)) {
                return version;
            }
        }
        throw new IllegalArgumentException("Protocol version " + value + " not supported");
    }
}
