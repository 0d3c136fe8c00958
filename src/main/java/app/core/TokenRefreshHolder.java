package app.core;

/**
 * Holds the token refresh scheduler a failure callback backs off.
 */
public final class TokenRefreshHolder {
    public final Object scheduler;

    public TokenRefreshHolder(TokenRefreshScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
