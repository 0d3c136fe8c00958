package app.core;

import java.util.regex.Matcher;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * compareValues, the Regex match search and a few flow operators under the names the code calls.
 */
public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    /** compareValues: nulls sort first. */
    public static int compare(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** The first match at or after from, or null. */
    public static RegexMatch findMatch(Matcher matcher, int from, String input) {
        if (!matcher.find(from)) {
            return null;
        }
        return new RegexMatch(matcher, input);
    }

    public static RegexMatch findNext(Matcher matcher, int from, String input) {
        return findMatch(matcher, from, input);
    }

    public static <T> StateFlow<T> asStateFlow(MutableStateFlow<T> flow) {
        return FlowKt.asStateFlow(flow);
    }

    public static <T, R> Flow<R> transformLatest(Flow<? extends T> flow, Function3 transform) {
        return FlowKt.transformLatest(flow, transform);
    }

    public static <T> Flow<T> buffer(Flow<? extends T> flow, int capacity) {
        return FlowKt.buffer(flow, capacity, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    }

    // -- Asked for by FlowCollectorWrapper (mode 5) --

    /** The preference holding the selected profile's id. */
    public static final PreferenceKey selectionKey = new PreferenceKey("active");
}
