/*
 * Continuation that keeps the key of SportsRepository.fetchScoreboard across suspension. On resume
 * it records the result, sets the sign bit of stateBits and calls fetchScoreboard again with null,
 * 0, false and itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of SportsRepository.fetchScoreboard.
public final class ReadContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int stateBits;
    public final SportsRepository outerOwner;

    public ReadContinuation(SportsRepository sportsRepository, ContinuationImpl continuation3) {
        super(continuation3);
        this.outerOwner = sportsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.outerOwner.fetchScoreboard(null, 0, false, this);
    }
}
