/*
 * Exposes a DataFlow and collects it through a two-argument function plus a continuation.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public interface Collector {
    DataFlow getFlow();

    Object collect(
            Function2 suspendfunction2,
            ContinuationImpl continuation3
    );
}
