/*
 * Non-negative duration in milliseconds; a negative value makes the constructor throw
 * IllegalArgumentException.
 */
package app.core;

import com.google.common.base.Preconditions;

public final class Milliseconds {
    public static final Milliseconds ZERO = new Milliseconds(0L);
    public final long millis;

    public Milliseconds(long j) {
        Preconditions.checkArgument(j >= 0L);
        this.millis = j;
    }
}
