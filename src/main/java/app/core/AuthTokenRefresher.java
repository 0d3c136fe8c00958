package app.core;

/**
 * Refreshes the signed-in user's ID token through its scheduler.
 */
public final class AuthTokenRefresher {
    public final RefreshScheduler scheduler;

    public AuthTokenRefresher(RefreshScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
