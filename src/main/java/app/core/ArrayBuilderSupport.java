package app.core;

/**
 * Helpers of the unsigned array builders.
 */
public final class ArrayBuilderSupport {
    private ArrayBuilderSupport() {
    }

    /**
     * Makes room for one more element.
     */
    public static void ensureSpace(PrimitiveArrayBuilder builder) {
        builder.ensureCapacity(builder.position + 1);
    }
}
