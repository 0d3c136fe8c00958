package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Decides whether a stored auth token needs refreshing: true when it has no token or expires
 * within the next hour.
 */
public final class TokenTask {
    public final boolean matches(TokenResult result) {
        if (result.token == null || result.token.isEmpty()) {
            return true;
        }
        long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return result.issued + result.expiry < nowSeconds + TimeUnit.HOURS.toSeconds(1);
    }
}
