package app.core;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument function, as the copied Room code names it (DatabaseCallback).
 */
public interface Producer extends Function0<Object> {
}
