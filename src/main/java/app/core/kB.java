package app.core;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument function, as the copied code names it.
 */
public interface kB extends Function0 {
}
