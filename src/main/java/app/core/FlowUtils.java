package app.core;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.Flow;

/**
 * Base of SuccessResult, and flowWithLifecycle and coerceIn under the names the code calls.
 */
public abstract class FlowUtils {
    /** flow.flowWithLifecycle(lifecycle, STARTED): collected only while the lifecycle is started. */
    public static <T> Flow<T> flowWithLifecycle(Flow<? extends T> flow, Lifecycle lifecycle) {
        return FlowExtKt.flowWithLifecycle(flow, lifecycle, Lifecycle.State.STARTED);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
