package app.core;

import kotlin.jvm.functions.Function3;

/**
 * A three-argument callback, as the copied coroutine code names it (a cancellation handler gets
 * the cause, the value and the context).
 */
public interface TriCallback extends Function3 {
}
