package app.core;

/**
 * Builds an Xz track format; n is the sample MIME type.
 */
public final class Wz {
    public String n;
}
