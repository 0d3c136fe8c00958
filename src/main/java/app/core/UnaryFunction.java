package app.core;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function, as the copied code names it.
 */
public interface UnaryFunction extends Function1 {
}
