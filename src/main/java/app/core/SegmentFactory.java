/*
 * Supplies, as a shared two-argument function reference, the factory for PermitSegment objects.
 * invoke unboxes the first argument as a long id, passes the second as the previous segment, and
 * always uses 0 as the third constructor argument.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public final class SegmentFactory extends FunctionRef implements Function2 {
    public static final SegmentFactory CREATE_SEGMENT = new SegmentFactory(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SegmentFactory(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        PermitSegment segment = (PermitSegment) obj2;
        int i = SemaphoreSegments.SIZE;
        return new PermitSegment(longValue, segment, 0);
    }
}
