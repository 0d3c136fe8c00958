package app.core;

import android.content.Context;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.Flow;

/**
 * coerceIn from kotlin.ranges and flowWithLifecycle from androidx.lifecycle under the names the
 * code calls; the base context every activity attaches.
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

    /** The 1-based code of wire number n; an unknown (negative) number gives the first code. */
    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }

    /** The context an activity attaches in attachBaseContext: the given one, unchanged. */
    public static Context wrap(Context base) {
        return base;
    }

    public static Context wrapContext(Context base) {
        return wrap(base);
    }
}
