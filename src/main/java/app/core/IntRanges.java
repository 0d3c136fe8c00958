package app.core;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.Flow;

/**
 * coerceIn from kotlin.ranges and flowWithLifecycle from androidx.lifecycle under the names the
 * code calls.
 */
public final class IntRanges {
    private IntRanges() {
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    /** flow.flowWithLifecycle(owner.lifecycle, STARTED): collected only while the owner is started. */
    public static <T> Flow<T> collectWhileStarted(Flow<? extends T> flow, LifecycleOwner owner) {
        return FlowExtKt.flowWithLifecycle(flow, owner.getLifecycle(), Lifecycle.State.STARTED);
    }

    /** Guava MoreObjects.toStringHelper: a LockTable named after the object's simple class name. */
    public static LockTable toStringHelper(Object self) {
        return new LockTable(self.getClass().getSimpleName());
    }
}
