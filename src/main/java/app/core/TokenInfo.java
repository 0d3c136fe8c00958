package app.core;

/**
 * An installation auth token with its lifetime and issue time (seconds).
 */
public final class TokenInfo {
    public final long expiry;
    public final long issued;
    public final String token;

    public TokenInfo(long expiry, long issued, String token) {
        this.expiry = expiry;
        this.issued = issued;
        this.token = token;
    }
}
