package app.core;

/**
 * Holds the account id (b) that the Engage account profile (y1) of a profile is built from.
 */
public final class ProfileSessionBuilder {
    public String b;
}
