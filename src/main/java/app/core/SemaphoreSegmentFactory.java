/*
 * Function reference to SemaphoreSegments.createSegment, which takes a segment id and the previous
 * segment; CREATE_SEGMENT is the shared instance.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public final class SemaphoreSegmentFactory extends FunctionRef implements Function2 {
    public static final SemaphoreSegmentFactory CREATE_SEGMENT = new SemaphoreSegmentFactory(
            2,
            SemaphoreSegments.class,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
    );

    @Override
    public final Object invoke(
            Object obj,
            Object obj2
    ) {
        // Any Number works as the id because it is read through longValue, so an Integer 5 becomes
        // 5L; the previous segment is passed to the new PermitSegment along with a final 0.
        long longValue = ((Number) obj).longValue();
        PermitSegment permitsegment = (PermitSegment) obj2;
        int i = SemaphoreSegments.SIZE;
        return new PermitSegment(
                longValue,
                permitsegment,
                0
        );
    }

    public SemaphoreSegmentFactory(
            int i,
            Class cls,
            String str,
            String str2,
            int i2
    ) {
        super(
                i,
                cls,
                str,
                str2,
                i2
        );
    }
}
