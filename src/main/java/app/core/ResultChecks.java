package app.core;

import kotlin.ResultKt;

/**
 * Result.throwOnFailure under the name the code calls.
 */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
