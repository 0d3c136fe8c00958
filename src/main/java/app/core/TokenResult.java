package app.core;

/**
 * A stored installation entry: its registration status (4 = registered), auth token, and the
 * token's lifetime (expiry seconds) and issue time (seconds).
 */
public final class TokenResult {
    public final int status;
    public final String token;
    public final long expiry;
    public final long issued;

    public TokenResult(int status, String token, long expiry, long issued) {
        this.status = status;
        this.token = token;
        this.expiry = expiry;
        this.issued = issued;
    }
}
