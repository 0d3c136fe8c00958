package app.core;

import java.util.ArrayDeque;

import kotlin.coroutines.Continuation;

/**
 * Hands out its pending items one at a time. Nothing in it suspends, so resume returns at once:
 * the next pending item, or null when there is none.
 */
public class CoroutineOwner {
    public final ArrayDeque pending = new ArrayDeque();

    public Object resume(Continuation continuation) {
        return this.pending.poll();
    }
}
