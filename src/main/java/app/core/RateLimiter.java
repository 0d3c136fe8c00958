/*
 * Lock-free token counter, kept in thousandths of a token so fractional settings survive integer
 * storage. The bucket starts full, and each tryAcquire removes one whole token (1000 units)
 * through a compare-and-set loop. It reports success only while more than half the capacity
 * remains afterwards.
 */
package app.core;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class RateLimiter {
    public final int capacity;
    public final int halfCapacity;
    public final int rate;
    public final AtomicInteger tokens = new AtomicInteger();

    /**
     * Both inputs are scaled by 1000 and truncated. For example, maxTokens 10 gives capacity 10000
     * and halfCapacity 5000.
     */
    public RateLimiter(float maxTokens, float tokenRatio) {
        this.rate = (int) (tokenRatio * 1000.0f);
        this.capacity = (int) (maxTokens * 1000.0f);
        this.halfCapacity = this.capacity / 2;
        this.tokens.set(this.capacity);
    }

    public final boolean tryAcquire() {
        int oldTokens;
        int newTokens;
        do {
            oldTokens = this.tokens.get();
            if (oldTokens == 0) {
                return false;
            }
            newTokens = oldTokens - 1000;
        } while (!this.tokens.compareAndSet(oldTokens, Math.max(newTokens, 0)));
        // With capacity 10000, the first four calls leave 9000 down to 6000 and return true. The
        // fifth leaves exactly 5000 and returns false. Once the count is 0, the early return at
        // the top answers false without any write.
        if (newTokens > this.halfCapacity) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RateLimiter)) {
            return false;
        }
        RateLimiter rateLimiter = (RateLimiter) other;
        if (this.rate != rateLimiter.rate) {
            return false;
        }
        if (this.capacity == rateLimiter.capacity) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.capacity), Integer.valueOf(this.rate)});
    }
}
